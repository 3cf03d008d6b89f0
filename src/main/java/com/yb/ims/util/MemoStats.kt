/*
 * Atomic counters of memo cache hits and misses.
 */
package com.yb.ims.util

import java.util.concurrent.atomic.AtomicLong

object MemoStats {
    val hits = AtomicLong(0)
    val misses = AtomicLong(0)

    override fun toString(): String {
        // 3 hits and 1 miss print hitRate=75.00%; no lookups print 0.00.
        return "MemoStats(hits=$hits, misses=$misses, hitRate=${"%.2f".format(if (hits.get() + misses.get() == 0L) 0.0 else hits.get().toDouble() / (hits.get() + misses.get()) * 100)}%)"
    }
}
