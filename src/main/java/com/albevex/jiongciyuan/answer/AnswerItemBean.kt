/*
 * Holds card data; image is a drawable resource id, used alone or as the placeholder for imageUrl.
 */
package com.albevex.jiongciyuan.answer

data class AnswerItemBean(
    val image: Int,
    val imageUrl: String = "",
    val title: String,
    val status: String,
    val sub: String
)
