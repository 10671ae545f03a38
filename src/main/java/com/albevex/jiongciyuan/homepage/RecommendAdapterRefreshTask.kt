/*
 * Notifies recommendBookAdapter of a full data change; invoke switches no dispatcher itself.
 */
package com.albevex.jiongciyuan.homepage

internal class RecommendAdapterRefreshTask(
    private val owner: HomePageFragment
) {
    suspend operator fun invoke() = owner.run {
        recommendBookAdapter.notifyDataSetChanged()
    }
}
