/*
 * Shows home cards from an internal copy of the latest submitted list and opens an item when its
 * card is tapped. A tap goes to the caller's listener or, when none is set, starts DetailActivity
 * with the item as the "item" extra. When SerialConfig.adFlag is 1 and the item's name is not yet
 * in shownPopSet, a prompt dialog comes first, and the item opens only after a reward ad reports
 * success. From then on that name skips the prompt for as long as this adapter lives. The row
 * layout is chosen per adapter, and the tag view is optional.
 */
package com.albevex.jiongciyuan.homepage.adapter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.albevex.jiongciyuan.R
import com.albevex.jiongciyuan.SerialConfig
import com.albevex.jiongciyuan.ad.AdUtil
import com.albevex.jiongciyuan.dial.CustomDialog
import com.albevex.jiongciyuan.homepage.DetailActivity
import com.albevex.jiongciyuan.homepage.bean.HomeItemBean

class HomeAdapter(
    private val itemLayoutId: Int = R.layout.item_home_card
) : RecyclerView.Adapter<HomeAdapter.HomeViewHolder>() {

    /**
     * submitList copies the caller's items into this list, so later changes to the caller's list
     * do not show until the list is submitted again.
     */
    private val dataList = mutableListOf<HomeItemBean>()
    private var onItemClick: ((HomeItemBean) -> Unit)? = null

    fun setOnItemClickListener(listener: (HomeItemBean) -> Unit) {
        onItemClick = listener
    }

    fun submitList(list: List<HomeItemBean>) {
        dataList.clear()
        dataList.addAll(list)
        // Every row is rebound, since no per-item difference is computed; an empty list leaves no
        // rows.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(itemLayoutId, parent, false)
        return HomeViewHolder(view)
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        holder.bind(dataList[position])
        holder.itemView.setOnClickListener {
            val item = dataList[position]

            // Unlocks are keyed by name, so two items that share a name unlock together.
            if (!shownPopSet.contains(item.name)) {
                if (SerialConfig.adFlag == 1) {

                    val context = holder.itemView.context
                    // The dialog needs an Activity; from any other context, a tap that still needs
                    // the ad prompt does nothing.
                    if (context is Activity) {
                        showPop(context) {
                            // The name is recorded only after the ad succeeds, so cancelling or a
                            // failed ad leaves the prompt in place for the next tap.
                            shownPopSet.add(item.name)
                            // invoke returns Unit when a listener exists, so run fires only when
                            // onItemClick is null.
                            onItemClick?.invoke(item) ?: run {
                                val intent = Intent(context, DetailActivity::class.java)
                                intent.putExtra("item", item)
                                context.startActivity(intent)
                            }
                        }
                    }

                } else {
                    onItemClick?.invoke(item) ?: run {
                        val intent = Intent(
                            holder.itemView.context,
                            DetailActivity::class.java
                        )
                        intent.putExtra("item", item)
                        holder.itemView.context.startActivity(intent)
                    }
                }
            } else {
                onItemClick?.invoke(item) ?: run {
                    val intent = Intent(
                        holder.itemView.context,
                        DetailActivity::class.java
                    )
                    intent.putExtra("item", item)
                    holder.itemView.context.startActivity(intent)
                }
            }
        }
    }

    /**
     * The views are looked up after show(). OK dismisses the dialog and requests a reward ad, and
     * onOk runs only from the ad's onSuccess; cancel just dismisses.
     */
    private fun showPop(mContext: Activity, onOk: () -> Unit) {
        val dialog =
            CustomDialog(mContext, R.style.customDialog, R.layout.medium_pop_with_title)
        dialog.show()
        val cancel = dialog.findViewById<TextView>(R.id.cancel)
        val btnOk = dialog.findViewById<TextView>(R.id.ok)
        val content = dialog.findViewById<TextView>(R.id.tv_content)
        val title = dialog.findViewById<TextView>(R.id.tv_title)
        title.text = "系统提示"
        content.text = "观看激励视频解锁此漫画"
        btnOk.text = "看视频"
        cancel.text = "取消"
        btnOk.setOnClickListener {
            dialog.dismiss()
            AdUtil.requestRewardAd(mContext, object : AdUtil.AdListener {
                override fun onSuccess() {
                    onOk()
                }

                override fun onFailure() {

                }
            })
        }
        cancel.setOnClickListener {
            dialog.dismiss()
        }
    }

    override fun getItemCount(): Int = dataList.size

    // Names of items already unlocked through the reward ad
    private val shownPopSet = mutableSetOf<String>()


    class HomeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val image: ImageView = itemView.findViewById(R.id.ivImage)
        private val name: TextView = itemView.findViewById(R.id.tvName)
        private val time: TextView = itemView.findViewById(R.id.tvTime)
        // Nullable, because a layout passed as itemLayoutId may lack tvTag, and findViewById then
        // returns null; bind skips the tag in that case.
        private val tag: TextView? = itemView.findViewById(R.id.tvTag)

        fun bind(item: HomeItemBean) {
            // A remote URL wins. The local image, or the app icon, shows as the placeholder while
            // it loads, and alone when there is no URL; a recycled row's earlier load is cleared.
            if (!item.imageUrl.isNullOrEmpty()) {
                Glide.with(itemView.context)
                    .load(item.imageUrl)
                    .placeholder(item.image ?: R.mipmap.ic_app)
                    .into(image)
            } else {
                Glide.with(itemView.context).clear(image)
                image.setImageResource(item.image ?: R.mipmap.ic_app)
            }
            name.text = item.name
            time.text = item.type
            // A null or empty tag hides the view with GONE, so a recycled row never shows an
            // earlier item's tag.
            if (tag != null) {
                if (!item.tag.isNullOrEmpty()) {
                    tag.visibility = View.VISIBLE
                    tag.text = item.tag
                } else {
                    tag.visibility = View.GONE
                }
            }
        }

    }

}
