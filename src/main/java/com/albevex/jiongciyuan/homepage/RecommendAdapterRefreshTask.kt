package com.albevex.jiongciyuan.homepage

private class RecommendAdapterRefreshTask(
    private val owner: HomePageFragment
) {
    /**
     * Runs in the caller's context, so invoke it from the main thread.
     */
    suspend operator fun invoke() = owner.run {
        recommendBookAdapter.notifyDataSetChanged()
    }
}
