/*
 * Turns a list of QuizResultItem into item_quiz_result rows, each showing the question number, a
 * right/wrong icon, a title and a picture. onBindViewHolder sets the fields straight on the public
 * views of ViewHolder. The picture comes from one of two fixed addresses picked by row position,
 * and the item's imageRes is only the placeholder Glide shows while loading.
 */
package com.albevex.jiongciyuan.answer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.albevex.jiongciyuan.R

/**
 * 答题结果列表适配器
 */
class QuizResultAdapter(private val data: List<QuizResultItem>) :
    RecyclerView.Adapter<QuizResultAdapter.ViewHolder>() {

    /**
     * 创建每一项的ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_quiz_result, parent, false)
        return ViewHolder(view)
    }

    /**
     * 绑定数据到ViewHolder
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        holder.tvIndex.text = "第${item.index}题"
        holder.ivStatus.setImageResource(
            if (item.isRight) R.mipmap.ic_result_right else R.mipmap.ic_result_wrong
        )
        // The address depends only on position parity: rows 0, 2, 4 load the first one and rows 1,
        // 3 load the second, whatever the item holds.
        val url = if (position % 2 == 0)
            "https://down.quiz-images.example/049/39101753345859_07728c0eb5dc28a3ba.png"
        else
            "https://down.quiz-images.example/049/16421753345859_0d3cc11d80bcbde687.png"
        // Glide ties the request to the row's context lifecycle, and loading into a recycled
        // ImageView cancels that view's earlier request, so a late image cannot land in the wrong
        // row.
        Glide.with(holder.itemView.context)
            .load(url)
            .placeholder(item.imageRes)
            .into(holder.ivImage)
        holder.tvTitle.text = item.title
    }

    /**
     * 获取列表总数
     */
    override fun getItemCount(): Int = data.size

    /**
     * ViewHolder，缓存每一项的控件
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * These views are public because onBindViewHolder fills them in directly and the holder
         * has no bind method.
         */
        val tvIndex: TextView = itemView.findViewById(R.id.tvResultIndex)
        val ivStatus: ImageView = itemView.findViewById(R.id.ivResultStatus)
        val ivImage: ImageView = itemView.findViewById(R.id.ivResultImage)
        val tvTitle: TextView = itemView.findViewById(R.id.tvResultTitle)
    }
}
