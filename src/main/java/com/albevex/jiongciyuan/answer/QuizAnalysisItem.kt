package com.albevex.jiongciyuan.answer

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 答案解析数据对象
 */
@Parcelize
data class QuizAnalysisItem(
    val index: Int,             // 题号
    val question: String,       // 题目内容
    val yourAnswer: String,     // 你的答案
    val isRight: Boolean,       // 是否答对
    val correctAnswer: String,  // 正确答案
    val analysis: String        // 答案解析
) : Parcelable
