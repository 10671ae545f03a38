/*
 * Points the item's cover at the server thumbnail URL, preloads that image on the main thread,
 * then loads the series detail.
 */
package com.albevex.jiongciyuan.homepage

import com.albevex.jiongciyuan.SerialConfig
import com.albevex.jiongciyuan.homepage.bean.BookItemBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 预加载单本书的封面和系列详情 */
internal suspend fun preloadBookDetail(item: BookItemBean, fragment: HomePageFragment) {
    val thumbnailUrl = "${SerialConfig.serverUrl}/api/v1/series/${item.id}/thumbnail"
    item.coverUrl = thumbnailUrl
    withContext(Dispatchers.Main) {
        fragment.preloadImage(thumbnailUrl)
    }
    // This runs only after the main-thread block returns, back on the caller's dispatcher.
    fragment.loadRecommendSeriesDetailSync(item.id)
}
