/*
 * Typed handles to the answer tab's list, four section views and a banner container; the sections
 * and container are typed as plain View, so only View members are reachable without a cast.
 */
package com.albevex.jiongciyuan.databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.albevex.jiongciyuan.R

class FragmentAnswerBinding private constructor(
    private val rootView: View,
    val recyclerView: RecyclerView,
    val layoutGongQijun: View,
    val layoutReXue: View,
    val layoutMagic: View,
    val layoutPaomian: View,
    val bannerContainer: View,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(root: View): FragmentAnswerBinding = FragmentAnswerBinding(
            root,
            root.findViewById(R.id.recyclerView),
            root.findViewById(R.id.layoutGongQijun),
            root.findViewById(R.id.layoutReXue),
            root.findViewById(R.id.layoutMagic),
            root.findViewById(R.id.layoutPaomian),
            root.findViewById(R.id.bannerContainer),
        )
    }
}
