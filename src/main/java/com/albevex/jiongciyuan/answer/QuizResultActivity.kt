/*
 * Shows the outcome of a finished quiz, using values the launching screen puts into the Intent
 * extras: the time, right and wrong counts, the correct rate, a per-question list for a
 * RecyclerView, and a title that picks the header image. The analysis button joins the "quizList",
 * "questions" and "answerStates" extras by position into QuizAnalysisItem rows, then opens
 * QuizAnalysisActivity for a result with request code 1002. Both the retry button and a RESULT_OK
 * coming back from a started activity set RESULT_OK here and finish, so the caller gets one reset
 * signal either way. The back button finishes without setting a result.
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
import com.albevex.jiongciyuan.R
import com.albevex.jiongciyuan.widget.CircleProgressView

class QuizResultActivity : AppCompatActivity() {

    /**
     * Reads every extra once, when the screen is created. A missing extra falls back to an empty
     * list, 0, or "--", so the screen still shows something when a key is absent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quiz_result)
        // 设置状态栏为白色，图标为深色
        statusBarColor(ContextCompat.getColor(this, R.color.white))
        darkMode(true)

        val quizList = intent.getParcelableArrayListExtra<QuizResultItem>("quizList") ?: arrayListOf()
        val rightCount = intent.getIntExtra("rightCount", 0)
        val wrongCount = intent.getIntExtra("wrongCount", 0)
        // totalCount comes from its own extra. It is not computed from rightCount plus wrongCount
        // or from the list size, so it is shown as given.
        val totalCount = intent.getIntExtra("totalCount", 0)
        val rightRate = intent.getFloatExtra("rightRate", 0f)
        val timeStr = intent.getStringExtra("timeStr") ?: "--"

        findViewById<TextView>(R.id.tvQuizTime).text = "用时：$timeStr"
        findViewById<TextView>(R.id.tvRightCount).text = "答对\n${rightCount}题"
        findViewById<TextView>(R.id.tvWrongCount).text = "答错\n${wrongCount}题"
        // rightRate is treated as a fraction. It is multiplied by 100 and truncated, so 0.666
        // becomes 66.6 and is shown as 66%.
        findViewById<TextView>(R.id.tvRightRate).text = "正确率\n${(rightRate*100).toInt()}%"

        // 进度条视图
        val circleProgressView = findViewById<CircleProgressView>(R.id.circleProgress)
        // 进度条显示答对数和总题数
        circleProgressView.setProgress(rightCount.toLong(), totalCount.toLong())

        // 动态设置标题图片
        val title = intent.getStringExtra("title") ?: ""
        val ivQuizTitle = findViewById<AppCompatImageView>(R.id.tvQuizTitle)
        // Matches the exact title string. An empty or unknown title uses the default image, which
        // "宫崎骏动画专场" also uses.
        val titleRes = when (title) {
            "热血少年漫画专场" -> R.mipmap.ic_answer_title1
            "魔法少女专场" -> R.mipmap.ic_answer_title2
            "宫崎骏动画专场" -> R.mipmap.ic_answer_title
            "泡面番专场" -> R.mipmap.ic_answer_title3
            else -> R.mipmap.ic_answer_title
        }
        ivQuizTitle.setImageResource(titleRes)

        val recycler = findViewById<RecyclerView>(R.id.recyclerQuizResult)
        recycler.layoutManager = LinearLayoutManager(this)
        // The adapter gets the same quizList that the analysis loop walks, so the list rows and
        // the analysis rows line up one to one.
        recycler.adapter = QuizResultAdapter(quizList)

        // 再测一次按钮
        findViewById<TextView>(R.id.btnRetry).setOnClickListener {
            // 通知调用方重置
            setResult(RESULT_OK)
            // setResult must come before finish() so the caller receives RESULT_OK when this
            // screen closes.
            finish()
        }

        // 答题解析按钮
        findViewById<TextView>(R.id.btnAnalysis).setOnClickListener {
            // 构造答案解析数据
            val questions = intent.getParcelableArrayListExtra<QuizQuestion>("questions") ?: arrayListOf()
            // These extras are read on each click from the same Intent, so repeated clicks build
            // the same list.
            val answerStates = intent.getIntegerArrayListExtra("answerStates") ?: arrayListOf()
            val analysisList = ArrayList<QuizAnalysisItem>()
            // The loop runs over quizList, not over questions. getOrNull turns shorter lists into
            // fallbacks instead of exceptions. For example, with 5 result rows and 4 questions,
            // row 5 gets an empty question, "--" as the correct answer and "未作答" as your answer.
            for (i in quizList.indices) {
                val q = questions.getOrNull(i)
                val optionIndex = answerStates.getOrNull(i)
                // Only option indexes 0 to 2 are looked up. A missing question, a missing state or
                // any other index all show "未作答".
                val selectedText = if (optionIndex != null && optionIndex in 0..2 && q != null) q.options[optionIndex] else "未作答"
                // Shows "--" when there is no question at position i.
                val correctText = q?.let { question ->
                    question.options[question.answerIndex]
                } ?: "--"
                // index is 1-based for display. isRight is copied from quizList and is not worked
                // out by comparing selectedText with correctText.
                analysisList.add(
                    QuizAnalysisItem(
                        index = i + 1,
                        question = q?.title ?: "",
                        yourAnswer = selectedText,
                        isRight = quizList[i].isRight,
                        correctAnswer = correctText,
                        analysis = getAnalysisText(q?.title ?: "", correctText)
                    )
                )
            }
            val intentAnalysis = Intent(this, QuizAnalysisActivity::class.java)
            intentAnalysis.putParcelableArrayListExtra("analysisList", analysisList)
            // 传递 title
            intentAnalysis.putExtra("title", intent.getStringExtra("title") ?: "")
            // The result of this launch is handled in onActivityResult, which closes this screen
            // too when the analysis screen returns RESULT_OK.
            startActivityForResult(intentAnalysis, 1002)
        }

        // 返回按钮
        findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
    }

    /**
     * requestCode is not checked, so any started activity that returns RESULT_OK makes this screen
     * pass RESULT_OK on to its own caller and close.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // 通知调用方重置
            setResult(RESULT_OK)
            finish()
        }
    }

    // 根据题目返回对应的解析文本
    private fun getAnalysisText(question: String, answer: String): String {
        // Looks up the text by the exact question title. An unmatched title, and the empty title
        // used when a question is missing, both get the default message.
        return when (question) {
            "千寻的父母因为吃了什么变成猪？" -> "千寻的父母因贪吃神灵世界的食物，违反了规则，被惩罚变成猪。这一设定不仅是对贪婪的讽刺，也隐喻了人类在欲望面前容易迷失自我。影片通过这一情节，警示观众要懂得克制和尊重他人世界的规则。"
            "《小魔女DoReMi》中，DoReMi的梦想是什么？" -> "DoReMi的梦想是成为真正的魔女。她的成长故事充满了童趣与励志，鼓励孩子们勇敢追梦。"
            "《美少女战士》中，月野兔的身份是？" -> "月野兔是水手月亮，也是月亮王国的公主。她的成长历程象征着爱与正义的力量。"
            "《小林家的龙女仆》中，托尔的真实身份是什么？" -> "托尔原本是强大的龙族，因缘际会变成人类女仆。她与小林的日常生活充满奇幻与温情。"
            "《天空之城》中，飞行石的颜色是什么？" -> "飞行石是天空之城拉普达的核心能源，通体发出神秘的蓝色光芒。蓝色象征着希望、科技与和平，也代表着人与自然、科技与伦理之间的平衡。影片借飞行石之谜，探讨了科技发展与人性善恶的关系。"
            "《魔女宅急便》中，琪琪的黑猫伙伴叫什么名字？" -> "吉吉是琪琪的魔法宠物兼朋友，陪伴琪琪成长。吉吉不仅是琪琪的倾诉对象，也象征着独立成长过程中的孤独与陪伴。影片通过吉吉的幽默与忠诚，展现了友情与自我成长的主题。"

            "《魔法禁书目录》中，御坂美琴的能力是什么？" -> "御坂美琴的能力是“超电磁炮”，为学园都市Level 5超能力者之一，象征着科学与超自然的结合。"
            "《魔法少女小圆》中，小圆的契约使者是谁？" -> "小圆的契约使者是丘比。丘比以理性和冷静著称，代表着无情的契约与代价，是推动剧情发展的关键角色。"
            "《哈尔的移动城堡》中，哈尔的魔法老师是谁？" -> "哈尔的魔法老师是玛鲁希夫人（萨莉曼夫人），她是王国的首席魔法师，地位崇高。影片中，萨莉曼夫人象征着权威与秩序，与哈尔的自由浪漫形成鲜明对比。她的角色推动了哈尔成长与自我救赎的过程。"
            "《日常》是一部什么类型的动画？" -> "《日常》以夸张幽默的手法展现生活琐事，是日常系动画的代表作。其无厘头的剧情和角色互动深受观众喜爱。"
            "《千与千寻》里，白龙的真实身份是？" -> "白龙原名琥珀川，是一条河神。因河流被填埋而失去记忆，成为汤婆婆的弟子。千寻帮助白龙找回本名，象征着人与自然的联系与救赎。影片通过白龙的故事，呼吁人们关注环境保护与自我认同。"
            "《死神》中，朽木露琪亚的斩魄刀叫什么？" -> "朽木露琪亚的斩魄刀名为袖白雪，被誉为最美的冰雪系斩魄刀。其能力与露琪亚的性格和成长密切相关。"

            "《死神》中，井上织姬的斩魄刀叫什么？" -> "井上织姬并没有斩魄刀，她的能力是“盾舜六花”，属于治愈与防御型的特殊能力。此题考查对角色设定的细致了解。"
            "《魔法少女奈叶》中，奈叶的武器叫什么？" -> "奈叶的武器是智能终端“升华之杖”，能根据战斗需要变形和升级，体现了魔法少女题材的科技幻想色彩。"
            "《死神》中，黑崎一护的斩魄刀叫什么？" -> "黑崎一护的斩魄刀名为斩月，是他灵魂力量的象征。斩月不仅是武器，更是他与内心力量对话的桥梁。"
            "《请问您今天要来点兔子吗？》的主要场景是哪里？" -> "主要场景是咖啡店“Rabbit House”，少女们的日常围绕咖啡店展开，充满治愈与轻松氛围。"
            "《幽灵公主》中，被诅咒的少年叫什么？" -> "阿席达卡是艾米西族的王子，为救村庄被野猪神诅咒。他踏上寻找解咒之旅，见证了人与自然的冲突与和解。影片通过阿席达卡的经历，探讨了宽容、和平与生态平衡的重要性。"
            "《守护甜心》中，亚梦拥有多少个守护蛋？" -> "亚梦拥有4个守护蛋，分别代表她内心不同的梦想与性格。守护蛋的设定丰富了角色的多样性。"

            "《魔法少女小圆》中，晓美焰的能力是什么？" -> "晓美焰拥有操控时间的能力。她多次回到过去试图拯救小圆，展现了坚定的友情和牺牲精神。"
            "《龙猫》中龙猫第一次出现时，姐妹俩在做什么？" -> "小月和小梅在雨夜公交站等父亲时，龙猫首次现身。这个场景成为动画史上的经典，展现了童真、守护与温暖。龙猫撑伞的画面象征着希望和陪伴，也让观众感受到亲情与自然的力量。"
            "《干物妹！小埋》中，小埋的哥哥是什么职业？" -> "小埋的哥哥土间太平是上班族，负责照顾妹妹。两人的互动充满温馨与搞笑。"
            "《龙猫》中，龙猫的真实身份是什么？" -> "龙猫是宫崎骏笔下的经典形象，象征着大自然的守护神。它并非传统意义上的神明，而是森林中自然精灵的化身，代表人与自然和谐共处的美好愿景。影片通过龙猫的神秘与温柔，唤起观众对童年、自然与想象力的珍视。"
            "《悬崖上的波妞》中，波妞原本是什么身份？" -> "波妞原本是海神的女儿，一条拥有魔法的小金鱼。她渴望成为人类，象征着对自由与爱的追求。影片通过波妞的冒险，表达了亲情、勇气和人与自然共生的美好愿望。"
            "《海贼王》中，路飞的第一个伙伴是谁？" -> "路飞的第一个伙伴是索隆。索隆以三刀流剑术著称，是草帽海贼团的副船长。两人的结伴开启了伟大航路的冒险，也体现了友情与梦想的主题。"
            "《干物妹！小埋》是一部什么类型的动画？" -> "《干物妹！小埋》属于日常系动画，讲述了小埋在家与外的反差生活，展现了现代宅文化的趣味。"
            "《火影忍者》中，鸣人的父亲是谁？" -> "鸣人的父亲是四代目火影——波风水门。他不仅是木叶村的英雄，也是牺牲自我保护村子的典范。水门的身份揭晓后，进一步丰富了鸣人的成长背景和家族情感线。"
            else -> "本题暂无详细解析，欢迎补充。"
        }
    }
}
