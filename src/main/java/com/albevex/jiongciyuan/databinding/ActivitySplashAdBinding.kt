package com.albevex.jiongciyuan.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.albevex.jiongciyuan.R

class ActivitySplashAdBinding private constructor(
    private val rootView: View,
    val layout: View,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivitySplashAdBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivitySplashAdBinding =
            inflateBinding(inflater, R.layout.activity_splash_ad, parent, attachToParent, ::bind)

        @JvmStatic
        fun bind(root: View): ActivitySplashAdBinding = ActivitySplashAdBinding(
            root,
            root.findViewById(R.id.layout),
        )
    }
}
