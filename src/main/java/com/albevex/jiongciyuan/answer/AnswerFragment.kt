/*
 * Shows the answer screen: a vertical list of quiz topics, fixed topic cards and a banner, each of
 * which opens QuizActivity for one topic. Every launch path packs the same three extras: a title,
 * an image resource and the question list. The question list comes from getQuizQuestions, which
 * looks up that exact title string. getMockData supplies the list rows, whose titles match the
 * four named branches of getQuizQuestions, while the cards and banner hardcode their titles.
 * Remote pictures for the banner and cards are loaded with Glide into views found by id, with the
 * app icon shown as placeholder.
 */
package com.albevex.jiongciyuan.answer

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.albevex.jiongciyuan.R
import com.albevex.jiongciyuan.base.EngineFragment
import com.albevex.jiongciyuan.databinding.FragmentAnswerBinding

/**
 * binding is inherited from EngineFragment and typed to the answer layout passed to its
 * constructor.
 */
class AnswerFragment : EngineFragment<FragmentAnswerBinding>(R.layout.fragment_answer) {
    override fun initView() {
        // The list needs a layout manager before it can lay out rows; LinearLayoutManager with
        // default settings gives a single vertical column.
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // The lambda handed to AnswerAdapter receives the clicked row's AnswerItemBean and
        // launches the quiz for that row's title.
        val adapter = AnswerAdapter { item ->
            val intent = Intent(requireContext(), QuizActivity::class.java)
            // These three keys are used by every launch in this method (the adapter, four cards
            // and the banner), so renaming one means editing all six blocks.
            intent.putExtra("title", item.title)
            intent.putExtra("image", item.image)
            // putParcelableArrayListExtra takes an ArrayList of Parcelable, so the List from
            // getQuizQuestions is copied into one, which also requires QuizQuestion to be
            // Parcelable. A title with no matching branch still yields two sample questions, never
            // an empty list.
            intent.putParcelableArrayListExtra("questions", ArrayList(getQuizQuestions(item.title)))
            startActivity(intent)
        }
        binding.recyclerView.adapter = adapter
        // The adapter is attached before data is submitted; the rows are the fixed entries from
        // getMockData, so the list always shows the same four topics.
        adapter.submitList(getMockData())
        // 电影 Card 点击事件
        binding.layoutGongQijun.setOnClickListener {
            // Card launches repeat the adapter's steps with literal titles. Each literal must
            // equal a when key in getQuizQuestions character for character, otherwise the quiz
            // receives the two sample questions.
            val intent = Intent(requireContext(), QuizActivity::class.java)
            intent.putExtra("title", "宫崎骏动画专场")
            // Cards pass the app icon resource id as the image extra, while list rows pass
            // item.image.
            intent.putExtra("image", R.mipmap.ic_app)
            intent.putParcelableArrayListExtra("questions", ArrayList(getQuizQuestions("宫崎骏动画专场")))
            startActivity(intent)
        }
        // 动漫 Card 点击事件
        binding.layoutReXue.setOnClickListener {
            val intent = Intent(requireContext(), QuizActivity::class.java)
            intent.putExtra("title", "热血少年漫画专场")
            intent.putExtra("image", R.mipmap.ic_app)
            intent.putParcelableArrayListExtra("questions", ArrayList(getQuizQuestions("热血少年漫画专场")))
            startActivity(intent)
        }

        // 动漫 Card 点击事件
        binding.layoutMagic.setOnClickListener {
            val intent = Intent(requireContext(), QuizActivity::class.java)
            intent.putExtra("title", "魔法少女专场")
            intent.putExtra("image", R.mipmap.ic_app)
            intent.putParcelableArrayListExtra("questions", ArrayList(getQuizQuestions("魔法少女专场")))
            startActivity(intent)
        }
        // 动漫 Card 点击事件
        binding.layoutPaomian.setOnClickListener {
            val intent = Intent(requireContext(), QuizActivity::class.java)
            intent.putExtra("title", "泡面番专场")
            intent.putExtra("image", R.mipmap.ic_app)
            intent.putParcelableArrayListExtra("questions", ArrayList(getQuizQuestions("泡面番专场")))
            startActivity(intent)
        }

        // The banner opens the same topic as the layoutReXue card, with identical extras.
        binding.bannerContainer.setOnClickListener {
            val intent = Intent(requireContext(), QuizActivity::class.java)
            intent.putExtra("title", "热血少年漫画专场")
            intent.putExtra("image", R.mipmap.ic_app)
            intent.putParcelableArrayListExtra("questions", ArrayList(getQuizQuestions("热血少年漫画专场")))
            startActivity(intent)
        }
        // The lookup on the root uses a safe call, so a layout without this id skips the image
        // load instead of throwing.
        binding.root.findViewById<com.csdn.roundview.RoundImageView>(R.id.bannerImage)?.let {
            // Glide.with(this) ties the request to this fragment's lifecycle, so the load is
            // cancelled when the fragment goes away; the app icon is shown until the remote
            // picture arrives.
            Glide.with(this)
                .load("https://cdn.sample-host.example/049/60891753345725_f230009da8a459664b.png")
                .placeholder(R.mipmap.ic_app)
                .into(it)
        }

        // Each card thumbnail below follows the banner's pattern: looked up by its own id, filled
        // from its own remote address, with the same placeholder.
        binding.root.findViewById<com.csdn.roundview.RoundImageView>(R.id.ivBanner)?.let {
            Glide.with(this)
                .load("https://cdn.sample-host.example/049/44881753345859_54ef5d9cb13a358ad2.png")
                .placeholder(R.mipmap.ic_app)
                .into(it)
        }
        binding.root.findViewById<com.csdn.roundview.RoundImageView>(R.id.ivGongQijun)?.let {
            Glide.with(this)
                .load("https://cdn.sample-host.example/049/45521753345858_850d382c125a3c1297.png")
                .placeholder(R.mipmap.ic_app)
                .into(it)
        }

        binding.root.findViewById<com.csdn.roundview.RoundImageView>(R.id.ivReXue)?.let {
            Glide.with(this)
                .load("https://cdn.sample-host.example/049/39641753345724_183506f3647280c960.png")
                .placeholder(R.mipmap.ic_app)
                .into(it)
        }

        binding.root.findViewById<com.csdn.roundview.RoundImageView>(R.id.ivMagic)?.let {
            Glide.with(this)
                .load("https://cdn.sample-host.example/049/88381753345724_898879f6803692df05.png")
                .placeholder(R.mipmap.ic_app)
                .into(it)
        }
        binding.root.findViewById<com.csdn.roundview.RoundImageView>(R.id.ivPaomian)?.let {
            Glide.with(this)
                .load("https://cdn.sample-host.example/049/48251753345725_c368b78bbf154a4aa0.png")
                .placeholder(R.mipmap.ic_app)
                .into(it)
        }
    }
    /**
     * Nothing is loaded here; all content is built synchronously in initView.
     */
    override fun initData() {}

    /**
     * Each entry pairs a title with display strings for question count, time limit and
     * participation, and the titles are the keys getQuizQuestions switches on. The counts in the
     * text are not computed: 9, 5, 7 and 5 match the current list sizes, so adding or removing a
     * question requires editing the matching string by hand.
     */
    private fun getMockData(): List<AnswerItemBean> = listOf(
        AnswerItemBean(
            R.mipmap.ic_app,
            "https://cdn.sample-host.example/049/75761753345725_ba6f3c848a611db771.png",
            "宫崎骏动画专场",
            "9题｜时限 20分钟",
            "12,345人已参与｜平均分78",
        ),
        AnswerItemBean(
            R.mipmap.ic_app,
            "https://cdn.sample-host.example/049/46681753345725_73199bc3973026b90c.png",
            "热血少年漫画专场",
            "5题｜时限 10分钟",
            "8,765人已参与｜平均分80",
        ),
        AnswerItemBean(
            R.mipmap.ic_app,
            "https://cdn.sample-host.example/049/35421753345725_9a0fb5d370f16a8f94.png",
            "魔法少女专场",
            "7题｜时限 16分钟",
            "6,543人已参与｜平均分82",
        ),
        AnswerItemBean(
            R.mipmap.ic_app,
            "https://cdn.sample-host.example/049/91301753345725_974993aeb5a16cd52e.png",
            "泡面番专场",
            "5题｜时限 10分钟",
            "6,543人已参与｜平均分80",
        )
    )

    /**
     * Builds a fresh list on every call, chosen by exact string equality on title. Each
     * QuizQuestion takes a prompt, three options, an int and an image resource. Every int here is
     * 0, 1 or 2, a valid zero-based position in its three options, so reordering options means
     * updating it.
     */
    private fun getQuizQuestions(title: String): List<QuizQuestion> {
        // For example, "魔法少女专场" matches the third branch and yields seven questions. Any title not
        // listed, including one with an extra space, falls to else and gets the two sample
        // questions.
        return when (title) {
            "宫崎骏动画专场" -> listOf(
                QuizQuestion(
                    "《龙猫》中，龙猫的真实身份是什么？",
                    listOf("森林之神", "自然精灵", "邻居家的宠物"),
                    1,
                    R.mipmap.ic_app
                ),
                QuizQuestion(
                    "千寻的父母因为吃了什么变成猪？",
                    listOf("神明的贡品", "魔法的食物", "贪婪的美食"),
                    2,
                    R.mipmap.ic_app
                ),
                QuizQuestion(
                    "《天空之城》中，飞行石的颜色是什么？",
                    listOf("蓝色", "绿色", "红色"),
                    0,
                    R.mipmap.ic_app
                ),
                QuizQuestion(
                    "《龙猫》中龙猫第一次出现时，姐妹俩在做什么？",
                    listOf("寻找迷路的父亲", "在雨中等待公交车", "在后院种树祈祷"),
                    1,
                    R.mipmap.ic_app
                ),
                QuizQuestion(
                    "《千与千寻》里，白龙的真实身份是？",
                    listOf("河神\"琥珀川\"", "汤婆婆的儿子", "人类世界的少年"),
                    0,
                    R.mipmap.ic_app
                ),

                QuizQuestion(
                    "《哈尔的移动城堡》中，哈尔的魔法老师是谁？",
                    listOf("苏菲", "玛鲁希夫人", "马鲁克"),
                    1,
                    R.mipmap.ic_app
                ),

                QuizQuestion(
                    "《魔女宅急便》里琪琪的黑猫伙伴叫什么名字？",
                    listOf("莉莉", "吉吉", "多多"),
                    1,
                    R.mipmap.ic_app
                ),

                QuizQuestion(
                    "《幽灵公主》中，被诅咒的少年叫什么？",
                    listOf("阿席达卡", "桑", "乙事主"),
                    0,
                    R.mipmap.ic_app
                ),

                QuizQuestion(
                    "《悬崖上的波妞》中，波妞原本是什么身份？",
                    listOf("人类女孩", "人鱼公主", "魔法精灵"),
                    2,
                    R.mipmap.ic_app
                )

            )

            "热血少年漫画专场" -> listOf(
                QuizQuestion(
                    "《火影忍者》中，鸣人的父亲是谁？",
                    listOf("自来也", "四代目火影", "三代目火影"),
                    1,
                    R.mipmap.ic_app
                ),
                QuizQuestion(
                    "《海贼王》中，路飞的第一个伙伴是谁？",
                    listOf("索隆", "娜美", "乌索普"),
                    0,
                    R.mipmap.ic_app
                ),
                QuizQuestion(
                    "《死神》中，黑崎一护的斩魄刀叫什么？",
                    listOf("斩月", "天锁斩月", "月牙天冲"),
                    1,
                    R.mipmap.ic_app
                ),
                QuizQuestion(
                    "《死神》中，朽木露琪亚的斩魄刀叫什么？",
                    listOf("袖白雪", "千本樱", "神枪"),
                    0,
                    R.mipmap.ic_app
                ),
                QuizQuestion(
                    "《死神》中，井上织姬的斩魄刀叫什么？",
                    listOf("袖白雪", "千本樱", "神枪"),
                    1,
                    R.mipmap.ic_app
                )

            )

            "魔法少女专场" -> listOf(
                QuizQuestion(
                    "《魔法少女小圆》中，小圆的契约使者是谁？",
                    listOf("丘比", "小黑", "小白"),
                    0,
                    R.mipmap.ic_app
                ),
                QuizQuestion(
                    "《魔法少女小圆》中，晓美焰的能力是什么？",
                    listOf("时间操作", "空间移动", "治愈"),
                    0,
                    R.mipmap.ic_app
                ),
                QuizQuestion(
                    "《魔法少女奈叶》中，奈叶的武器叫什么？",
                    listOf("智能终端", "魔法棒", "魔法书"),
                    0,
                    R.mipmap.ic_app
                ),
                QuizQuestion(
                    "《美少女战士》中，月野兔的身份是？",
                    listOf("水手月亮", "水手火星", "水手木星"),
                    0,
                    R.mipmap.ic_app
                ),
                QuizQuestion(
                    "《小魔女DoReMi》中，DoReMi的梦想是什么？",
                    listOf("成为魔女", "成为偶像", "成为画家"),
                    0,
                    R.mipmap.ic_app
                ),
                QuizQuestion(
                    "《守护甜心》中，亚梦拥有多少个守护蛋？",
                    listOf("3个", "4个", "5个"),
                    1,
                    R.mipmap.ic_app
                ),
                QuizQuestion(
                    "《魔法禁书目录》中，御坂美琴的能力是什么？",
                    listOf("超电磁炮", "幻想杀手", "空间移动"),
                    0,
                    R.mipmap.ic_app
                )

            )

            "泡面番专场" -> listOf(
                QuizQuestion(
                    "《日常》是一部什么类型的动画？",
                    listOf("日常系", "战斗系", "科幻系"),
                    0,
                    R.mipmap.ic_app
                ),
                QuizQuestion(
                    "《干物妹！小埋》是一部什么类型的动画？",
                    listOf("日常系", "战斗系", "科幻系"),
                    0,
                    R.mipmap.ic_app
                ),
                QuizQuestion(
                    "《干物妹！小埋》中，小埋的哥哥是什么职业？",
                    listOf("学生", "上班族", "自由职业"),
                    1,
                    R.mipmap.ic_app
                ),
                QuizQuestion(
                    "《小林家的龙女仆》中，托尔的真实身份是什么？",
                    listOf("龙族", "魔法少女", "外星人"),
                    0,
                    R.mipmap.ic_app
                ),
                QuizQuestion(
                    "《请问您今天要来点兔子吗？》的主要场景是哪里？",
                    listOf("咖啡店", "学校", "便利店"),
                    0,
                    R.mipmap.ic_app
                )
            )

            else -> listOf(
                QuizQuestion("示例题目1", listOf("A选项", "B选项", "C选项"), 0, R.mipmap.ic_app),
                QuizQuestion("示例题目2", listOf("A选项", "B选项", "C选项"), 1, R.mipmap.ic_app),
            )
        }
    }
}
