/*
 * Builds the home tab: three horizontal lists from local HomePageData, plus a banner pager and a
 * vertical list of recommended series from the comics server. initData fetches the series list,
 * then runs the banner and recommendation loads side by side in the view's lifecycle scope. Detail
 * fetches block and run on IO threads, writing fields into the shared book objects; a
 * recommendation reaches the adapter only after its id is in loadedRecommendIds.
 */
package com.albevex.jiongciyuan.homepage

import android.content.Context
import android.util.Log
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.albevex.jiongciyuan.R
import com.albevex.jiongciyuan.SerialConfig
import com.albevex.jiongciyuan.base.EngineFragment
import com.albevex.jiongciyuan.class_.ClassAdapter
import com.albevex.jiongciyuan.databinding.FragmentHomePageBinding
import com.albevex.jiongciyuan.homepage.adapter.BannerViewPagerAdapter
import com.albevex.jiongciyuan.homepage.adapter.HomeAdapter
import com.albevex.jiongciyuan.homepage.bean.BookItemBean
import com.albevex.jiongciyuan.homepage.bean.HomePageData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException
import java.util.Collections

/**
 * The local groups from HomePageData, then the comics server's series: the first few in the
 * banner, all of them in the recommendations, each loading its first item before the rest.
 */
class HomePageFragment : EngineFragment<FragmentHomePageBinding>(R.layout.fragment_home_page) {
    /**
     * Holds copies of the first series, so filling banner details never changes the recommendation
     * objects, and the reverse.
     */
    private val bannerBooks = mutableListOf<BookItemBean>()
    private val recommendBooks = mutableListOf<BookItemBean>()

    // Written from IO threads as each recommendation's detail arrives.
    private val loadedRecommendIds: MutableSet<String> = Collections.synchronizedSet(mutableSetOf())
    lateinit var recommendBookAdapter: ClassAdapter

    override fun initView() {
        listOf(
            binding.recyclerRecommend to HomePageData.recommendList,
            binding.recyclerHot to HomePageData.hotList,
            binding.recyclerFinish to HomePageData.finishList
        ).forEach { (recycler, list) ->
            recycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            recycler.adapter = HomeAdapter().apply { submitList(list) }
        }
        recommendBookAdapter = ClassAdapter(
            onFollowClick = { comicId -> toggleFollow(comicId) },
            onItemClick = { comic -> ComicDetailActivity.start(requireContext(), comic) }
        )
        binding.recyclerBooks.layoutManager = LinearLayoutManager(context)
        binding.recyclerBooks.adapter = recommendBookAdapter
    }

    override fun initData() {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val series = withContext(Dispatchers.IO) { ComicsApi.series() }
                // With 8 series, bannerBooks gets copies of the first 5 and recommendBooks gets
                // all 8 originals.
                bannerBooks.addAll(series.take(BANNER_COUNT).map { it.copy() })
                recommendBooks.addAll(series)
                // Both children run concurrently in the view's scope and are cancelled with it
                // when the view is destroyed.
                launch { loadBanner() }
                launch { loadRecommendations() }
            } catch (e: IOException) {
                Log.w(TAG, "comics server not reachable at ${SerialConfig.serverUrl}", e)
            }
        }
    }

    // coroutineScope turns a failed parallel load into an exception here, so it does not cancel
    // the screen's scope.
    private suspend fun loadBanner() {
        try {
            // The first banner's task finishes on IO before the remaining banners start.
            bannerBooks.firstOrNull()?.let { first ->
                withContext(Dispatchers.IO) { PriorityBannerDetailTask(first, this@HomePageFragment)() }
            }
            coroutineScope { PreloadBannerDataTask(bannerBooks.drop(1), this@HomePageFragment)(this) }
        } catch (e: IOException) {
            Log.w(TAG, "banner not loaded", e)
        }
    }

    private suspend fun loadRecommendations() {
        try {
            // The first recommendation is loaded and published on its own, so it can appear before
            // the remaining items are preloaded.
            recommendBooks.firstOrNull()?.let { first ->
                withContext(Dispatchers.IO) { RecommendDetailTask(first, this@HomePageFragment)() }
                publishPreloadedRecommendationBooks()
            }
            coroutineScope { preloadRecommendChunks(recommendBooks.drop(1), this@HomePageFragment) }
        } catch (e: IOException) {
            Log.w(TAG, "recommendations not loaded", e)
        }
    }

    fun preloadImage(url: String) {
        Glide.with(this).load(url).preload()
    }

    fun loadBannerSeriesDetailSync(id: String) = fillSeriesDetail(bannerBooks, id)

    fun loadRecommendSeriesDetailSync(id: String) {
        fillSeriesDetail(recommendBooks, id)
        // Marked only after the fill returns, so a failed detail fetch keeps the book out of
        // published lists.
        loadedRecommendIds.add(id)
    }

    private fun fillSeriesDetail(books: List<BookItemBean>, id: String) {
        // Every entry with a matching id gets the four detail fields; cover and tag fields keep
        // their list values.
        val detail = ComicsApi.seriesDetail(id)
        books.filter { it.id == id }.forEach {
            it.name = detail.name
            it.description = detail.description
            it.viewCount = detail.viewCount
            it.lastUpdate = detail.lastUpdate
        }
    }

    /** Shows every recommendation whose detail has loaded so far. */
    fun publishPreloadedRecommendationBooks() {
        // Keeps server order: for series A, B, C with only C and A loaded, A then C are published.
        recommendBookAdapter.submitList(recommendBooks.filter { it.id in loadedRecommendIds })
    }

    /**
     * Returns a block rather than running it; whoever invokes it must do so on the main thread
     * because it sets a view's adapter, and toList gives the adapter a snapshot that later
     * additions to bannerBooks don't reach.
     */
    fun preloadBannerDataMainBlock(owner: HomePageFragment): suspend CoroutineScope.() -> Unit = {
        owner.binding.bannerPager.adapter = BannerViewPagerAdapter(owner.bannerBooks.toList()) { book ->
            ComicDetailActivity.start(owner.requireContext(), book)
        }
    }

    /** Adds the series to the follow list, or removes it when it is there already. */
    private fun toggleFollow(comicId: String) {
        // Only series in the recommendation list can be toggled; other ids are ignored.
        val book = recommendBooks.firstOrNull { it.id == comicId } ?: return
        val prefs = requireContext().getSharedPreferences("fav_books", Context.MODE_PRIVATE)
        val gson = Gson()
        val json = prefs.getString("fav_list", null)
        val type = object : TypeToken<MutableList<BookItemBean>>() {}.type
        val favList = if (json != null) gson.fromJson<MutableList<BookItemBean>>(json, type) else mutableListOf()
        // removeAll reports whether any entry matched; with [A, B] stored, toggling A gives [B]
        // and toggling C gives [A, B, C].
        if (!favList.removeAll { it.id == comicId }) favList.add(book)
        prefs.edit().putString("fav_list", gson.toJson(favList)).apply()
        viewLifecycleOwner.lifecycleScope.launch { RecommendAdapterRefreshTask(this@HomePageFragment)() }
    }

    private companion object {
        const val TAG = "HomePageFragment"
        const val BANNER_COUNT = 5
    }
}
