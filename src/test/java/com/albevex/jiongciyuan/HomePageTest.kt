package com.albevex.jiongciyuan

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.albevex.jiongciyuan.ad.AdUtil
import com.albevex.jiongciyuan.homepage.ComicDetailActivity
import com.albevex.jiongciyuan.homepage.DetailActivity
import com.albevex.jiongciyuan.homepage.HomePageFragment
import com.albevex.jiongciyuan.homepage.adapter.BannerViewPagerAdapter
import com.albevex.jiongciyuan.homepage.adapter.HomeAdapter
import com.albevex.jiongciyuan.homepage.bean.BookItemBean
import com.albevex.jiongciyuan.homepage.bean.HomeItemBean
import com.albevex.jiongciyuan.homepage.bean.HomePageData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import comics.ComicsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.nio.file.Files
import java.nio.file.Path

@RunWith(RobolectricTestRunner::class)
class HomePageTest {
    private var server: ComicsServer? = null

    @After
    fun tearDown() {
        server?.stop()
        AdUtil.rewardForTest = false
    }

    private fun home(): Pair<MainActivity, HomePageFragment> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return main to main.supportFragmentManager.findFragmentByTag("tab0") as HomePageFragment
    }

    private fun row(recycler: RecyclerView, position: Int) =
        recycler.layOut().findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun bannerShowsTheServersSeriesAndOpensTheirDetail() {
        server = startComicsServer()
        val (main, home) = home()
        idleUntil { home.binding.bannerPager.adapter != null }
        val pager = home.binding.bannerPager.getChildAt(0) as RecyclerView
        val adapter = home.binding.bannerPager.adapter as BannerViewPagerAdapter
        val holder = adapter.createViewHolder(pager, 0)
        adapter.bindViewHolder(holder, 4)
        assertEquals("SkyBlade", holder.bannerTitle.text)

        holder.itemView.performClick()
        val intent = main.nextStarted()!!
        assertEquals(ComicDetailActivity::class.java.name, intent.component!!.className)
        val book = intent.getParcelableExtra<BookItemBean>("book")!!
        assertEquals(1, book.viewCount)
        assertEquals("${SerialConfig.serverUrl}/api/v1/series/SkyBlade/thumbnail", book.coverUrl)
    }

    @Test
    fun recommendationsShowEachSeriesWithItsChapterCount() {
        server = startComicsServer()
        val (main, home) = home()
        idleUntil { home.recommendBookAdapter.itemCount == 3 }
        val row = row(home.binding.recyclerBooks, 2)
        assertEquals(listOf("StarTraveler", "更新至3集"), texts(row).take(2))

        row.performClick()
        val book = main.nextStarted()!!.getParcelableExtra<BookItemBean>("book")!!
        assertEquals("少年乘着星舰穿越银河，寻找失散的家人。", book.description)
    }

    @Test
    fun moreThanTenSeriesArePublishedInBatchesOfTen() {
        val library = Files.createTempDirectory("library")
        for (i in 1..12) {
            val chapter = Files.createDirectories(library.resolve("S%02d/1".format(i)))
            Files.copy(Path.of("stubs/comics-server/library/SkyBlade/1/001.png"), chapter.resolve("001.png"))
        }
        server = startComicsServer(library)
        val (_, home) = home()
        val inserted = mutableListOf<Int>()
        home.recommendBookAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                inserted += itemCount
            }
        })
        idleUntil { home.recommendBookAdapter.itemCount == 12 }
        assertEquals(listOf(10, 1), inserted.takeLast(2))
    }

    @Test
    fun followingARecommendationSavesItAndFollowingAgainRemovesIt() {
        server = startComicsServer()
        val (main, home) = home()
        idleUntil { home.recommendBookAdapter.itemCount == 3 }
        val prefs = main.getSharedPreferences("fav_books", Context.MODE_PRIVATE)
        fun followed() = Gson().fromJson<List<BookItemBean>>(
            prefs.getString("fav_list", "[]"), object : TypeToken<List<BookItemBean>>() {}.type
        ).map { it.id }
        fun button() = row(home.binding.recyclerBooks, 0).findViewById<ImageButton>(R.id.btnFollow)

        button().performClick()
        idleUntil { true }
        assertEquals(listOf("CatCafe"), followed())
        assertEquals(R.mipmap.ic_liked, shadowOf(button().drawable).createdFromResId)

        button().performClick()
        idleUntil { true }
        assertEquals(emptyList<String>(), followed())
        assertEquals(R.mipmap.ic_like, shadowOf(button().drawable).createdFromResId)
    }

    @Test
    fun aLockedLocalItemOpensItsDetailOnlyAfterARewardedAd() {
        SerialConfig.serverUrl = "http://127.0.0.1:9"
        val (main, home) = home()
        val row = row(home.binding.recyclerHot, 0)
        fun tap(button: Int) {
            row.performClick()
            ShadowDialog.getLatestDialog().findViewById<TextView>(button).performClick()
            idleUntil { true }
        }
        row.performClick()
        assertEquals("系统提示", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_title).text)
        tap(R.id.cancel)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertNull(main.nextStarted())
        tap(R.id.ok)
        assertNull(main.nextStarted())

        AdUtil.rewardForTest = true
        tap(R.id.ok)
        val opened = main.nextStarted()!!
        assertEquals(DetailActivity::class.java.name, opened.component!!.className)
        assertEquals(HomePageData.hotList[0].name, opened.getParcelableExtra<HomeItemBean>("item")!!.name)

        val dialog = ShadowDialog.getLatestDialog()
        row.performClick()
        assertSame(dialog, ShadowDialog.getLatestDialog())
        assertEquals(DetailActivity::class.java.name, main.nextStarted()!!.component!!.className)
    }

    @Test
    fun aRowReboundToAnItemWithoutAUrlDropsTheEarlierImage() {
        val (main, _) = home()
        val adapter = HomeAdapter()
        adapter.submitList(listOf(
            HomeItemBean(R.mipmap.ic_liked, "http://127.0.0.1:9/cover.png", "甲", "TV动画"),
            HomeItemBean(null, name = "乙", type = "TV动画")
        ))
        val holder = adapter.createViewHolder(FrameLayout(main), 0)
        val image = holder.itemView.findViewById<ImageView>(R.id.ivImage)
        adapter.bindViewHolder(holder, 0)
        assertEquals(R.mipmap.ic_liked, shadowOf(image.drawable).createdFromResId)
        adapter.bindViewHolder(holder, 1)
        idleUntil { true }
        assertEquals(R.mipmap.ic_app, shadowOf(image.drawable).createdFromResId)
    }
}
