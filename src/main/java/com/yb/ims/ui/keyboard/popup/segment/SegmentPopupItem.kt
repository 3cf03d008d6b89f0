/*
 * Describes a popup entry with text, an optional comment and a comment level, whose default action
 * commits its text through the input service. listOf builds entries from space-separated strings.
 * It gives each entry an action that commits the text and, when backToLang is set, also switches
 * to the keyboard type chosen for that text.
 */
package com.yb.ims.ui.keyboard.popup.segment

import com.yb.ims.core.YIMS
import com.yb.ims.ui.keyboard.boards.constrants.segments.keyboardTypeFor
import com.yb.ims.ui.keyboard.props.YKeyboardPropsPartial

data class SegmentPopupItem(
    val text: String,
    val comment: String?,
    val availableCommentLevel: Int,
    val action: SegmentPopupItem.() -> Unit = {
        YIMS.instance?.textInputManager?.commitText(text)
    },
) {
    companion object {
        fun listOf(
            backToLang: Boolean,
            rawItems: Array<String>,
        ): ArrayList<SegmentPopupItem> =
            rawItems
                .asList()
                .fold(
                    ArrayList(),
                    { acc, it ->
                        val segments = it.split(" ")
                        val text = segments[0]
                        val comment = segments.getOrNull(1)
                        // A missing third field gives level 0; for example "a b 2" yields text a,
                        // comment b, level 2, while "a" yields a null comment and level 0.
                        val commentLevel = segments.getOrElse(2, { "" })
                        val availableCommentLevel =
                            if (commentLevel.isNotEmpty()) {
                                commentLevel.toInt()
                            } else {
                                0
                            }
                        acc.add(
                            SegmentPopupItem(text, comment, availableCommentLevel) {
                                YIMS.instance?.textInputManager?.commitText(text)
                                // The keyboard type is derived from the committed text itself via
                                // keyboardTypeFor.
                                if (backToLang) {
                                    YIMS.instance?.viewModel?.applyKeyboardPropsPartial(
                                        YKeyboardPropsPartial(type = keyboardTypeFor(text)),
                                    )
                                }
                            },
                        )
                        acc
                    },
                )
    }
}
