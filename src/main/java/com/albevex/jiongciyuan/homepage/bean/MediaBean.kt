/*
 * Wraps a single page count as a Parcelable, writing and reading pagesCount as one Int through
 * CREATOR.
 */
package com.albevex.jiongciyuan.homepage.bean

import android.os.Parcel
import android.os.Parcelable

data class MediaBean(val pagesCount:Int) :Parcelable {
    private constructor(parcel: Parcel) : this(
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(pagesCount)
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MediaBean> {
        override fun createFromParcel(parcel: Parcel): MediaBean {
            return MediaBean(parcel)
        }

        override fun newArray(size: Int): Array<MediaBean?> {
            return arrayOfNulls(size)
        }
    }
}
