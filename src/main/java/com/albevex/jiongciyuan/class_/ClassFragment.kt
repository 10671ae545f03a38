/*
 * Shows the comics saved in the "fav_list" JSON preference and lets the user drop them from it.
 * getFollowedData parses the preference, and refreshFollowList submits the result to ClassAdapter
 * and swaps between the list and the empty layout. The follow callback rewrites the preference
 * before refreshing. The adapter must exist before any refresh, which initView guarantees and
 * onResume checks. Refreshing on resume picks up follows saved by other screens.
 */
package com.albevex.jiongciyuan.class_

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.albevex.jiongciyuan.R
import com.albevex.jiongciyuan.base.EngineFragment
import com.albevex.jiongciyuan.databinding.FragmentClassBinding
import com.albevex.jiongciyuan.homepage.ComicDetailActivity
import com.albevex.jiongciyuan.homepage.DetailActivity
import com.albevex.jiongciyuan.homepage.bean.BookItemBean
import com.albevex.jiongciyuan.homepage.bean.HomePageData

import kotlin.random.Random

class ClassFragment : EngineFragment<FragmentClassBinding>(R.layout.fragment_class) {
    /**
     * lateinit, so it is read only after initView assigns it; onResume checks isInitialized first.
     */
    private lateinit var adapter: ClassAdapter
    override fun initData() {
    }

    override fun initView() {
        // RecyclerView初始化：显示已关注列表
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // Tapping the follow icon here always unfollows: the id is removed from the stored list,
        // the list is written back with apply, and then the screen is rebuilt. Tapping a card
        // opens ComicDetailActivity.
        adapter = ClassAdapter(
            onFollowClick = { comicId ->
                val prefs = requireContext().getSharedPreferences("fav_books", Context.MODE_PRIVATE)
                val gson = Gson()
                val json = prefs.getString("fav_list", null)
                val type = object : TypeToken<MutableList<BookItemBean>>() {}.type
                val favList = if (json != null) gson.fromJson<MutableList<BookItemBean>>(json, type) else mutableListOf()

                // 取关：移除列表中该漫画
                favList.removeAll { it.id == comicId }

                prefs.edit().putString("fav_list", gson.toJson(favList)).apply()
                // 取关后刷新列表，列表为空时显示空布局
                refreshFollowList()
            },
            onItemClick = { comic ->
                ComicDetailActivity.start(requireContext(),comic)
            }
        )
        binding.recyclerView.adapter = adapter
        // btnGo lives inside the empty layout, so it is reachable only when no comics are
        // followed.
        val btnGo = binding.emptyFollowLayout.findViewById<View>(R.id.btnGo)
        btnGo.setOnClickListener {
            // With no home page data, the tap does nothing.
            val allList = HomePageData.all
            if (allList.isNotEmpty()) {
                val randomComic = allList.random(Random.Default) // 随机选中漫画
                // Unlike card taps, this path opens DetailActivity with the comic passed as the
                // "item" extra.
                val intent = Intent(requireContext(), DetailActivity::class.java)
                intent.putExtra("item", randomComic) // 跳转详情页（携带漫画数据）
                startActivity(intent)
            }
        }

        // 首次初始化时刷新列表，显示关注状态/空布局
        refreshFollowList()
    }

    private fun refreshFollowList() {
        val favList = getFollowedData()
        // getFollowedData returns a new list on each call, so ListAdapter always diffs it instead
        // of ignoring a resubmitted instance.
        adapter.submitList(favList) // 提交已关注列表给适配器
        // An empty list, including one from a missing preference, shows the empty layout.
        if (favList.isEmpty()) {
            // 无数据：隐藏列表，显示空布局
            binding.recyclerView.visibility = View.GONE
            binding.emptyFollowLayout.visibility = View.VISIBLE
        } else {
            // 有数据：显示列表，隐藏空布局
            binding.recyclerView.visibility = View.VISIBLE
            binding.emptyFollowLayout.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        if (::adapter.isInitialized) {
            refreshFollowList()
        }
    }

    // 从SharedPreferences读取已关注的BookItemBean列表
    private fun getFollowedData(): List<BookItemBean> {
        val prefs = requireContext().getSharedPreferences("fav_books", Context.MODE_PRIVATE)
        val gson = Gson()
        val json = prefs.getString("fav_list", null)
        // A missing key yields an empty list rather than null.
        val bookItems = if (json != null) gson.fromJson<MutableList<BookItemBean>>(
            json,
            object : TypeToken<MutableList<BookItemBean>>() {}.type
        ) else mutableListOf()

        // 复制所需字段生成新的BookItemBean，其余字段取默认值
        return bookItems.map {
            BookItemBean(
                id = it.id,
                name = it.name,
                name2 = it.name2,
                description = it.description,
                coverUrl = it.coverUrl,
                tag = it.tag,
                tagVisible = it.tagVisible,
                contentTags = it.contentTags,
                viewCount = it.viewCount,
                lastUpdate = it.lastUpdate
            )
        }
    }
}
