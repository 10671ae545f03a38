package com.albevex.jiongciyuan.answer

import android.os.Parcelable
import com.albevex.jiongciyuan.R
import kotlinx.parcelize.Parcelize

/**
 * 题目数据对象
 */
@Parcelize
data class QuizQuestion(
    val title: String,              // 题目内容
    val options: List<String>,      // 选项列表
    val answerIndex: Int,           // 正确答案下标
    val imageRes: Int = R.mipmap.ic_app // 题目配图，默认资源
) : Parcelable
