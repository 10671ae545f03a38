/*
 * Typed handle to the single view with id layout in a splash layout, typed as plain View.
 */
package com.albevex.jiongciyuan.databinding

import android.view.View
import androidx.viewbinding.ViewBinding
import com.albevex.jiongciyuan.R

class ActivitySplashAdBinding private constructor(
    private val rootView: View,
    val layout: View,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(root: View): ActivitySplashAdBinding = ActivitySplashAdBinding(
            root,
            root.findViewById(R.id.layout),
        )
    }
}
