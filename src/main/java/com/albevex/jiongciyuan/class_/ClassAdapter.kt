/*
 * Renders followed comics as cards in a RecyclerView and diffs submitted lists by id. Each bind
 * reads the JSON follow list stored under "fav_list" in the "fav_books" SharedPreferences to
 * choose the follow icon. Taps are only forwarded to the two constructor callbacks. The icon
 * therefore changes only when the owner rewrites that preference and submits a new list, which
 * makes the rows rebind.
 */
package com.albevex.jiongciyuan.class_

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.csdn.roundview.RoundImageView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.albevex.jiongciyuan.R
import com.albevex.jiongciyuan.homepage.bean.BookItemBean
import com.albevex.jiongciyuan.utils.ImageLoadUtil

class ClassAdapter(
    private val onFollowClick: (comicId: String) -> Unit,
    private val onItemClick: (comic: BookItemBean) -> Unit
) : ListAdapter<BookItemBean, ClassAdapter.ClassViewHolder>(object :
    DiffUtil.ItemCallback<BookItemBean>() {
    /**
     * Identity is the id alone, so a renamed comic with the same id is treated as an updated row
     * rather than a new one.
     */
    override fun areItemsTheSame(oldItem: BookItemBean, newItem: BookItemBean): Boolean {
        return oldItem.id == newItem.id
    }

    /**
     * Relies on BookItemBean's equals; a false result rebinds the row.
     */
    override fun areContentsTheSame(oldItem: BookItemBean, newItem: BookItemBean): Boolean {
        return oldItem == newItem
    }
}) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClassViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_class_card, parent, false)
        return ClassViewHolder(view)
    }

    override fun onBindViewHolder(holder: ClassViewHolder, position: Int) {
        holder.bind(getItem(position), onFollowClick, onItemClick)
    }

    class ClassViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivImage: RoundImageView = itemView.findViewById(R.id.ivImage)
        private val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        private val tvStatus: TextView = itemView.findViewById(R.id.tvStatus)
        private val tvTime: TextView = itemView.findViewById(R.id.tvTime)
        private val btnFollow: ImageButton = itemView.findViewById(R.id.btnFollow)

        fun bind(
            item: BookItemBean,
            onFollowClick: (String) -> Unit,
            onItemClick: (BookItemBean) -> Unit
        ) {
            // viewCount fills the episode text, so 12 yields 更新至12集.
            tvStatus.text = "更新至${item.viewCount}集"

            // 有封面链接则加载，否则显示默认图
            if (item.coverUrl.isNotEmpty()) {
                ImageLoadUtil.showImgWithDefault(ivImage, item.coverUrl)
            } else {
                ivImage.setImageResource(R.mipmap.ic_app)
            }

            tvTitle.text = item.name

            itemView.setOnClickListener { onItemClick(item) }

            // 读取本地关注列表，判断当前漫画是否已关注
            val prefs = itemView.context.getSharedPreferences("fav_books", Context.MODE_PRIVATE)
            // The stored list is parsed again on every bind with no caching, so the icon reflects
            // the preference at bind time.
            val gson = Gson()
            val json = prefs.getString("fav_list", null)
            val type = object : TypeToken<MutableList<BookItemBean>>() {}.type
            val favList = if (json != null) gson.fromJson<MutableList<BookItemBean>>(json, type) else mutableListOf()
            // A comic counts as followed when any stored entry shares its id; other fields are
            // ignored.
            val isFollowed = favList.any { it.id == item.id }
            updateFollowUI(isFollowed)

            // Only reports the id; the icon is not toggled here.
            btnFollow.setOnClickListener {
                onFollowClick(item.id)
            }
        }

        /**
         * Sets ic_liked for followed rows and ic_like otherwise. Both branches set an image so a
         * recycled view never keeps a stale icon.
         */
        private fun updateFollowUI(isFollowed: Boolean) {
            if (isFollowed) {
                btnFollow.setImageResource(R.mipmap.ic_liked)
            } else {
                btnFollow.setImageResource(R.mipmap.ic_like)
            }
        }
    }
}
