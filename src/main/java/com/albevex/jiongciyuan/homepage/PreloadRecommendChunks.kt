/*
 * Preloads recommendations in batches: each batch loads concurrently on IO, then the fragment
 * publishes on the main thread once per batch.
 */
package com.albevex.jiongciyuan.homepage

import com.albevex.jiongciyuan.homepage.bean.BookItemBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

/**
 * 分批并发预加载推荐书籍
 *
 * 每批 10 本，批内在 IO 线程并发执行；每批全部完成后切回主线程处理一次。
 */
internal suspend fun CoroutineScope.preloadRecommendChunks(
    remainingItems: List<BookItemBean>,
    fragment: HomePageFragment
) {
    // Batches run one after another, so 25 items give batches of 10, 10 and 5, and three
    // publishes.
    remainingItems.chunked(10).forEach { batch ->
        batch.map { item ->
            async(Dispatchers.IO) {
                preloadBookDetail(item, fragment)
            }
        }.awaitAll()

        withContext(Dispatchers.Main) {
            fragment.publishPreloadedRecommendationBooks()
        }
    }
}
