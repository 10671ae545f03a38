/*
 * Routes image loads through Glide with the app icon as placeholder and error image.
 */
package com.albevex.jiongciyuan.utils

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.albevex.jiongciyuan.R

object ImageLoadUtil {
    /** Loads [url] into [imageView], with the app icon while loading and when it fails. */
    fun showImgWithDefault(imageView: ImageView, url: String) {
        // Glide.with(imageView) binds the request to the lifecycle of the view's host.
        Glide.with(imageView)
            .load(url)
            .placeholder(R.mipmap.ic_app)
            .error(R.mipmap.ic_app)
            .into(imageView)
    }
}
