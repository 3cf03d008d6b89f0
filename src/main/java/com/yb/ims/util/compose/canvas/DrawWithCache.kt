package com.yb.ims.util.compose.canvas

// 缓存容器
val cache = mutableMapOf<Any, Any>()
