/*
 * Keeps an in-memory, newest-first log of input codes shortened by deletion.
 */
package com.yb.ims.data.feedback

/**
 * 输入纠错统计：输入码被删短（退格改正）时记一行 "旧输入 -> 新输入"，最新的在前
 */
object InputErrorTracker {
    var input: String = ""
        private set

    fun track(oldTyped: String, newTyped: String) {
        // For example "nihao" to "niha" is logged; "nihao" to "nix" is not.
        if (oldTyped.isNotEmpty() && newTyped.length < oldTyped.length && oldTyped.startsWith(newTyped)) {
            input = "$oldTyped -> $newTyped\n$input"
        }
    }
}
