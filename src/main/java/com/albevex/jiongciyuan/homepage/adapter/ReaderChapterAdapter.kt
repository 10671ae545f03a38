/*
 * Lists chapters for the reader with one highlighted entry, the one whose id equals
 * selectedBookId. Tapping a row moves the highlight to it, redraws every row and then passes the
 * item to onChapterClick, so the selection is held here rather than by the caller.
 */
package com.albevex.jiongciyuan.homepage.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.albevex.jiongciyuan.R
import com.albevex.jiongciyuan.homepage.bean.BookBean

class ReaderChapterAdapter(
    private val bookSortedList: List<BookBean>,
    private var selectedBookId: String?,
    private val onChapterClick: (BookBean) -> Unit
) : RecyclerView.Adapter<ReaderChapterAdapter.VH>() {

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.tv_chapter_title)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chapter_reader, parent, false)
        return VH(view)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = bookSortedList[position]
        holder.title.text = item.number

        // The selected row gets the selected state and white text, and every other row gets dark
        // grey text; a null selectedBookId matches no item whose id is non-null.
        val isSelected = item.id == selectedBookId
        holder.title.isSelected = isSelected
        holder.title.setTextColor(if (isSelected) 0xFFFFFFFF.toInt() else 0xFF222222.toInt())

        holder.itemView.setOnClickListener {
            selectedBookId = item.id
            notifyDataSetChanged()
            onChapterClick(item)
        }
    }

    override fun getItemCount(): Int = bookSortedList.size
}
