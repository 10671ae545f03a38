/*
 * Fetches each item in remainingItems concurrently on the IO dispatcher, waits for all of them,
 * then runs the preloadBannerDataMainBlock block on the main dispatcher.
 */
package com.albevex.jiongciyuan.homepage

import com.albevex.jiongciyuan.SerialConfig
import com.albevex.jiongciyuan.homepage.bean.BookItemBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

internal class PreloadBannerDataTask(
    private val remainingItems: List<BookItemBean>,
    private val owner: HomePageFragment
) {
    suspend operator fun invoke(scope: CoroutineScope) = owner.run {
        // Load every remaining banner item in parallel, then finish on the main thread
        remainingItems.map { item ->
            scope.async(Dispatchers.IO) {
                val coverUrl = "${SerialConfig.serverUrl}/api/v1/series/${item.id}/thumbnail"
                // For example, an item with id 7 gets serverUrl followed by
                // /api/v1/series/7/thumbnail.
                item.coverUrl = coverUrl
                withContext(Dispatchers.Main) { preloadImage(coverUrl) }
                loadBannerSeriesDetailSync(item.id)
            }
        }.awaitAll()
        // This runs only after every async finishes; if any one throws, awaitAll rethrows and this
        // step is skipped.
        withContext(Dispatchers.Main, preloadBannerDataMainBlock(owner))
    }
}
