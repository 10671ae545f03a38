/*
 * Checks that BannerAdapter maps a virtual position to a real banner when it reports clicks.
 */
package com.albevex.jiongciyuan

import android.widget.FrameLayout
import com.albevex.jiongciyuan.mine.bean.BannerBean
import com.albevex.jiongciyuan.utils.banner.BannerAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BannerAdapterTest {
    @Test
    fun aVirtualPositionWrapsOntoTheRealBanner() {
        val clicked = mutableListOf<Int>()
        val adapter = BannerAdapter(listOf(BannerBean("a"), BannerBean("b"), BannerBean("c")),
            object : BannerAdapter.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    clicked += position
                }
            })
        // viewType 0 and a bare FrameLayout parent are enough to create a holder outside any
        // RecyclerView.
        val holder = adapter.createViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), 0)
        // With three banners, position 7 wraps to 7 % 3 = 1, which the click listener must
        // receive.
        adapter.bindViewHolder(holder, 7)
        holder.itemView.performClick()
        assertEquals(listOf(1), clicked)
    }
}
