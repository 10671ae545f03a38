/*
 * Supplies a fixed, in-memory set of four home-page entries and three orderings of them. allList
 * is built once, when the object is first accessed. recommendList refers to that same list, and
 * hotList and finishList pick its entries by index, so all the lists share the same HomeItemBean
 * instances. The all property returns allList itself on every read.
 */
package com.albevex.jiongciyuan.homepage.bean

import com.albevex.jiongciyuan.R

object HomePageData {

    /**
     * 首页数据集合
     */
    internal val allList: List<HomeItemBean> = listOf(

            // 进击的巨人 最终季
            HomeItemBean(
                image = R.mipmap.ic_app,
                imageUrl = "https://files.example/049/97651753345660_1f7709ee9d01009b15.png",
                name = "进击的巨人 最终季",
                type = "TV动画 / 热血",
                tag = "更新至 12 集",
                score = 9.8f,
                playCount = 1280f,
                followCount = 892f,
                desc = "这个巨人无论在什么时代，都会为了追求自由而不断前进，为了自由而战。其名为——进击的巨人。终于揭开了墙外的真相和巨人的真面目。至今为止，人与巨人的战斗仍在继续……",
                tags = listOf("热血", "战斗", "奇幻", "冒险")
            ),

            // 咒术回战 第二季
            HomeItemBean(
                image = R.mipmap.ic_app,
                imageUrl = "https://files.example/049/28481753345660_edba799b6e72b70905.png",
                name = "咒术回战 第二季",
                type = "TV动画 / 奇幻",
                tag = "更新至 8 集",
                score = 9.2f,
                playCount = 1100f,
                followCount = 650f,
                desc = "少年为救人吞下咒物，卷入咒术世界的战斗。",
                tags = listOf("热血", "奇幻", "战斗")
            ),

            // 间谍过家家 第二季
            HomeItemBean(
                image = R.mipmap.ic_app,
                imageUrl = "https://files.example/049/51551753345660_c5e09e6b82cd1df7d6.png",
                name = "间谍过家家 第二季",
                type = "TV动画 / 喜剧",
                tag = "更新至 10 集",
                score = 8.9f,
                playCount = 900f,
                followCount = 500f,
                desc = "间谍、杀手、超能力者组成的临时家庭，爆笑又温馨。",
                tags = listOf("喜剧", "家庭", "治愈")
            ),

            // 我推的孩子
            HomeItemBean(
                image = R.mipmap.ic_app,
                imageUrl = "https://files.example/049/33041753345660_0c750700115d642ab7.png",
                name = "我推的孩子",
                type = "TV动画 / 恋爱",
                tag = "更新至 6 集",
                score = 8.7f,
                playCount = 700f,
                followCount = 420f,
                desc = "偶像与粉丝之间的羁绊与成长。",
                tags = listOf("恋爱", "偶像", "成长")
            )
        )

    /**
     * 分组数据：推荐、热门、完结
     */
    val recommendList: List<HomeItemBean> = allList

    /**
     * Relies on recommendList already being set, which holds because property initializers run in
     * declaration order. Indices 1, 3, 0, 2 give the entries scored 9.2, 8.7, 9.8 and 8.9. Each
     * index must stay below allList's size of four, or initializing the object throws
     * IndexOutOfBoundsException.
     */
    val hotList: List<HomeItemBean> = listOf(
            recommendList[1],
            recommendList[3],
            recommendList[0],
            recommendList[2]
        )

    /**
     * Indices 2, 0, 1, 3 give another ordering of the same four objects, scored 8.9, 9.8, 9.2 and
     * 8.7. Like hotList, it holds each entry exactly once.
     */
    val finishList: List<HomeItemBean> = listOf(
            recommendList[2],
            recommendList[0],
            recommendList[1],
            recommendList[3]
        )

    /**
     * 获取全部展示数据
     */
    val all: List<HomeItemBean>
        get() = allList
}
