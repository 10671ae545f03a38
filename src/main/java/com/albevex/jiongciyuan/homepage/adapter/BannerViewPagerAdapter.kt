/*
 * Feeds a banner pager from a fixed list of books and hands each tapped book to the supplied
 * callback. Positions run over a nearly endless range, and each one maps back to a book by
 * remainder, so the pager can keep scrolling past the last book.
 */
package com.albevex.jiongciyuan.homepage.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.albevex.jiongciyuan.R
import com.albevex.jiongciyuan.homepage.bean.BookItemBean
import com.albevex.jiongciyuan.utils.ImageLoadUtil

class BannerViewPagerAdapter(
    private val bannerBooks: List<BookItemBean>,
    private val onItemClickListener: (BookItemBean) -> Unit
) : RecyclerView.Adapter<BannerViewPagerAdapter.BannerViewHolder>() {

    class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val bannerImage: ImageView = itemView.findViewById(R.id.bannerImage)
        val bannerTitle: TextView = itemView.findViewById(R.id.tv_banner_title)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_banner, parent, false)
        return BannerViewHolder(view)
    }

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        // The remainder maps any position back into the list: with 3 books, position 7 binds index
        // 1. The size is never zero here, because getItemCount reports 0 for an empty list.
        val book = bannerBooks[position % bannerBooks.size]
        Log.d("BannerViewPagerAdapter", "onBindViewHolder: position=$position, bookId=${book.id}, coverUrl=${book.coverUrl}, name=${book.name}")
        holder.bannerTitle.text = book.name ?: ""
        // A non-empty cover URL is loaded through the shared image helper; otherwise the app icon
        // is set directly in its place.
        if(book.coverUrl.isNotEmpty()){
            Log.i("liu", "onBindViewHolder: ${book.coverUrl}" )
            ImageLoadUtil.showImgWithDefault(holder.bannerImage, book.coverUrl)
        } else{
            Log.i("liu", "onBindViewHolder: 2" )
            holder.bannerImage.setImageResource(R.mipmap.ic_app)

        }


        // The listener is set again on every bind, so a recycled holder reports the book it now
        // shows.
        holder.itemView.setOnClickListener {
            onItemClickListener.invoke(book)
        }
    }

    // A practically endless count lets the banner loop over its items
    override fun getItemCount(): Int {
        return if (bannerBooks.isEmpty()) 0 else Int.MAX_VALUE
    }
}
