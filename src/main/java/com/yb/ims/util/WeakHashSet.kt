package com.yb.ims.util

import java.util.Collections
import java.util.WeakHashMap

/**
 * 弱引用集合：元素不被集合强引用，被回收后自动移出
 */
class WeakHashSet<T> : MutableSet<T> by Collections.newSetFromMap(WeakHashMap<T, Boolean>())
