package com.yb.mobile.utils

/**
 * 按顺序合并多个 Map，后面的同名键覆盖前面的；返回保持插入顺序的新 Map
 */
fun <K, V> mergeMaps(vararg maps: Map<K, V>): MutableMap<K, V> =
    LinkedHashMap<K, V>().apply { maps.forEach { putAll(it) } }
