/*
 * Builds a serializable snapshot of an Android EditorInfo. Null text fields become empty strings,
 * inputType is reduced to a scene name, and the Enter-key label and no-enter-action flag come from
 * the sibling extension helpers.
 */
package com.yb.ims.helper.editorinfo

import android.text.InputType
import android.view.inputmethod.EditorInfo
import kotlinx.serialization.Serializable

@Serializable
data class YEditorInfo(
    val packageName: String,
    val appName: String,
    val hint: String,
    val label: String,
    val actionLabel: String,
    // 输入场景
    val inputScene: String,
    // 输入框操作
    val enterAction: String,
    // 是否为多行输入
    val isMultiline: Boolean,
) {
    /**
     * isMultiline is true exactly when IME_FLAG_NO_ENTER_ACTION is set, and in that case
     * enterAction is always 换行.
     */
    constructor(editorInfo: EditorInfo) : this(
        editorInfo.packageName,
        getAppName(editorInfo),
        (editorInfo.hintText ?: "").toString(),
        (editorInfo.label ?: "").toString(),
        (editorInfo.actionLabel ?: "").toString(),
        inputSceneOf(editorInfo),
        editorInfo.getImeActionLabel(),
        editorInfo.hasNoEnterAction(),
    )
}

// Variation bits are checked only for the text class; a numeric password gives password and any
// other non-text class gives normal_text
private fun inputSceneOf(editorInfo: EditorInfo) = if ((editorInfo.inputType and InputType.TYPE_MASK_CLASS) != InputType.TYPE_CLASS_TEXT) {
    // Class and variation are masked together, so a number field yields password only with the
    // password variation; plain TYPE_CLASS_NUMBER yields normal_text.
    if ((editorInfo.inputType and (InputType.TYPE_MASK_CLASS or InputType.TYPE_MASK_VARIATION)) ==
        (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD)) "password" else "normal_text"
} else when (editorInfo.inputType and InputType.TYPE_MASK_VARIATION) {
    // Variation values are compared exactly, and flag bits such as multi-line lie outside this
    // mask, so they never change the scene.
    InputType.TYPE_TEXT_VARIATION_PASSWORD -> "password"
    InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD -> "password"
    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD -> "password"
    InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS -> "email_address"
    InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE -> "short_msg"
    InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS -> "post_address"
    InputType.TYPE_TEXT_VARIATION_URI -> "uri"
    InputType.TYPE_TEXT_VARIATION_EMAIL_SUBJECT -> "email_subject"
    InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS -> "email_address"

    else -> "normal_text"
}
