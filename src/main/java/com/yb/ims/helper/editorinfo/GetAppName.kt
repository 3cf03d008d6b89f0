/*
 * Resolves an editor's package to a display name through appNameMap, else the fallback label.
 */
package com.yb.ims.helper.editorinfo

import android.view.inputmethod.EditorInfo

fun getAppName(info: EditorInfo?): String = appNameMap.getOrDefault(info?.packageName ?: "", "未匹配应用名").trim()
