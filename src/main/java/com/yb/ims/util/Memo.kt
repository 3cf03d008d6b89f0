/*
 * Caches call results in a process-wide map keyed by their argument arrays, counting hits and
 * misses in MemoStats.
 */
package com.yb.ims.util

import java.util.concurrent.ConcurrentHashMap

val cache = ConcurrentHashMap<CacheKey, Any>()

@Suppress("UNCHECKED_CAST")
fun <R : Any> ((Array<out Any?>) -> R).memoize(vararg args: Any?): R {
    val key = CacheKey(args)
    val cached = cache[key]
    if (cached != null) {
        MemoStats.hits.incrementAndGet()
        return cached as R
    }
    MemoStats.misses.incrementAndGet()
    return this(args).also { cache[key] = it }
}

/** Caches [block]'s result under [args] (compared element by element). */
fun <R : Any> memoize(block: () -> R, vararg args: Any?): R = { _: Array<out Any?> -> block() }.memoize(*args)

/**
 * Makes map lookup compare array contents deeply instead of identity; arrayOf(1, "a") built twice
 * gives equal keys.
 */
class CacheKey(val args: Array<out Any?>) {
    override fun equals(other: Any?): Boolean = other is CacheKey && args.contentDeepEquals(other.args)
    override fun hashCode(): Int = args.contentDeepHashCode()
}
