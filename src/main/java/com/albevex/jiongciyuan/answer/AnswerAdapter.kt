/*
 * Shows AnswerItemBean cards in a RecyclerView through ListAdapter, which diffs each submitted
 * list off the main thread and rebinds only the changed rows. Every tap on a card passes that
 * card's bean to the onStartClick callback given by the owner.
 */
package com.albevex.jiongciyuan.answer

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.csdn.roundview.RoundImageView
import com.albevex.jiongciyuan.R
import android.view.View

class AnswerAdapter(
    private val onStartClick: (AnswerItemBean) -> Unit
) : ListAdapter<AnswerItemBean, AnswerAdapter.AnswerViewHolder>(object : DiffUtil.ItemCallback<AnswerItemBean>() {
    /**
     * Identity is the title alone, so two entries with the same title count as the same item in
     * the diff.
     */
    override fun areItemsTheSame(oldItem: AnswerItemBean, newItem: AnswerItemBean): Boolean {
        return oldItem.title == newItem.title
    }

    /**
     * Data-class equality compares all five fields, so a change to any field rebinds the row.
     */
    override fun areContentsTheSame(oldItem: AnswerItemBean, newItem: AnswerItemBean): Boolean {
        return oldItem == newItem
    }
}) {

    class AnswerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivImage: RoundImageView = itemView.findViewById(R.id.ivImage)
        private val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        private val tvStatus: TextView = itemView.findViewById(R.id.tvStatus)
        private val tvSub: TextView = itemView.findViewById(R.id.tvSub)
        private val btnStart: ImageButton = itemView.findViewById(R.id.btnStart)

        fun bind(item: AnswerItemBean, onStartClick: (AnswerItemBean) -> Unit) {
            // A non-empty URL is loaded by Glide, which shows the local resource as a placeholder
            // while loading; an empty URL shows only the local resource.
            if (item.imageUrl.isNotEmpty()) {
                Glide.with(itemView.context)
                    .load(item.imageUrl)
                    .placeholder(item.image)
                    .into(ivImage)
            } else {
                ivImage.setImageResource(item.image)
            }
            tvTitle.text = item.title
            tvStatus.text = item.status
            tvSub.text = item.sub

            // Listeners are replaced on every bind, so a recycled holder always reports its
            // current item; all six views lead to the same callback.
            btnStart.setOnClickListener { onStartClick(item) }
            ivImage.setOnClickListener { onStartClick(item) }
            tvTitle.setOnClickListener { onStartClick(item) }
            tvStatus.setOnClickListener { onStartClick(item) }
            tvSub.setOnClickListener { onStartClick(item) }
            itemView.setOnClickListener { onStartClick(item) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnswerViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_answer_card, parent, false)
        return AnswerViewHolder(view)
    }

    override fun onBindViewHolder(holder: AnswerViewHolder, position: Int) {
        holder.bind(getItem(position), onStartClick)
    }
}
