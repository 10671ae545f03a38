/*
 * Stand-in for the reward-video ad service, which is not rebuilt here. Like a billing stand-in it
 * answers "not rewarded" (onFailure); only a test's own call may set [rewardForTest].
 */
package com.albevex.jiongciyuan.ad

import android.app.Activity
import androidx.annotation.VisibleForTesting

object AdUtil {

    @VisibleForTesting
    var rewardForTest = false

    interface AdListener {
        fun onSuccess()
        fun onFailure()
    }

    /** The answer comes later on the main thread, as the end of a watched ad would. */
    fun requestRewardAd(activity: Activity, listener: AdListener) {
        activity.window.decorView.post {
            if (rewardForTest) listener.onSuccess() else listener.onFailure()
        }
    }
}
