/*
 * Holds the image URL of one banner entry.
 */
package com.albevex.jiongciyuan.mine.bean

data class BannerBean(val imgUrl: String)
