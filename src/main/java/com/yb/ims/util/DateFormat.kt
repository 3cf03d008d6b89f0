package com.yb.ims.util

import java.text.SimpleDateFormat
import java.util.Locale

/** The date-time format of log and report texts, e.g. 2024-05-01 12:30:45. */
val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
