/*
 * Draws a scrollable column of tappable rows inside a styled key container, with row height taken
 * from the keyboard layout's design width. When the IME context has spellings, the rows show the
 * pinyin spellings of its first key, longest first, and a tap passes that spelling to Rime.
 * Otherwise the rows show the given symbols, and a tap commits the symbol text straight to the
 * editor.
 */
package com.yb.ims.ui.keyboard.boards.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.draw.clip
import com.yb.ims.components.YTextCanvas
import com.yb.ims.core.YIMS
import com.yb.ims.ime.core.Rime
import com.yb.ims.theme.currentTheme
import com.yb.ims.theme.helper.keyboardDesignWidthByMode
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.theme.hooks.useKeyCodeConfig
import com.yb.ims.theme.skin.YKeyboardModeConfig
import com.yb.ims.theme.YTheme
import com.yb.ims.ui.LocalVm
import com.yb.ims.util.compose.modifiers.borderBottom
import com.yb.ims.utils.LogUtils
import com.yb.mobile.ui.base.noRippleClickable

@Composable
fun SideSymbolView(
        symbols: List<String>,
        modifier: Modifier = Modifier,
        keyboardModeConfig: YKeyboardModeConfig? = null,

        ) {
    val scrollState = rememberScrollState()
    // Style, padding and background for this view come from the key code config entry
    // "SIDE_SYMBOL_LIST".
    val config = useKeyCodeConfig(keyboardModeConfig, "SIDE_SYMBOL_LIST");
    val vm = LocalVm.current
    val spellings = vm.useSelector { it.imeContext.spellings }
    // Spellings of the first key, longest pinyin first
    val prefixes = rememberUpdatedState(spellings.value?.let {
        // Only the map's first key is used; an empty map, or a key with a null list, leaves
        // prefixes null.
        it.keys.firstOrNull()?.let { firstKey ->
            it.get(firstKey)?.sortedWith { a, b ->
                b.pinyin.length.compareTo(a.pinyin.length)
            }
        }
    })

    LogUtils.e("t9 prefixes: ${prefixes.value},\n${spellings.value}")

    val boxStyle = config.style?.bg?.boxStyle
    // Only entries 0 and 2 are used below, and they are subtracted from the body height.
    val padding = config.style?.padding ?: listOf(0.0f, 0.0f, 0.0f, 0.0f)
    // The design width for the current layout mode is taken as a base, three quarters of it is
    // kept, and the vertical padding is removed; the !! throws if the mode has no entry. Example:
    // width 400 gives 300, and padding 10 and 10 leaves 280.
    val bodyDp = (currentTheme().useSelector { it.layoutMode }.value.let { keyboardDesignWidthByMode[it] })!! / 4f * 3f -
            (padding[2] + padding[0])

    // Four rows fit the body, so 280 gives rows 70 high before scaling.
    val height = bodyDp / 4

    val radius = boxStyle?.borderRadius ?: 0

    // Both a null and an empty spelling list fall back to the caller's symbols.
    val usePrefixes = prefixes.value != null && prefixes.value!!.isNotEmpty()
    val realSymbols = if (usePrefixes) prefixes.value!!.map { it.pinyin } else symbols

    YKeyContainer(
            mergedKeyStyle = config.style, isPressed = false, modifier = modifier
    ) {
        Column(
                modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(radius.scaleDp()))
                        .verticalScroll(scrollState),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
        ) {
            // The index lines up with prefixes because realSymbols maps them in the same order.
            realSymbols.forEachIndexed { index, it ->
                Box(
                        modifier = Modifier
                                .fillMaxWidth()
                                .height(height.scaleDp())
                                .borderBottom(0.5f.dp, YTheme.getColor("borderSideSymbol"))
                                .noRippleClickable(onClick = {
                                    if (usePrefixes) {
                                        LogUtils.e("添加单字匹配前缀：$it")
                                        // The whole spelling object at this row is sent to Rime,
                                        // not only its pinyin string.
                                        val preItem = prefixes.value?.get(index)
                                        Rime.selectBySyllable(preItem)
                                    } else YIMS.getInstance().editorInstance.commitText(it);
                                }),
                ) {
                    YTextCanvas(it, config.style?.label, modifier = Modifier.align(Alignment.Center))
                }
            }
        }
    }
}
