package com.albevex.jiongciyuan.answer

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 答题结果数据对象
 */
@Parcelize
data class QuizResultItem(
    val index: Int,      // 题号
    val isRight: Boolean,// 是否答对
    val imageRes: Int,   // 图片资源
    val title: String    // 题目描述
) : Parcelable
