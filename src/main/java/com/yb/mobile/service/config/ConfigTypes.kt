package com.yb.mobile.service.config

// Values of all String constants declared on YConfig
val configKeys = YConfig::class.java.declaredFields
	.filter { it.type == String::class.java }
	.map { it.get(null) as String }
	.toList()
