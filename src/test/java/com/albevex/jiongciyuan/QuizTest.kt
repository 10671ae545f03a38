package com.albevex.jiongciyuan

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.albevex.jiongciyuan.answer.AnswerFragment
import com.albevex.jiongciyuan.answer.QuizActivity
import com.albevex.jiongciyuan.answer.QuizAnalysisActivity
import com.albevex.jiongciyuan.answer.QuizQuestion
import com.albevex.jiongciyuan.answer.QuizResultActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity

@RunWith(RobolectricTestRunner::class)
class QuizTest {
    private fun answerFragment(): Pair<MainActivity, AnswerFragment> {
        SerialConfig.serverUrl = "http://127.0.0.1:9"
        val main = Robolectric.buildActivity(
            MainActivity::class.java, Intent().putExtra("tab_index", 2)
        ).setup().get()
        return main to main.supportFragmentManager.findFragmentByTag("tab2") as AnswerFragment
    }

    private fun Intent.questions() = getParcelableArrayListExtra<QuizQuestion>("questions")!!

    @Test
    fun quizListOpensEachSetWithItsQuestions() {
        val (main, answer) = answerFragment()
        answer.binding.layoutGongQijun.performClick()
        val quiz = main.nextStarted()!!
        assertEquals(QuizActivity::class.java.name, quiz.component!!.className)
        assertEquals("宫崎骏动画专场", quiz.getStringExtra("title"))
        assertEquals(9, quiz.questions().size)

        answer.binding.bannerContainer.performClick()
        assertEquals("热血少年漫画专场", main.nextStarted()!!.getStringExtra("title"))
        answer.binding.layoutPaomian.performClick()
        assertEquals("《日常》是一部什么类型的动画？", main.nextStarted()!!.questions()[0].title)

        answer.binding.recyclerView.layOut().getChildAt(2).performClick()
        val magic = main.nextStarted()!!
        assertEquals("魔法少女专场", magic.getStringExtra("title"))
        assertEquals(7, magic.questions().size)
    }

    /** Answers 宫崎骏动画专场 all right but the last question, whose answer is C, and submits. */
    private fun submittedQuiz(): Pair<QuizActivity, ShadowActivity.IntentForResult> {
        val (main, answer) = answerFragment()
        answer.binding.layoutGongQijun.performClick()
        val quiz = Robolectric.buildActivity(QuizActivity::class.java, main.nextStarted()).setup().get()
        val cards = quiz.findViewById<LinearLayout>(R.id.quizQuestionContainer)
        val options = listOf(R.id.optionA, R.id.optionB, R.id.optionC)
        listOf(1, 2, 0, 1, 0, 1, 1, 0, 0).forEachIndexed { i, option ->
            cards.getChildAt(i).findViewById<View>(options[option]).performClick()
        }
        quiz.findViewById<View>(R.id.btnSubmitQuiz).performClick()
        return quiz to shadowOf(quiz).nextStartedActivityForResult
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun quizWaitsForEveryAnswerThenOpensTheResult() {
        val (main, answer) = answerFragment()
        answer.binding.layoutGongQijun.performClick()
        val quiz = Robolectric.buildActivity(QuizActivity::class.java, main.nextStarted()).setup().get()
        assertEquals("共9题", text(quiz, R.id.tvQuizCount))
        val cards = quiz.findViewById<LinearLayout>(R.id.quizQuestionContainer)
        (0 until 8).forEach { cards.getChildAt(it).findViewById<View>(R.id.optionB).performClick() }
        quiz.findViewById<View>(R.id.btnSubmitQuiz).performClick()
        assertNull(quiz.nextStarted())

        val (_, result) = submittedQuiz()
        assertEquals(1001, result.requestCode)
        assertEquals(QuizResultActivity::class.java.name, result.intent.component!!.className)
        assertEquals(8, result.intent.getIntExtra("rightCount", 0))
        assertEquals(1, result.intent.getIntExtra("wrongCount", 0))
    }

    @Test
    fun resultShowsTheCountsAndRetryClearsTheQuiz() {
        val (quiz, forResult) = submittedQuiz()
        val result = Robolectric.buildActivity(QuizResultActivity::class.java, forResult.intent).setup().get()
        assertEquals("答对\n8题", text(result, R.id.tvRightCount))
        assertEquals("答错\n1题", text(result, R.id.tvWrongCount))
        assertEquals("正确率\n88%", text(result, R.id.tvRightRate))
        assertEquals(9, result.findViewById<RecyclerView>(R.id.recyclerQuizResult).adapter!!.itemCount)

        result.findViewById<View>(R.id.btnRetry).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(result).resultCode)
        assertTrue(result.isFinishing)
        shadowOf(quiz).receiveResult(forResult.intent, Activity.RESULT_OK, null)
        val cards = quiz.findViewById<LinearLayout>(R.id.quizQuestionContainer)
        assertTrue((0 until 9).none { i ->
            listOf(R.id.rbA, R.id.rbB, R.id.rbC).any { cards.getChildAt(i).findViewById<RadioButton>(it).isChecked }
        })
        while (quiz.nextStarted() != null) continue
        quiz.findViewById<View>(R.id.btnSubmitQuiz).performClick()
        assertNull(quiz.nextStarted())
    }

    @Test
    fun analysisShowsEachAnswerAndSendsTheNextRoundUp() {
        val (_, forResult) = submittedQuiz()
        val result = Robolectric.buildActivity(QuizResultActivity::class.java, forResult.intent).setup().get()
        result.findViewById<View>(R.id.btnAnalysis).performClick()
        val toAnalysis = shadowOf(result).nextStartedActivityForResult
        assertTrue(toAnalysis.requestCode >= 0)
        val analysis = Robolectric.buildActivity(QuizAnalysisActivity::class.java, toAnalysis.intent).setup().get()
        val last = texts(analysis.findViewById<RecyclerView>(R.id.recyclerQuizAnalysis).layOut().getChildAt(8))
        assertEquals("第9题", last[0])
        assertEquals("你的答案：人类女孩", last[1])
        assertEquals("正确答案：魔法精灵", last[3])
        assertTrue(last[4].startsWith("波妞原本是海神的女儿"))

        analysis.findViewById<View>(R.id.btnRetry).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(analysis).resultCode)
        shadowOf(result).receiveResult(toAnalysis.intent, Activity.RESULT_OK, null)
        assertTrue(result.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(result).resultCode)

        analysis.findViewById<View>(R.id.btnMore).performClick()
        val more = analysis.nextStarted()!!
        assertEquals(MainActivity::class.java.name, more.component!!.className)
        assertEquals(2, more.getIntExtra("tab_index", 0))
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP, more.flags)
    }
}
