/*
 * Shows a kaomoji picker inside the input method, with one swipeable grid page per category and a
 * tab bar underneath. rememberCategoryList pairs kaomojiCategories with a history list stored
 * under "LatestKaomoji". HorizontalPager and IconTextNavigate share one pagerState, so swiping and
 * tapping tabs move the same page. Picking an item adds it to the history, commits the text
 * through the shared editor, and returns the IME to the keyboard page.
 */
package com.yb.ims.ui.imspage.kaomoji

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import com.yb.ims.components.YBoardCustomBar
import com.yb.ims.components.navigate.IconTextNavItem
import com.yb.ims.components.navigate.IconTextNavigate
import com.yb.ims.core.YIMS
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.modifier.keyboardBackground
import com.yb.ims.ui.LocalVm
import com.yb.ims.ui.keyboard.boards.constrants.kaomojiCategories
import com.yb.mobile.biz.navigation.imspage.YBoardImsPage
import com.yb.mobile.utils.compose.hooks.ListPreferenceOptions
import kotlinx.coroutines.launch

@Composable
fun KaomojiPage() {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // This value reaches only ListPreferenceOptions, as the size option for the history list.
    val maxSize = 16
    val (cacheHistoryList, historyKaomojis) = rememberCategoryList(
        kaomojiCategories,
        "LatestKaomoji",
        ListPreferenceOptions(maxSize),
    )
    // The page count follows historyKaomojis.size, not maxSize, which only goes into
    // ListPreferenceOptions.
    val pagerState = rememberPagerState(pageCount = { historyKaomojis.size })
    // The click handler below reads tabList.value, so it uses the list built in the latest
    // composition.
    val tabList = rememberUpdatedState(
        historyKaomojis.map {
            IconTextNavItem(it.title, null)
        }
    )
    val ime = LocalVm.current
    // The layers are drawn in order: the solid "bg" color, then keyboardBackground, then a
    // vertical gradient from "bgAddition" at the top to "bg" at the bottom.
    Box(
        Modifier
            .background(color = YTheme.getColor("bg"), shape = RectangleShape)
            .keyboardBackground()
            .background(
                brush = Brush.verticalGradient(
                    0.0f to YTheme.getColor("bgAddition") ,
                    1.0f to YTheme.getColor("bg"),
                ),
            ),
        Alignment.TopStart,

        ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement  = Arrangement.Top,
            horizontalAlignment  = Alignment.Start,
        ) {
            // 顶部工具栏
            YBoardCustomBar(onBack = {ime.update {
                // The back action swaps only imsPage in the shared state, leaving all other fields
                // as they are.
                it.copy(imsPage= YBoardImsPage.Keyboard)
            } })
            // 中间的颜文字分页，可左右滑动
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .weight(1f, fill = true)
                    .fillMaxWidth(),
            ) { page ->
                KaomojiGridView(
                    historyKaomojis[page], Modifier.fillMaxSize(),
                    onEmptyLatest = {
                        scope.launch {
                            // Page 1 is the category after the first. The grid calls this
                            // callback, named onEmptyLatest, instead of the user being left on
                            // that page.
                            pagerState.scrollToPage(1)
                        }
                    }, onItemClick = {
                        cacheHistoryList.addValue(it)
                        YIMS.sharedInstance?.editorInstance?.commitText(it, true, true)
                        ime.update {
                            // The switch back to the keyboard comes after the history update and
                            // the commit, so each pick closes the picker.
                            it.copy(imsPage = YBoardImsPage.Keyboard)
                        }
                    },
                )
            }
            IconTextNavigate(
                tabList.value,
                pagerState,
            ) {
                // indexOf returns the first equal item, or -1 when the item is not in the current
                // list.
                val index = tabList.value.indexOf(it)
                scope.launch {
                    // scrollToPage is a suspend call, so it runs in the remembered scope and jumps
                    // to the page without animating.
                    pagerState.scrollToPage(index)
                }
            }

        }


    }

}
