package com.albevex.jiongciyuan.answer

/** 统计满足条件（带下标）的元素个数 */
private fun <T> List<T>.countIndexed(predicate: (Int, T) -> Boolean): Int {
    // Empty list returns 0; predicate runs once per index, in order.
    var count = 0
    for (index in indices) {
        if (predicate(index, this[index])) count++
    }
    return count
}
