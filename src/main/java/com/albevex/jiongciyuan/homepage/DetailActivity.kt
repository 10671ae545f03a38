/*
 * Shows the detail screen for one HomeItemBean received as the "item" intent extra. initView fills
 * the header, tags, counts, description and a horizontal recommendation list, so it must run only
 * after item is assigned. Follow state lives in the "follow" preferences file, keyed by item name;
 * the button toggles it, and updateFollowUI redraws the icon from it.
 */
package com.albevex.jiongciyuan.homepage

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.drake.statusbar.getStatusBarHeight
import com.drake.statusbar.immersive
import com.albevex.jiongciyuan.R
import com.albevex.jiongciyuan.SerialConfig
import com.albevex.jiongciyuan.ad.AdUtil
import com.albevex.jiongciyuan.databinding.ActivityDetailBinding
import com.albevex.jiongciyuan.homepage.adapter.HomeAdapter
import com.albevex.jiongciyuan.homepage.bean.HomeItemBean
import com.albevex.jiongciyuan.homepage.bean.HomePageData

class DetailActivity : AppCompatActivity() {

    private lateinit var binding: ActivityDetailBinding
    lateinit var item: HomeItemBean

    /**
     * A followed item is stored as its name mapped to true; unfollowing removes the key rather
     * than writing false.
     */
    val sp: SharedPreferences by lazy {
        getSharedPreferences("follow", Context.MODE_PRIVATE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        immersive(darkMode = false)

// 直接获取 HomeItemBean
        item = intent.getParcelableExtra("item") ?: return


        // initView reads item throughout, so it must follow the assignment above.
        initView()
    }

    private fun initView() {

        // 设置返回按钮的顶部 margin 为状态栏高度
        val params = binding.ivBack.layoutParams as? FrameLayout.LayoutParams
        // The 12dp gap is converted to pixels and then placed below the status bar, e.g. density
        // 3.0 gives 36px plus the status bar height.
        params?.topMargin = (12 * resources.displayMetrics.density)
            .toInt() + getStatusBarHeight() // 12dp 左右美观边距
        binding.ivBack.layoutParams = params


// 返回键
        binding.ivBack.setOnClickListener { finish() }

// 头部信息
        Glide.with(this).load(item.imageUrl).placeholder(item.image ?: R.mipmap.ic_app)
            .into(binding.ivCover)
        binding.tvTitle.text = item.name
        binding.tvStatus.text = item.tag ?: ""
        // One decimal place is kept, e.g. 7.86 becomes "7.9分".
        binding.tvScore.text = String.format("%.1f分", item.score)

// 标签
// 动态生成标签
        binding.tagLayout.removeAllViews()
        // Each tag inflates its own TextView without attaching it, then adds it by hand, so the
        // order of the tags list is kept.
        item.tags.forEach { tag ->
            val tv = layoutInflater.inflate(
                R.layout.item_tag_label,
                binding.tagLayout,
                false
            ) as TextView

            tv.text = tag
            binding.tagLayout.addView(tv)
        }

        // %.0f rounds to a whole number, e.g. 12.6 becomes "13万".
        binding.tvPlayCount.text = String.format("%.0f万", item.playCount)
        binding.tvFollowCount.text = String.format("%.0f万", item.followCount)
        updateFollowUI()
        binding.btnFollow.setOnClickListener {
            // When adFlag is 1, the follow state flips only after the reward ad reports success;
            // on failure nothing changes.
            if (SerialConfig.adFlag == 1) {
                AdUtil.requestRewardAd(this, object : AdUtil.AdListener {
                    override fun onSuccess() {
                        // apply() updates the in-memory preferences at once, so the updateFollowUI
                        // call that follows already sees the new state.
                        if (sp.getBoolean(item.name, false)) {
                            sp.edit().remove(item.name).apply()
                        } else {
                            sp.edit().putBoolean(item.name, true).apply()
                        }

                        updateFollowUI()

                    }

                    override fun onFailure() {

                    }

                })
            } else {
                if (sp.getBoolean(item.name, false)) {
                    sp.edit().remove(item.name).apply()
                } else {
                    sp.edit().putBoolean(item.name, true).apply()
                }

                updateFollowUI()

            }
        }

// 简介
        binding.tvDesc.text = item.desc

// 推荐列表
        val all = HomePageData.recommendList.filter { it.name != item.name }
        // Every item whose name matches the current one is filtered out, not just the first.
        val recommendAdapter = HomeAdapter(R.layout.item_detail_recommend_card)
        binding.recyclerRecommend.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerRecommend.adapter = recommendAdapter
        recommendAdapter.submitList(all)
        // Each tap pushes a new DetailActivity, so Back returns to the previous detail screen.
        recommendAdapter.setOnItemClickListener { selectedItem ->
            startActivity(Intent(this, DetailActivity::class.java).apply {
                putExtra("item", selectedItem)
            })
        }
    }

    /**
     * A missing key reads as false, so the unfollowed icon is the default.
     */
    fun updateFollowUI() {
        // 根据当前状态设置图标
        if (sp.getBoolean(item.name, false)) {
            binding.btnFollow.setImageResource(R.mipmap.ic_liked) // 已订阅图标
        } else {
            binding.btnFollow.setImageResource(R.mipmap.ic_like)  // 未订阅图标
        }
    }


}
