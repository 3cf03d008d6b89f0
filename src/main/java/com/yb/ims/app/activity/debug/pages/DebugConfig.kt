/*
 * Describes one debug setting: a title, a storage key, selectable options, a default value,
 * optional description and hint texts, and a callback run with the chosen option.
 */
package com.yb.ims.app.activity.debug.pages

import android.content.Context
import com.yb.mobile.utils.AppManager

/**
 * The default onSetValue toasts the title with the option's label, or its value when the label is
 * null; the secondary constructor uses an empty string cast to T as defaultValue.
 */
data class DebugConfig<T>(
    val title: String,
    val storageKey: String,
    val options: List<DebugOption<T>>,
    val defaultValue: T,
    val description: String? = null,
    val hint: String? = null,
    val onSetValue: (Context, DebugOption<T>) -> Unit = { _, v ->
        AppManager.showToast("$title 已成功设置为 ${v.label ?: v.value}")
    }
){
    // 默认值固定为空字符串
    @Suppress("UNCHECKED_CAST")
    constructor(
        title: String,
        storageKey: String,
        options: List<DebugOption<T>>,
        description: String? = null,
        hint: String? = null,
        onSetValue: (Context, DebugOption<T>) -> Unit = { _, v ->
            AppManager.showToast("$title 已成功设置为 ${v.label ?: v.value}")
        }
    ) : this(title, storageKey, options, "" as T, description, hint, onSetValue)
}
