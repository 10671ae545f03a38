/*
 * Holds app-wide settings: the reward-ad count and gate, and the server address.
 */
package com.albevex.jiongciyuan

object SerialConfig {
    /** Reward ads to watch before the app unlocks. */
    val adNum = 3

    /** 1: locked items and follows need a reward ad. */
    val adFlag = 1

    /** Base address of the comics server. */
    var serverUrl = "http://127.0.0.1:8080"
}
