/*
 * Shows a page for picking the input layout: Chinese pinyin 9-key, Chinese pinyin 26-key or
 * English 26-key. It reads the combined keyboard props from the view model and marks the active
 * entry. Each entry goes through one shared switch lambda, which writes the chosen type, ascii
 * flag and mode, then returns the IME page to the keyboard. The back bar returns to the keyboard
 * without changing any props.
 */
@file:JvmName("YBoardKbdSelectionPage")
package com.yb.ims.ui.imspage.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.yb.ims.R
import com.yb.ims.components.YBoardCustomBar
import com.yb.ims.core.YBoardViewModel
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.helper.defaultPadding
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.theme.modifier.keyboardBackground
import com.yb.ims.ui.LocalVm
import com.yb.ims.ui.imspage.menu.components.MenuItem
import com.yb.ims.ui.imspage.menu.components.SettingsMenuItemSecond
import com.yb.ims.ui.imspage.toolbar.PaginatedGrid
import com.yb.ims.ui.keyboard.KeyboardType
import com.yb.ims.ui.keyboard.props.LangKbdMode
import com.yb.ims.util.compose.modifiers.PaddingFilter
import com.yb.ims.util.compose.modifiers.insetsPadding
import com.yb.ims.utils.LogUtils
import com.yb.mobile.biz.navigation.imspage.YBoardImsPage

@Composable
@Preview
fun YBoardKbdSelection() {
    val viewModel = LocalVm.current
    // The selector combines forceKeyboardProps with keyboardProps, so the highlighted entry
    // follows that merged view rather than the stored keyboardProps alone.
    val kbdPropsCombined by viewModel.useSelector {
        it.keyboardProps.merge(it.forceKeyboardProps)
    }

    // ascii selects the English layout mode, otherwise the Chinese layout mode is changed
    val switchKbd: (KeyboardType, Boolean, LangKbdMode) -> Unit = { type, ascii, mode ->
        LogUtils.e("switchKbd: $type, $ascii, ${mode.name}")
        if (ascii) {
            // Only enMode is written on this branch and zhMode is left alone, so a later switch
            // back to Chinese keeps the last Chinese mode. The trailing lambda moves the page back
            // to the keyboard.
            viewModel.updateKeyboardPropsFields(
                type = type,
                ascii = true,
                enMode = mode,
            ) {
                viewModel.update { it.copy(imsPage = YBoardImsPage.Keyboard) }
            }
        } else {
            // On the Chinese branch only zhMode is written, which keeps the English mode intact in
            // the same way.
            viewModel.updateKeyboardPropsFields(
                type = type,
                ascii = false,
                zhMode = mode
            ) {
                viewModel.update { it.copy(imsPage = YBoardImsPage.Keyboard) }
            }
        }
    }
    // run makes ascii, zhMode and enMode readable inside each isActive lambda. For example,
    // ascii=false with zhMode=T9 marks only the first entry, and ascii=true with enMode=T26 marks
    // only the third.
    val menuItems = kbdPropsCombined.run {
        listOf<MenuItem>(
            MenuItem(
                icon = R.drawable.ic_kbd_zh9,
                text = "拼音 9 键",
                isActive = {
                    !ascii && zhMode == LangKbdMode.T9
                },
                spm = "mode_zh9",
                action = remember<YBoardViewModel.() -> Unit>(switchKbd) {
                    {
                        // The action has YBoardViewModel as its receiver but ignores it and calls
                        // the captured switchKbd, which uses viewModel from LocalVm.
                        switchKbd(KeyboardType.Lang, false, LangKbdMode.T9)
                    }
                },
            ),
            MenuItem(
                icon = R.drawable.ic_kbd_zh26,
                text = "拼音 26 键",
                isActive = {
                    !ascii && zhMode == LangKbdMode.T26
                },
                spm = "mode_zh26",
                action = remember<YBoardViewModel.() -> Unit>(switchKbd) {
                    {
                        switchKbd(KeyboardType.Lang, false, LangKbdMode.T26)
                    }
                },
            ),
            MenuItem(
                icon = R.drawable.ic_kbd_en26,
                text = "英文 26 键",
                isActive = {
                    ascii && enMode == LangKbdMode.T26
                },
                spm = "mode_en26",
                action = remember<YBoardViewModel.() -> Unit>(switchKbd) {
                    {
                        switchKbd(KeyboardType.Lang, true, LangKbdMode.T26)
                    }
                },
            )
        )
    }
    // Backgrounds are layered in order: a solid bg colour, keyboardBackground, then a gradient
    // from bgAddition at the top to bg at the bottom. Inset padding is applied to the bottom edge
    // only.
    Column(
        modifier = Modifier
            .background(YTheme.getColor("bg"), RectangleShape)
            .keyboardBackground()
            .background(
                brush = Brush.verticalGradient(
                    0f to YTheme.getColor("bgAddition"),
                    1f to YTheme.getColor("bg"),
                )
            )
            .insetsPadding(
                paddingValues = defaultPadding,
                filter = PaddingFilter.bottomOnly
            ),
        verticalArrangement = Arrangement.Top
    ) {
        // Back only changes imsPage, so the keyboard props stay as they were.
        YBoardCustomBar(
            onBack = {
                viewModel.update { it.copy(imsPage = YBoardImsPage.Keyboard) }
            },
        )
        // weight(1f) lets the grid take the height left below the bar. Each item is drawn by
        // SettingsMenuItemSecond with the modifier the grid supplies, and the grid's third lambda
        // argument is ignored.
        PaginatedGrid(
            data = menuItems,
            modifier = Modifier
                .fillMaxWidth(1f)
                .weight(1f)
                .padding(horizontal = scaleDp(18), vertical = scaleDp(12))
                .clip(RoundedCornerShape(12.dp))
                .background(
                    color = YTheme.getColor("surface").copy(alpha = 0.65f)
                ),
            dprWidth = 100
        ) { item, m, _ ->
            SettingsMenuItemSecond(item, m)
        }
    }
}
