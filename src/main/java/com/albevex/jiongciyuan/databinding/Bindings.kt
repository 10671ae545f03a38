package com.albevex.jiongciyuan.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** The inflate step that every binding here shares: inflate [layoutId], attach if asked, bind. */
internal fun <B> inflateBinding(
    inflater: LayoutInflater,
    layoutId: Int,
    parent: ViewGroup?,
    attachToParent: Boolean,
    bind: (View) -> B
): B {
    val root = inflater.inflate(layoutId, parent, false)
    if (attachToParent) parent?.addView(root)
    return bind(root)
}
