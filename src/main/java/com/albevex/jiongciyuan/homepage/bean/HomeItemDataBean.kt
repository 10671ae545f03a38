/*
 * Carries three string fields across Android components by parceling them as strings in
 * constructor order.
 */
package com.albevex.jiongciyuan.homepage.bean

import android.os.Parcel
import android.os.Parcelable

data class HomeItemDataBean(val image:String,val name:String,val type:String) :Parcelable {
    /**
     * Reads the strings in the same order writeToParcel wrote them, so swapping either side would
     * mix up image, name and type. Each read is asserted non-null with !!, matching the non-null
     * properties.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(image)
        parcel.writeString(name)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HomeItemDataBean> {
        override fun createFromParcel(parcel: Parcel): HomeItemDataBean {
            return HomeItemDataBean(parcel)
        }

        override fun newArray(size: Int): Array<HomeItemDataBean?> {
            return arrayOfNulls(size)
        }
    }
}
