/*
 * Converts numbers to pixels using the system display density, and to byte counts in multiples of
 * 1024.
 */
package com.albevex.jiongciyuan.base

import android.content.res.Resources

/**
 * toInt truncates, so 1.5 at density 1.0 gives 1.
 */
val Number.dp: Int
    get() = (Resources.getSystem().displayMetrics.density * toFloat()).toInt()

val Number.sp: Int
    get() = (Resources.getSystem().displayMetrics.scaledDensity * toFloat()).toInt()

val Number.KB: Long
    get() = toLong() * 1024

val Number.MB: Long
    get() = KB * 1024

val Number.GB: Long
    get() = MB * 1024
