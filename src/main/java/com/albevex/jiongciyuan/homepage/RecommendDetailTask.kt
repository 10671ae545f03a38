/*
 * Prepares one recommended item: sets its thumbnail URL, calls preloadImage on the main
 * dispatcher, then loads its detail via loadRecommendSeriesDetailSync.
 */
package com.albevex.jiongciyuan.homepage

import com.albevex.jiongciyuan.SerialConfig
import com.albevex.jiongciyuan.homepage.bean.BookItemBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RecommendDetailTask(
    private val item: BookItemBean,
    private val owner: HomePageFragment
) {
    suspend operator fun invoke() = owner.run {
        val coverUrl = "${SerialConfig.serverUrl}/api/v1/series/${item.id}/thumbnail"
        // The URL is stored on the item before loading begins.
        item.coverUrl = coverUrl
        withContext(Dispatchers.Main) { preloadImage(coverUrl) }
        loadRecommendSeriesDetailSync(item.id)
    }
}
