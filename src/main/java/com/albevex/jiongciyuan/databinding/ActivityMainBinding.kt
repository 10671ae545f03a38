package com.albevex.jiongciyuan.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomnavigation.BottomNavigationView
import androidx.viewbinding.ViewBinding
import com.albevex.jiongciyuan.R

class ActivityMainBinding private constructor(
    private val rootView: View,
    val bottomNav: BottomNavigationView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityMainBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityMainBinding =
            inflateBinding(inflater, R.layout.activity_main, parent, attachToParent, ::bind)

        @JvmStatic
        fun bind(root: View): ActivityMainBinding = ActivityMainBinding(
            root,
            root.findViewById(R.id.bottomNav),
        )
    }
}
