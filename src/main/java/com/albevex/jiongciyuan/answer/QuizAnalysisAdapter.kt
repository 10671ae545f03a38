/*
 * Turns a fixed list of QuizAnalysisItem into rows of item_quiz_analysis. onCreateViewHolder
 * inflates a row, and AnalysisViewHolder finds its six views once. onBindViewHolder then passes
 * the item at each position to bind, which fills in the views. The adapter reads the list only by
 * size and index and sends no change notifications, so rows show the list as it is when each row
 * is bound.
 */
package com.albevex.jiongciyuan.answer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.albevex.jiongciyuan.R

/**
 * 答案解析列表适配器
 */
class QuizAnalysisAdapter(private val data: List<QuizAnalysisItem>) :
    RecyclerView.Adapter<QuizAnalysisAdapter.AnalysisViewHolder>() {

    /**
     * 创建每一项的ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnalysisViewHolder {
        // Passing the parent with attachToRoot false gives the row correct layout params while
        // RecyclerView does the attaching itself; attaching here would throw.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_quiz_analysis, parent, false)
        return AnalysisViewHolder(view)
    }

    /**
     * 获取列表总数
     */
    override fun getItemCount(): Int = data.size

    /**
     * 绑定数据到ViewHolder
     */
    override fun onBindViewHolder(holder: AnalysisViewHolder, position: Int) {
        // Position always falls between 0 and data.size - 1 because getItemCount reports
        // data.size.
        holder.bind(data[position])
    }

    /**
     * ViewHolder，缓存每一项的控件
     */
    class AnalysisViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The lookups run once per holder, and the holder is reused when recycled, so bind never
         * searches the view tree.
         */
        private val tvIndex: TextView = itemView.findViewById(R.id.tvIndex)
        private val tvYourAnswer: TextView = itemView.findViewById(R.id.tvYourAnswer)
        private val ivResult: ImageView = itemView.findViewById(R.id.ivResult)
        private val tvQuestion: TextView = itemView.findViewById(R.id.tvQuestion)
        private val tvCorrectAnswer: TextView = itemView.findViewById(R.id.tvCorrectAnswer)
        private val tvAnalysis: TextView = itemView.findViewById(R.id.tvAnalysis)

        /**
         * 绑定数据到控件
         */
        fun bind(item: QuizAnalysisItem) {
            // For example, index 3 shows as "第3题" and a yourAnswer of "B" shows as "你的答案：B".
            tvIndex.text = "第${item.index}题"
            tvYourAnswer.text = "你的答案：${item.yourAnswer}"
            // Both branches set an icon on every bind, so a recycled row never keeps the previous
            // item's right/wrong mark.
            ivResult.setImageResource(
                if (item.isRight) R.mipmap.ic_result_right else R.mipmap.ic_result_wrong
            )
            tvQuestion.text = item.question
            tvCorrectAnswer.text = "正确答案：${item.correctAnswer}"
            tvAnalysis.text = item.analysis
        }
    }
}
