package com.yb.ims.framework.util.datetime

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

fun formatIso8601Utc(timeMillis: Long?): String {
    val sdf: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
    sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"))

    // A null timeMillis formats the current time instead.
    return sdf.format(timeMillis?.let { Date(timeMillis) } ?: Date())
}
