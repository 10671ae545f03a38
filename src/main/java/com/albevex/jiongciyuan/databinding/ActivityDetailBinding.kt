/*
 * Typed handles to the views of the activity_detail layout, looked up by id once when bind runs.
 * inflate builds a new view tree and binds it; bind wraps a tree that already exists.
 */
package com.albevex.jiongciyuan.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.albevex.jiongciyuan.R

class ActivityDetailBinding private constructor(
    private val rootView: View,
    val ivBack: ImageView,
    val ivCover: ImageView,
    val tvTitle: TextView,
    val tvStatus: TextView,
    val tvScore: TextView,
    val tagLayout: LinearLayout,
    val tvPlayCount: TextView,
    val tvFollowCount: TextView,
    val btnFollow: ImageButton,
    val tvDesc: TextView,
    val recyclerRecommend: RecyclerView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Passing null as parent and false for attach returns a detached tree whose root layout
         * params are not resolved against any parent.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityDetailBinding =
            bind(inflater.inflate(R.layout.activity_detail, null, false))

        @JvmStatic
        fun bind(root: View): ActivityDetailBinding = ActivityDetailBinding(
            root,
            root.findViewById(R.id.ivBack),
            root.findViewById(R.id.ivCover),
            root.findViewById(R.id.tvTitle),
            root.findViewById(R.id.tvStatus),
            root.findViewById(R.id.tvScore),
            root.findViewById(R.id.tagLayout),
            root.findViewById(R.id.tvPlayCount),
            root.findViewById(R.id.tvFollowCount),
            root.findViewById(R.id.btnFollow),
            root.findViewById(R.id.tvDesc),
            root.findViewById(R.id.recyclerRecommend),
        )
    }
}
