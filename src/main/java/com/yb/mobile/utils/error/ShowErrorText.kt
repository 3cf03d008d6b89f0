/*
 * Shows an error message only when it carries the [youngboard] marker, with the marker stripped;
 * otherwise the default text is returned.
 */
package com.yb.mobile.utils.error

fun cleanMessage(str: String?, defaultText: String): String {
    if (str != null && str.isNotEmpty() && str.contains("[youngboard]")) {
        return str.replace("[youngboard]", "")
    }
    return defaultText
}

fun errorText(defaultText: String, error: Throwable): String {
    return cleanMessage(error.message, defaultText)
}
