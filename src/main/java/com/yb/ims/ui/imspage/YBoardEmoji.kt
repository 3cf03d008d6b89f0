/*
 * Shows the emoji keyboard as a category grid, prefixed by a recent category when the stored emoji
 * list is non-empty. Pressing an emoji commits it as text and appends it to that stored list.
 */
package com.yb.ims.ui.imspage

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.yb.ims.R
import com.yb.ims.core.TextInputManager
import com.yb.ims.theme.modifier.keyboardBackground
import com.yb.ims.ui.LocalVm
import com.yb.ims.ui.keyboard.boards.components.Category
import com.yb.ims.ui.keyboard.boards.components.GridExplorer
import com.yb.ims.ui.keyboard.boards.constrants.categories
import com.yb.ims.utils.LogUtils
import com.yb.mobile.utils.compose.hooks.ListPreferenceOptions
import com.yb.mobile.utils.compose.hooks.useListPreference

@Preview
@Composable
fun YBoardEmoji() {
    val vm = LocalVm.current
    // This runs on every composition, not once.
    LogUtils.logInfo("emoji 有 ${categories.size} 类，共 ${categories.sumOf { it.items.size }} 个\n${categories.joinToString(" ") { it.text }}")
    val lastEmoji = useListPreference(
        key = "LatestEmoji",
        emptyList(),
        options = ListPreferenceOptions(40)
    )

    // Whether the recent category is shown is decided once, on first composition
    val hasRecent = remember { lastEmoji.state.value.isNotEmpty() }
    // hasRecent is remembered, so if the list starts empty, pressing an emoji adds no recent
    // category until this composable is created again. When the category is shown, its items
    // follow the current preference value.
    val emojis = if (hasRecent) listOf(
        Category(R.drawable.ic_emoji_recent, "最近", null, lastEmoji.state.value)
    ) + categories else categories
    val pair = Pair(lastEmoji, emojis)
    val(lastEmojiPass, emojisPass) = rememberUpdatedState(pair).value

    GridExplorer(
        emojisPass,
        modifier = Modifier.keyboardBackground(),
        onPress = {
            TextInputManager.getInstance().commitText(it)
            lastEmojiPass.addValue(it)
        })
}
