// Stand-in for the diff_match_patch text-diff class that DiffText imports from this package but the
// tree does not hold: the members DiffText calls, under the names of the original. It diffs by
// characters: common prefix and suffix first, then a longest-common-subsequence table on the rest.
package com.yb.ims.util.text

import java.util.LinkedList

class diff_match_patch {
    /** Seconds a diff may take; 0 or less means no limit. */
    var Diff_Timeout: Float = 1.0f

    enum class Operation { DELETE, INSERT, EQUAL }

    class Diff(var operation: Operation, var text: String) {
        override fun toString() = "Diff($operation,\"$text\")"
        override fun equals(other: Any?) = other is Diff && other.operation == operation && other.text == text
        override fun hashCode() = operation.hashCode() * 31 + text.hashCode()
    }

    /**
     * The diffs that turn [text1] into [text2], in order. [checklines] is accepted for the line
     * mode of the original and has no effect here; past [deadline] (epoch ms) the middle part is
     * reported as one delete and one insert.
     */
    fun diff_main(deadline: Long, text1: String, text2: String, checklines: Boolean): LinkedList<Diff> {
        val diffs = LinkedList<Diff>()
        if (text1 == text2) {
            if (text1.isNotEmpty()) diffs.add(Diff(Operation.EQUAL, text1))
            return diffs
        }
        val prefix = text1.commonPrefixWith(text2).length
        val suffix = text1.substring(prefix).commonSuffixWith(text2.substring(prefix)).length
        val a = text1.substring(prefix, text1.length - suffix)
        val b = text2.substring(prefix, text2.length - suffix)
        if (prefix > 0) diffs.add(Diff(Operation.EQUAL, text1.substring(0, prefix)))
        if (System.currentTimeMillis() > deadline || a.isEmpty() || b.isEmpty()) {
            if (a.isNotEmpty()) diffs.add(Diff(Operation.DELETE, a))
            if (b.isNotEmpty()) diffs.add(Diff(Operation.INSERT, b))
        } else {
            // lcs[i][k]: length of the longest common subsequence of a[i..] and b[k..]
            val lcs = Array(a.length + 1) { IntArray(b.length + 1) }
            for (i in a.length - 1 downTo 0) for (k in b.length - 1 downTo 0) {
                lcs[i][k] = if (a[i] == b[k]) lcs[i + 1][k + 1] + 1 else maxOf(lcs[i + 1][k], lcs[i][k + 1])
            }
            var i = 0
            var k = 0
            while (i < a.length || k < b.length) {
                when {
                    i < a.length && k < b.length && a[i] == b[k] -> { add(diffs, Operation.EQUAL, a[i]); i++; k++ }
                    k < b.length && (i == a.length || lcs[i][k + 1] >= lcs[i + 1][k]) -> { add(diffs, Operation.INSERT, b[k]); k++ }
                    else -> { add(diffs, Operation.DELETE, a[i]); i++ }
                }
            }
        }
        if (suffix > 0) add(diffs, Operation.EQUAL, text1.substring(text1.length - suffix))
        return diffs
    }

    /**
     * Semantic cleanup: an equality no longer than the edits on both sides of it is folded into
     * them, so the result shows whole changed words rather than scattered single characters.
     */
    fun diff_cleanupSemantic(diffs: LinkedList<Diff>) {
        var changed = true
        while (changed) {
            changed = false
            for (n in 1 until diffs.size - 1) {
                val eq = diffs[n]
                if (eq.operation != Operation.EQUAL) continue
                val before = diffs[n - 1]
                val after = diffs[n + 1]
                if (before.operation == Operation.EQUAL || after.operation == Operation.EQUAL) continue
                if (eq.text.length <= before.text.length && eq.text.length <= after.text.length) {
                    diffs.removeAt(n)
                    diffs.add(n - 1, Diff(Operation.DELETE, eq.text))
                    diffs.add(n, Diff(Operation.INSERT, eq.text))
                    changed = true
                    break
                }
            }
            // Gather each run of edits into one delete followed by one insert.
            val merged = LinkedList<Diff>()
            var del = StringBuilder()
            var ins = StringBuilder()
            fun flush() {
                if (del.isNotEmpty()) merged.add(Diff(Operation.DELETE, del.toString()))
                if (ins.isNotEmpty()) merged.add(Diff(Operation.INSERT, ins.toString()))
                del = StringBuilder(); ins = StringBuilder()
            }
            for (d in diffs) when (d.operation) {
                Operation.DELETE -> del.append(d.text)
                Operation.INSERT -> ins.append(d.text)
                Operation.EQUAL -> { flush(); if (merged.lastOrNull()?.operation == Operation.EQUAL) merged.last.text += d.text else merged.add(Diff(Operation.EQUAL, d.text)) }
            }
            flush()
            if (merged != diffs) { diffs.clear(); diffs.addAll(merged) }
        }
    }

    private fun add(diffs: LinkedList<Diff>, op: Operation, text: Any) {
        val last = diffs.lastOrNull()
        if (last != null && last.operation == op) last.text += text.toString() else diffs.add(Diff(op, text.toString()))
    }
}
