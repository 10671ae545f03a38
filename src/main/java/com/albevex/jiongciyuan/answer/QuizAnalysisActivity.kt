/*
 * Shows the answer-analysis screen. It reads the QuizAnalysisItem list sent under "analysisList",
 * lists it vertically through QuizAnalysisAdapter, and wires three buttons. Back only closes the
 * screen. Retry hands RESULT_OK back to the caller. "More" brings MainActivity forward with
 * tab_index 2. The status bar is styled before the list is set up.
 */
package com.albevex.jiongciyuan.answer

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drake.statusbar.darkMode
import com.drake.statusbar.statusBarColor
import com.albevex.jiongciyuan.MainActivity
import com.albevex.jiongciyuan.R

class QuizAnalysisActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quiz_analysis)

        // 设置状态栏白色背景，深色字体
        statusBarColor(
            ContextCompat.getColor(this, R.color.white)
        )
        // Dark status-bar content is needed here because the bar was just made white, where light
        // icons would not be visible.
        darkMode(true)

        // 获取传递过来的答案解析数据
        val analysisList = intent.getParcelableArrayListExtra<QuizAnalysisItem>("analysisList") ?: arrayListOf()

        // 初始化 RecyclerView 并设置适配器
        val recycler = findViewById<RecyclerView>(R.id.recyclerQuizAnalysis)
        recycler.layoutManager = LinearLayoutManager(this)
        // A missing extra has already been turned into an empty list, so the adapter may get zero
        // items and the screen just shows an empty list.
        recycler.adapter = QuizAnalysisAdapter(analysisList)

        // 返回按钮，关闭当前页面
        findViewById<AppCompatImageView>(R.id.ivBack)?.setOnClickListener { finish() }

        // 再来一组按钮，返回 RESULT_OK 并关闭当前页面
        findViewById<TextView>(R.id.btnRetry)?.setOnClickListener {
            // Only this button sets a result, so the back button and system back end with the
            // default cancelled result, which is how the caller can tell a retry apart.
            setResult(RESULT_OK)
            finish()
        }

        // 更多闯关按钮，跳转到首页并定位到指定Tab
        findViewById<TextView>(R.id.btnMore)?.setOnClickListener {
            val intent = Intent(this, MainActivity::class.java).apply {
                // If MainActivity is already in the task, CLEAR_TOP removes the activities above
                // it and SINGLE_TOP delivers this intent to that same instance instead of creating
                // a new one.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra("tab_index", 2)
            }
            startActivity(intent)
            // Finishing keeps this screen from staying in the back stack when MainActivity had to
            // be started fresh.
            finish()
        }
    }
}
