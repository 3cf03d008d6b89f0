/*
 * Describes one stored value of type T, with a default returned when nothing is stored.
 */
package com.yb.ims.framework

interface IStorageItem<T> {
    val defaultValue: T

    fun get(): T

    fun set(value: T)
}
