package com.albevex.jiongciyuan.homepage.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A comic series from the comics server. The detail fields are filled in when its detail loads;
 * Gson keeps it in the `fav_list` preference.
 */
@Parcelize
data class BookItemBean(
    val id: String = "",
    var name: String? = null,
    var name2: String? = null,
    var description: String? = null,
    var coverUrl: String = "",
    var tag: String? = null,
    var tagVisible: Boolean = false,
    var contentTags: List<String>? = null,
    var viewCount: Int = 0,
    var lastUpdate: String? = null
) : Parcelable
