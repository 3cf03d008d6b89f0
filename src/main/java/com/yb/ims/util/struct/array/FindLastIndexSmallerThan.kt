/*
 * Finds the last position in an ascending list whose value does not exceed a given item.
 */
package com.yb.ims.util.struct.array

/**
 * 找出有序list中最后一个小于等于item的值的索引，没有则返回-1。
 */
inline fun <reified T : Comparable<T>> List<T>.findLastIndexSmallerValueThan(item: T): Int {
    var result = -1
    for (i in indices) {
        if (get(i) <= item) {
            result = i
        } else {
            // Stops at the first larger element, e.g. [1, 3, 5] with 4 returns 1.
            break
        }
    }
    return result
}
