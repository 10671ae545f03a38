/*
 * Shows a list of BannerBean as rounded image pages that repeat without end. The adapter reports a
 * count far larger than the list, so onBindViewHolder folds each position back into the list with
 * a modulo. That wrapped index is used both to load the image through Glide and to report clicks
 * to the listener.
 */
package com.albevex.jiongciyuan.utils.banner

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.imageview.ShapeableImageView
import com.albevex.jiongciyuan.mine.bean.BannerBean

class BannerAdapter(
    val imageUrls: List<BannerBean>,
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<BannerAdapter.BannerViewHolder>() {

    /**
     * The ShapeableImageView is also the item's root view, so itemView and imageView are the same
     * object.
     */
    class BannerViewHolder(val imageView: ShapeableImageView) : RecyclerView.ViewHolder(imageView)

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val imageView = ShapeableImageView(parent.context)
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.shapeAppearanceModel = imageView.shapeAppearanceModel
            .toBuilder()
            .setAllCornerSizes(18f)
            .build()
        return BannerViewHolder(imageView)
    }

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        // Wraps the position into the list: with three beans, position 7 binds bean 7 % 3 = 1.
        val bean :BannerBean = imageUrls.get(position%imageUrls.size)
        Glide.with(holder.itemView.context)
            .load(bean.imgUrl)
            .apply(
                RequestOptions().centerCrop()
            )
            .into(holder.imageView)

        // 设置点击监听器
        holder.itemView.setOnClickListener {
            // Reports the wrapped index rather than the adapter position, so the listener can
            // index imageUrls directly.
            listener.onItemClick(position % imageUrls.size)
        }
    }

    override fun getItemCount(): Int {
        // 返回一个很大的数字，以模拟无限循环
        return Int.MAX_VALUE
    }
}
