/*
 * Covers the local-data detail screen, where following needs a rewarded ad, and the follows tab,
 * which lists, opens and unfollows series stored in the fav_list preference. AdUtil.rewardForTest
 * decides whether a reward is granted; it is static state, so tearDown resets it after each test.
 */
package com.albevex.jiongciyuan

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.albevex.jiongciyuan.ad.AdUtil
import com.albevex.jiongciyuan.class_.ClassFragment
import com.albevex.jiongciyuan.homepage.ComicDetailActivity
import com.albevex.jiongciyuan.homepage.DetailActivity
import com.albevex.jiongciyuan.homepage.bean.BookItemBean
import com.albevex.jiongciyuan.homepage.bean.HomeItemBean
import com.albevex.jiongciyuan.homepage.bean.HomePageData
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DetailAndFollowsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        AdUtil.rewardForTest = false
    }

    @Test
    fun detailShowsTheItemAndFollowsOnlyAfterARewardedAd() {
        // The first local recommendation drives every expected text below.
        val item = HomePageData.recommendList[0]
        val detail = Robolectric.buildActivity(
            DetailActivity::class.java, Intent(context, DetailActivity::class.java).putExtra("item", item)
        ).setup().get()
        fun text(id: Int) = detail.findViewById<TextView>(id).text.toString()
        assertEquals("进击的巨人 最终季", text(R.id.tvTitle))
        assertEquals("9.8分", text(R.id.tvScore))
        assertEquals("1280万", text(R.id.tvPlayCount))
        assertEquals(listOf("热血", "战斗", "奇幻", "冒险"), texts(detail.findViewById(R.id.tagLayout)))
        val recommendations = detail.findViewById<RecyclerView>(R.id.recyclerRecommend)
        assertEquals(3, recommendations.adapter!!.itemCount)
        // The three recommendations must not include the item being shown.
        assertFalse(texts(recommendations.layOut()).contains(item.name))

        val follow = detail.findViewById<ImageButton>(R.id.btnFollow)
        // Without a reward, the follow flag stays unset under the item's name and the icon stays
        // ic_like.
        follow.performClick()
        idleUntil { true }
        assertFalse(detail.sp.getBoolean(item.name, false))
        // createdFromResId tells which drawable resource the button now shows.
        assertEquals(R.mipmap.ic_like, shadowOf(follow.drawable).createdFromResId)

        // With a reward, the same click stores true and switches the icon to ic_liked.
        AdUtil.rewardForTest = true
        follow.performClick()
        idleUntil { true }
        assertTrue(detail.sp.getBoolean(item.name, false))
        assertEquals(R.mipmap.ic_liked, shadowOf(follow.drawable).createdFromResId)

        recommendations.layOut().getChildAt(0).performClick()
        // Opening a recommendation goes through a dialog; its ok button starts DetailActivity with
        // the second recommendation.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.ok).performClick()
        idleUntil { true }
        val other = detail.nextStarted()!!.getParcelableExtra<HomeItemBean>("item")!!
        assertEquals(HomePageData.recommendList[1], other)
    }

    @Test
    fun followsTabListsUnfollowsAndFallsBackToTheEmptyLayout() {
        val books = listOf(BookItemBean(id = "A", name = "甲", viewCount = 2), BookItemBean(id = "B", name = "乙"))
        // commit returns only once the write is done, so the seeded follows exist before the
        // follows tab is built.
        context.getSharedPreferences("fav_books", Context.MODE_PRIVATE).edit()
            .putString("fav_list", Gson().toJson(books)).commit()
        // tab_index 1 opens the follows tab, which MainActivity stores under the tag "tab1".
        val main = Robolectric.buildActivity(
            MainActivity::class.java, Intent(context, MainActivity::class.java).putExtra("tab_index", 1)
        ).setup().get()
        val follows = main.supportFragmentManager.findFragmentByTag("tab1") as ClassFragment
        val list = follows.binding.recyclerView
        // Row A must show its name and "更新至2集" for a book with viewCount 2.
        assertEquals(listOf("甲", "更新至2集"), texts(list.layOut().getChildAt(0)).take(2))

        // Tapping a row opens ComicDetailActivity for that series.
        list.getChildAt(0).performClick()
        val comic = main.nextStarted()!!
        assertEquals(ComicDetailActivity::class.java.name, comic.component!!.className)
        assertEquals("A", comic.getParcelableExtra<BookItemBean>("book")!!.id)

        // Unfollowing A leaves only B; unfollowing B empties the list, which swaps in the empty
        // layout and hides the list.
        list.getChildAt(0).findViewById<ImageButton>(R.id.btnFollow).performClick()
        idleUntil { list.adapter!!.itemCount == 1 }
        assertEquals("乙", texts(list.layOut().getChildAt(0))[0])
        list.getChildAt(0).findViewById<ImageButton>(R.id.btnFollow).performClick()
        idleUntil { list.adapter!!.itemCount == 0 }
        assertEquals(View.VISIBLE, follows.binding.emptyFollowLayout.visibility)
        assertEquals(View.GONE, list.visibility)

        // The empty layout's button opens DetailActivity for some item in HomePageData.all.
        follows.binding.emptyFollowLayout.findViewById<View>(R.id.btnGo).performClick()
        val random = main.nextStarted()!!
        assertEquals(DetailActivity::class.java.name, random.component!!.className)
        assertTrue(random.getParcelableExtra<HomeItemBean>("item") in HomePageData.all)
    }
}
