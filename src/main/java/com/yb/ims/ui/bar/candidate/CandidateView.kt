/*
 * Renders the candidate bar as a horizontally scrolling row followed by an optional trailing icon.
 * Candidates, keyboard properties, the highlight index and prediction state are read through the
 * view model's select calls. Symbol and Num26 keyboards show the fixed symbolList instead of
 * engine candidates. Each new candidate array scrolls back to the first item, shifted by however
 * much that item's measured width exceeds the container. The trailing icon either clears
 * predictions or switches the page to the candidate grid.
 */
package com.yb.ims.ui.bar.candidate

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.yb.ims.R
import com.yb.ims.core.YIMS
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.helper.LayoutModeInfo
import com.yb.ims.theme.helper.scaled
import com.yb.ims.ui.LocalYBoardViewModel
import com.yb.ims.ui.keyboard.KeyboardType
import com.yb.mobile.biz.navigation.imspage.YBoardImsPage
import com.yb.mobile.ui.base.click

import kotlinx.coroutines.launch

/**
 * Fixed entries used whenever the keyboard type enables the symbol list; their onPressed here only
 * re-runs focus().
 */
val symbolList = listOf(
    "%", "&", "+", "……", "《", "》", "「", "」", "·", "_", "=", "*", "×", "÷", "『", "』", "【", "】", "\\"
)

@Composable
fun YBoardCandidate(modifier: Modifier = Modifier) {
    val vm = LocalYBoardViewModel.current
    // A null menu yields an empty array, so the row is empty and the icon choice depends on
    // prediction state alone.
    val candidates by vm.select { it.rime.menu?.candidates ?: emptyArray() }
    val kbdProps by vm.select { it.keyboardProps() }

    // 使用中文符号表
    val useSymbolList = kbdProps.type == KeyboardType.Symbol || kbdProps.type == KeyboardType.Num26

    // 高亮候选字
    val highlightIndex by vm.select { it.rime.menu?.highlightedCandidateIndex ?: -1 }

    // 联想功能
    val isPredicting by vm.select { it.predict.isPredicting }

    // 列表滚动
    val scope = rememberCoroutineScope()
    val listState = rememberLazyListState()
    val layoutMode = LayoutModeInfo.current
    // Container width in pixels: layout width minus 44, times scale, converted from dp; for
    // example, width 400 at scale 1 gives 356 dp worth of pixels.
    val containerWidth = LocalDensity.current.run { ((layoutMode.width - 44) * layoutMode.scale).dp.toPx() }
    // Pixel width of candidate 0, written by its onGloballyPositioned callback; it is 0 until that
    // item has been laid out.
    var firstItemWidth by remember { mutableStateOf(0) }
    // 首个候选词宽于容器时，滚动到能看到其末尾
    fun focus() {
        // Returns early only when there are no candidates and the symbol list is off, so symbol
        // keyboards still scroll.
        if (candidates.isEmpty() && !useSymbolList) return
        // Example: first item 500 px, container 356 px gives offset 144 px, which brings the end
        // of item 0 into view; a narrower item gives 0.
        val scrollOffset = if (firstItemWidth > containerWidth) firstItemWidth - containerWidth else 0f
        scope.launch { listState.scrollToItem(0, scrollOffset.toInt()) }
    }

    Row(
        modifier.height(40.scaled()),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Keyed on the candidates array, so every new array relaunches the effect and reapplies
        // the scroll.
        LaunchedEffect(candidates) { focus() }
        LazyRow(
            Modifier.weight(1f).fillMaxSize(),
            listState,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (useSymbolList) {
                itemsIndexed(symbolList) { index, cand ->
                    CandidateTextItem(cand, Modifier.padding(horizontal = 5.scaled()), onPressed = { focus() })
                }
            } else {
                // highlightIndex is -1 when there is no menu, so then no item is marked
                // highlighted.
                itemsIndexed(candidates) { index, cand ->
                    CandidateItem(
                        cand, Modifier.padding(horizontal = 5.scaled()).onGloballyPositioned {
                            // Only item 0 records its width, because focus() needs nothing else.
                            if (index == 0) firstItemWidth = it.size.width
                        }, index, index == highlightIndex
                    )
                }
            }
        }

        if (!useSymbolList) {
            if (isPredicting) {
                Icon(
                    painterResource(R.drawable.ic_close), "清空联想候选词",
                    Modifier.click {
                        // Clears predictions only when a YIMS instance exists.
                        if (YIMS.instance != null) YIMS.clearPrediction()
                    }.padding(horizontal = 14.scaled()).size(16.scaled()).align(Alignment.CenterVertically),
                    YTheme.color("icon")
                )
            } else {
                // The fold icon appears only outside prediction mode and only with at least five
                // candidates; tapping it copies the state with page set to CandidateGrid.
                if (candidates.size >= 5) {
                    Icon(
                        painterResource(R.drawable.ic_down_fold), "更多候选词",
                        Modifier.click {
                            vm.update { it.copy(page = YBoardImsPage.CandidateGrid) }
                        }.padding(horizontal = 14.scaled()).size(16.scaled()).align(Alignment.CenterVertically),
                        YTheme.color("icon")
                    )
                }
            }
        }
    }
}
