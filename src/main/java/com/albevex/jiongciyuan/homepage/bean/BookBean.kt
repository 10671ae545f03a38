package com.albevex.jiongciyuan.homepage.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One chapter of a series, as the comics server lists it. */
@Parcelize
data class BookBean(val id: String, val number: String, val media: MediaBean) : Parcelable
