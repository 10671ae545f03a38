/*
 * Typed handle to the bottom navigation view of the main activity's layout.
 */
package com.albevex.jiongciyuan.databinding

import android.view.View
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
        fun bind(root: View): ActivityMainBinding = ActivityMainBinding(
            root,
            root.findViewById(R.id.bottomNav),
        )
    }
}
