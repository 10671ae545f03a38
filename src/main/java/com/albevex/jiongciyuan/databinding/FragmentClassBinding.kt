/*
 * Typed handles to the follows tab's list and the layout shown when that list is empty.
 */
package com.albevex.jiongciyuan.databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.albevex.jiongciyuan.R

class FragmentClassBinding private constructor(
    private val rootView: View,
    val recyclerView: RecyclerView,
    val emptyFollowLayout: View,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(root: View): FragmentClassBinding = FragmentClassBinding(
            root,
            root.findViewById(R.id.recyclerView),
            root.findViewById(R.id.emptyFollowLayout),
        )
    }
}
