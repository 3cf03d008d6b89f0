/*
 * Holds one timed input record with its candidate count and key code, with a custom hash and
 * string form.
 */
package com.yb.ims.app.activity.debug.pages

data class LogEntry(
    val input: String,
    val candidateLen: Int,
    val timeMs: Float,
    val keyCode: String,
) {
    /**
     * Combines all four fields with multiplier 31; the generated equals compares these same
     * fields, so equal entries hash alike.
     */
    override fun hashCode(): Int {
        var result = input.hashCode()
        result = result * 31 + keyCode.hashCode()
        result = result * 31 + candidateLen
        result = result * 31 + timeMs.hashCode()
        return result
    }

    override fun toString(): String {
        return "LogEntry(input=$input, keyCode=$keyCode, candidateLen=$candidateLen, timeMs=$timeMs)"
    }
}
