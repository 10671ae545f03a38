/*
 * Holds one home-page entry as an Android Parcelable. writeToParcel writes the fields in
 * declaration order, and the private parcel constructor, reached through CREATOR.createFromParcel,
 * reads them back in exactly that order. Adding, removing or reordering a field means changing
 * both sides together; otherwise later reads pick up the wrong values.
 */
package com.albevex.jiongciyuan.homepage.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 首页数据条目模型
 * [image] 本地资源 ID
 * [imageUrl] 在线图片路径
 * [name] 标题
 * [type] 类型标签（如：TV动画 / 热血）
 * [tag] 集数/更新状态（如：更新至 12 集）
 * [score] 评分
 * [playCount] 播放量
 * [followCount] 追剧数
 * [desc] 简介
 * [tags] 题材标签列表
 */
data class HomeItemBean(
    val image: Int?,
    val imageUrl: String? = null,
    val name: String,
    val type: String,
    val tag: String? = null,
    val score: Float = 0f,
    val playCount: Float = 0f,
    val followCount: Float = 0f,
    val desc: String = "",
    val tags: List<String> = emptyList()
) : Parcelable {
    // image 前有一个是否为空的标记位（0 表示 null）
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readString()!!,
        parcel.createStringArrayList()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A nullable Int has no direct parcel form, so a 0/1 marker comes first and the
        // constructor checks it before reading. For example, image = null writes just 0, and image
        // = 5 writes 1 then 5.
        if (image == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(image)
        }
        parcel.writeString(imageUrl)
        parcel.writeString(name)
        parcel.writeString(type)
        parcel.writeString(tag)
        parcel.writeFloat(score)
        parcel.writeFloat(playCount)
        parcel.writeFloat(followCount)
        parcel.writeString(desc)
        // Read back with createStringArrayList, whose result the constructor asserts non-null with
        // !!.
        parcel.writeStringList(tags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HomeItemBean> {
        override fun createFromParcel(parcel: Parcel): HomeItemBean {
            return HomeItemBean(parcel)
        }

        override fun newArray(size: Int): Array<HomeItemBean?> {
            return arrayOfNulls(size)
        }
    }
}
