/*
 * Holds a key's fixed appearance: composable lambdas give the index text and label for an Int,
 * next to optional image lists, a comment pair, a layout weight and side paddings.
 */
package com.yb.ims.ui.keyboard

import androidx.compose.runtime.Composable

data class YBoardKeyFixedStyle(
    val keyIndex: @Composable (Int) -> String? = { null },
    val label: @Composable (Int) -> String = { "" },
    val labelImg: List<Int>? = null,
    val labelImgActive: List<Int>? = null,
    val comment: Pair<Int, String>? = null,
    val weight: Float = 1.0f,
    val paddingLeft: Float = 0.0f,
    val paddingRight: Float = 0.0f
) {
    // Wraps a fixed index string in a lambda that ignores its Int, and leaves both image lists
    // null.
    constructor(
        keyIndex:  String?,
        label:  @Composable (Int) -> String = { "" },
        comment: Pair<Int, String>? = null,
        weight: Float = 1.0f,
        paddingLeft: Float = 0.0f,
        paddingRight: Float = 0.0f
    ) : this( { keyIndex }, label, labelImg = null, labelImgActive = null, comment, weight, paddingLeft, paddingRight )
}
