/*
 * Typed handles to the home tab's banner pager and four lists; HomePageFragment fills the three
 * horizontal lists from local data and recyclerBooks from the comics server.
 */
package com.albevex.jiongciyuan.databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import androidx.viewbinding.ViewBinding
import com.albevex.jiongciyuan.R

class FragmentHomePageBinding private constructor(
    private val rootView: View,
    val bannerPager: ViewPager2,
    val recyclerRecommend: RecyclerView,
    val recyclerHot: RecyclerView,
    val recyclerFinish: RecyclerView,
    val recyclerBooks: RecyclerView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(root: View): FragmentHomePageBinding = FragmentHomePageBinding(
            root,
            root.findViewById(R.id.bannerPager),
            root.findViewById(R.id.recyclerRecommend),
            root.findViewById(R.id.recyclerHot),
            root.findViewById(R.id.recyclerFinish),
            root.findViewById(R.id.recyclerBooks),
        )
    }
}
