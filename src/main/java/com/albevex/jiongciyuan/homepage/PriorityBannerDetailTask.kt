/*
 * Prepares one banner item by setting its thumbnail URL, calling preloadImage on the main
 * dispatcher, and then loading its detail through loadBannerSeriesDetailSync.
 */
package com.albevex.jiongciyuan.homepage

import com.albevex.jiongciyuan.SerialConfig
import com.albevex.jiongciyuan.homepage.bean.BookItemBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PriorityBannerDetailTask(
    private val item: BookItemBean,
    private val owner: HomePageFragment
) {
    suspend operator fun invoke() = owner.run {
        val coverUrl = "${SerialConfig.serverUrl}/api/v1/series/${item.id}/thumbnail"
        item.coverUrl = coverUrl
        // withContext suspends until preloadImage returns, so the detail load starts after it.
        withContext(Dispatchers.Main) { preloadImage(coverUrl) }
        loadBannerSeriesDetailSync(item.id)
    }
}
