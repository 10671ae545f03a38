/*
 * Shows chapters as a plain, non-looping list in the order given. Each row shows only the
 * BookBean's number inside a fixed chapter label, and a tap hands that BookBean back through
 * onChapterClick.
 */
package com.albevex.jiongciyuan.homepage.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.albevex.jiongciyuan.R
import com.albevex.jiongciyuan.homepage.bean.BookBean

class ChapterAdapter(
    private val bookSortedList: List<BookBean>,
    private val onChapterClick: (BookBean) -> Unit
) : RecyclerView.Adapter<ChapterAdapter.ChapterViewHolder>() {

    class ChapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvChapterTitle: TextView = itemView.findViewById(R.id.tv_chapter_title)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChapterViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_chapter, parent, false)
        return ChapterViewHolder(view)
    }

    override fun onBindViewHolder(holder: ChapterViewHolder, position: Int) {
        val bookBean = bookSortedList[position]
        // Only number is shown: a number of "12" makes the title read 第 12 话.
        val chapter = "第 ${bookBean.number} 话"
        holder.tvChapterTitle.text = chapter
        // The listener is reassigned on each bind because holders are recycled across positions.
        holder.itemView.setOnClickListener {
            onChapterClick(bookBean)
        }
    }

    override fun getItemCount(): Int = bookSortedList.size

}
