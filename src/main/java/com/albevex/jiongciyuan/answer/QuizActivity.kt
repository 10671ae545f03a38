/*
 * Runs a three-choice quiz screen built from the question list in the launching intent, with one
 * inflated card per question. Each card's click handlers write the chosen index into answerStates,
 * which shares its positions with questions and cardViewList. Submit either scrolls to and flashes
 * the first unanswered card, or scores the answers and starts QuizResultActivity with request code
 * 1001. When that activity returns RESULT_OK, resetQuizUI clears every card for a retake without
 * rebuilding the list.
 */
package com.albevex.jiongciyuan.answer

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import com.bumptech.glide.Glide
import com.csdn.roundview.RoundImageView
import com.drake.statusbar.darkMode
import com.drake.statusbar.statusBarColor
import com.albevex.jiongciyuan.R

class QuizActivity : AppCompatActivity() {
    /**
     * Created in onCreate with one slot per question, so slot i always refers to questions[i] and
     * cardViewList[i].
     */
    private lateinit var answerStates: MutableList<Int> // -1为未选，0/1/2为选中
    private lateinit var cardViewList: MutableList<View> // 题目卡片列表
    /**
     * Wall-clock milliseconds, read by the submit handler to work out the elapsed time.
     */
    private var startTime = 0L

    override fun onCreate(savedInstanceState:android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quiz)
        statusBarColor(ContextCompat.getColor(this, R.color.white))
        darkMode(true)
        // 记录开始时间（毫秒时间戳）
        startTime = System.currentTimeMillis()
        val title = intent.getStringExtra("title") ?: ""
        // If the launcher sent no image, the app icon is used as both the placeholder and the
        // fallback banner.
        val imageRes = intent.getIntExtra("image", R.mipmap.ic_app)
        // A missing extra gives an empty list, so no cards are built and the header reads 共0题.
        val questions = intent.getParcelableArrayListExtra<QuizQuestion>("questions") ?: arrayListOf()
        // 设置共N题
        findViewById<TextView>(R.id.tvQuizCount).text = "共${questions.size}题"
        // 用Glide加载图片，根据title显示不同的banner
        val banner = findViewById<RoundImageView>(R.id.ivQuizBanner)
        // Titles that match none of the four cases get null and skip the network load.
        val bannerUrl = when (title) {
            "宫崎骏动画专场" -> "https://assets.banner-host.example/049/75761753345725_ba6f3c848a611db771.png"
            "热血少年漫画专场" -> "https://assets.banner-host.example/049/46681753345725_73199bc3973026b90c.png"
            "魔法少女专场" -> "https://assets.banner-host.example/049/35421753345725_9a0fb5d370f16a8f94.png"
            "泡面番专场" -> "https://assets.banner-host.example/049/91301753345725_974993aeb5a16cd52e.png"
            else -> null
        }
        if (bannerUrl != null) {
            // The local image shows while Glide fetches the remote banner.
            Glide.with(this).load(bannerUrl).placeholder(imageRes).into(banner)
        } else {
            banner.setImageResource(imageRes)
        }
        // 根据title设置tvQuizTitle
        val quizTitleRes = when (title) {
            "宫崎骏动画专场" -> R.mipmap.ic_answer_title
            "热血少年漫画专场" -> R.mipmap.ic_answer_title1
            "魔法少女专场" -> R.mipmap.ic_answer_title2
            "泡面番专场" -> R.mipmap.ic_answer_title3
            else -> R.mipmap.ic_answer_title
        }
        // Unknown titles fall back to the same header image as the first case.
        findViewById<AppCompatImageView>(R.id.tvQuizTitle).setImageResource(quizTitleRes)
        // 动态添加题目卡片
        val container = findViewById<LinearLayout>(R.id.quizQuestionContainer)
        answerStates = MutableList(questions.size) { -1 }
        cardViewList = mutableListOf()
        // Each pass captures its own idx and view references, so a card's listeners only ever
        // update that card and its answerStates slot.
        questions.forEachIndexed { idx, q ->
            val cardView = layoutInflater.inflate(R.layout.item_quiz_question, container, false)
            val tvTitle = cardView.findViewById<TextView>(R.id.tvQuestionIndex)
            val tvQuestion = cardView.findViewById<TextView>(R.id.tvQuestionTitle)
            val btnA = cardView.findViewById<FrameLayout>(R.id.optionA)
            val btnB = cardView.findViewById<FrameLayout>(R.id.optionB)
            val btnC = cardView.findViewById<FrameLayout>(R.id.optionC)
            val rbA = cardView.findViewById<android.widget.RadioButton>(R.id.rbA)
            val rbB = cardView.findViewById<android.widget.RadioButton>(R.id.rbB)
            val rbC = cardView.findViewById<android.widget.RadioButton>(R.id.rbC)
            val tvOptA = cardView.findViewById<TextView>(R.id.tvOptionA)
            val tvOptB = cardView.findViewById<TextView>(R.id.tvOptionB)
            val tvOptC = cardView.findViewById<TextView>(R.id.tvOptionC)
            tvTitle.text = "Q${idx+1}."
            tvQuestion.text = q.title
            // Each question needs at least three options; a shorter list throws when indexing
            // here.
            tvOptA.text = "A. ${q.options[0]}"
            tvOptB.text = "B. ${q.options[1]}"
            tvOptC.text = "C. ${q.options[2]}"
            // Restyles all three options at once, so at most one looks selected, and records the
            // choice; -1 matches no option and clears the card.
            fun selectOption(selected: Int) {
                rbA.isChecked = selected == 0
                rbB.isChecked = selected == 1
                rbC.isChecked = selected == 2
                btnA.setBackgroundResource(if (selected == 0) R.drawable.bg_quiz_option_selected else R.drawable.bg_quiz_option_normal)
                btnB.setBackgroundResource(if (selected == 1) R.drawable.bg_quiz_option_selected else R.drawable.bg_quiz_option_normal)
                btnC.setBackgroundResource(if (selected == 2) R.drawable.bg_quiz_option_selected else R.drawable.bg_quiz_option_normal)
                val selectedColor = ContextCompat.getColor(this@QuizActivity, R.color.colorAccent)
                val normalColor = ContextCompat.getColor(this@QuizActivity, android.R.color.black)
                tvOptA.setTextColor(if (selected == 0) selectedColor else normalColor)
                tvOptB.setTextColor(if (selected == 1) selectedColor else normalColor)
                tvOptC.setTextColor(if (selected == 2) selectedColor else normalColor)
                answerStates[idx] = selected
            }
            // Tapping either the radio button or its surrounding frame gives the same result.
            rbA.setOnClickListener { selectOption(0) }
            rbB.setOnClickListener { selectOption(1) }
            rbC.setOnClickListener { selectOption(2) }
            btnA.setOnClickListener { selectOption(0) }
            btnB.setOnClickListener { selectOption(1) }
            btnC.setOnClickListener { selectOption(2) }
            // Sets the initial unselected look and writes -1, matching the value answerStates was
            // filled with.
            selectOption(-1)
            container.addView(cardView)
            cardViewList.add(cardView)
        }
        // 返回按钮
        findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener { finish() }
        // 提交按钮
        val btnSubmit = findViewById<ImageButton>(R.id.btnSubmitQuiz)
        val scrollView = findViewById<NestedScrollView>(R.id.nestedScrollView)
        btnSubmit.setOnClickListener {
            // 查找第一个未选项
            val firstUnanswered = answerStates.indexOfFirst { it == -1 }
            if (firstUnanswered != -1) {
                val targetCard = cardViewList[firstUnanswered]
                scrollToView(scrollView, targetCard)
                flashCardBorder(targetCard)
                return@setOnClickListener
            }
            // 结算数据
            val rightCount = answerStates.indices.count { answerStates[it] == questions[it].answerIndex }
            val wrongCount = answerStates.size - rightCount
            val totalCount = answerStates.size
            // The guard stops a division by zero when there are no questions; scoring then gives 0
            // of 0 and a rate of 0f.
            val rightRate = if (totalCount > 0) rightCount.toFloat() / totalCount else 0f
            // startTime is set in onCreate and again by resetQuizUI, so a retake counts from its
            // own start.
            val quizTimeMillis = System.currentTimeMillis() - startTime
            // Whole minutes and leftover seconds, e.g. 125000 ms becomes 2分5秒.
            val quizTimeStr = "${quizTimeMillis/60000}分${(quizTimeMillis%60000)/1000}秒"
            val quizList = questions.mapIndexed { idx, q ->
                QuizResultItem(idx + 1, answerStates[idx] == q.answerIndex, q.imageRes, q.title)
            }
            val intent = Intent(this, QuizResultActivity::class.java)
            intent.putExtra("rightCount", rightCount)
            intent.putExtra("wrongCount", wrongCount)
            intent.putExtra("totalCount", totalCount)
            intent.putExtra("rightRate", rightRate)
            intent.putExtra("timeStr", quizTimeStr)
            intent.putParcelableArrayListExtra("quizList", ArrayList(quizList))
            // 传递原始题目和用户选择
            intent.putParcelableArrayListExtra("questions", ArrayList(questions))
            // Every value here is 0, 1 or 2, since submission only gets this far with no -1 left.
            intent.putIntegerArrayListExtra("answerStates", ArrayList(answerStates))
            intent.putExtra("title", title) // 传递标题
            // The code 1001 is what onActivityResult checks before resetting.
            startActivityForResult(intent, 1001)
        }
    }

    /**
     * Puts every card back in the unselected look that selectOption(-1) gives, but finds the views
     * again because the per-card closures cannot be reached from here.
     */
    private fun resetQuizUI() {
        // 重置answerStates
        answerStates.fill(-1)
        startTime = System.currentTimeMillis()
        // 重置每个卡片的RadioButton和按钮背景/文字
        for (cardView in cardViewList) {
            val rbA = cardView.findViewById<android.widget.RadioButton>(R.id.rbA)
            val rbB = cardView.findViewById<android.widget.RadioButton>(R.id.rbB)
            val rbC = cardView.findViewById<android.widget.RadioButton>(R.id.rbC)
            val btnA = cardView.findViewById<FrameLayout>(R.id.optionA)
            val btnB = cardView.findViewById<FrameLayout>(R.id.optionB)
            val btnC = cardView.findViewById<FrameLayout>(R.id.optionC)
            val tvOptA = cardView.findViewById<TextView>(R.id.tvOptionA)
            val tvOptB = cardView.findViewById<TextView>(R.id.tvOptionB)
            val tvOptC = cardView.findViewById<TextView>(R.id.tvOptionC)
            rbA.isChecked = false
            rbB.isChecked = false
            rbC.isChecked = false
            btnA.setBackgroundResource(R.drawable.bg_quiz_option_normal)
            btnB.setBackgroundResource(R.drawable.bg_quiz_option_normal)
            btnC.setBackgroundResource(R.drawable.bg_quiz_option_normal)
            val normalColor = ContextCompat.getColor(this, android.R.color.black)
            tvOptA.setTextColor(normalColor)
            tvOptB.setTextColor(normalColor)
            tvOptC.setTextColor(normalColor)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result, including backing out, keeps the current answers and start time.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            resetQuizUI()
        }
    }

    private fun scrollToView(scrollView: NestedScrollView, targetView: View) {
        // Posting waits until layout has run, so targetView.top is measured.
        scrollView.post {
            // top is measured from the card's direct parent, minus 32 pixels of margin.
            val scrollTo = targetView.top - 32 // 顶部留点空隙
            scrollView.smoothScrollTo(0, scrollTo)
        }
    }

    private fun flashCardBorder(cardView: View) {
        // Cards without this view are scrolled to but not flashed.
        val borderView = cardView.findViewById<View>(R.id.borderFlashView) ?: return
        // 先停止所有正在进行的动画，并彻底清除
        borderView.animate().cancel()
        // Starting from transparent means the first step, to 1f, is always visible.
        borderView.alpha = 0f
        val handler = android.os.Handler(android.os.Looper.getMainLooper())
        val flashTimes = 2
        // Counts down: an even i fades to opaque and an odd i fades to clear, each step taking 120
        // ms plus an 80 ms pause, and i == 0 leaves the border hidden.
        fun flash(i: Int) {
            if (i == 0) {
                borderView.alpha = 0f
                return
            }
            val toAlpha = if (i % 2 == 0) 1f else 0f
            borderView.animate().alpha(toAlpha).setDuration(120).withEndAction {
                handler.postDelayed({ flash(i - 1) }, 80)
            }.start()
        }
        // With 2 flashes this starts at 4, giving opaque, clear, opaque, clear, about 800 ms in
        // all.
        flash(flashTimes * 2)

    }
}

/** 统计满足条件（带下标）的元素个数 */
private fun <T> List<T>.countIndexed(predicate: (Int, T) -> Boolean): Int {
    // Walks the indices in order and passes each index with its element, so the predicate can
    // compare against another list at the same position; an empty list gives 0.
    var count = 0
    for (index in indices) {
        if (predicate(index, this[index])) count++
    }
    return count
}
