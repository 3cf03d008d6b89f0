/*
 * Shows Rime's candidates in a scrolling grid whose rows are packed by an estimated width,
 * fetching 20 candidates at a time. fillRows reads the next page from Rime, measures each
 * candidate, and either appends it to the last row or opens a new row, then advances the page
 * counter. CandidateGrid keeps the page and row state. Its reload clears that state and refills
 * it, after first sending mode-specific key commands to Rime. Reload runs on each mode change and
 * on each RimeCandidateSelected event, and composing the last row requests the next page.
 */
package com.yb.ims.ui.imspage.candidate

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import com.yb.ims.core.YIMS
import com.yb.ims.ime.core.Rime
import com.yb.ims.ime.core.RimeCandidateSelected
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.currentTheme
import com.yb.ims.theme.helper.LayoutModeInfo
import com.yb.ims.theme.helper.defaultPadding
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.theme.helper.screenWidthDpByMode
import com.yb.ims.theme.skin.surfaceKeyboardConfig
import com.yb.ims.ui.LocalVm
import com.yb.ims.ui.bar.candidate.CandidateItemView
import com.yb.ims.ui.keyboard.boards.components.backspaceKey
import com.yb.ims.ui.keyboard.boards.keyview.KeyView
import com.yb.ims.util.compose.modifiers.bottomInsetsPadding
import com.yb.ims.util.compose.modifiers.borderBottom
import com.yb.ims.utils.LogUtils
import com.yb.mobile.biz.navigation.imspage.YBoardImsPage
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.math.ceil
import kotlin.math.floor

/**
 * 逐行填充数据（每页 20 个候选词）
 *
 * @param pageState 第几页
 * @param allRowsState 所有行数据
 * @param margin 候选词左右间距
 * @param rowMaxWidth 每行最大宽度
 */
private fun fillRows(
    pageState: MutableState<Int>,
    allRowsState: MutableState<List<RowItem>>,
    margin: Int,
    rowMaxWidth: Float
) {
    // Page n asks Rime for 20 candidates starting at n * 20, so page 2 starts at 40. A null or
    // empty result returns without advancing the page.
    val candidates = Rime.getRimeAllCandidates(pageState.value * 20, 20) ?: return
    if (candidates.isEmpty()) return

    // When there are no rows yet, an empty row is added so the loop always has a row to fill.
    var lastRow = allRowsState.value.lastOrNull() ?: RowItem().also {
        LogUtils.logInfo("✨ 加入第 ${allRowsState.value.size} 行:  ${it.items.size} \n")
        allRowsState.value = allRowsState.value + it
    }

    // Each user-perceived character, found with BreakIterator, counts 1 if it is a single ASCII
    // char and 2 otherwise. For example, "ab中" counts 1 + 1 + 2 = 4.
    for (item in candidates) {
        var chineseCount = 0
        val iterator = java.text.BreakIterator.getCharacterInstance()
        iterator.setText(item.text)
        var start = iterator.first()

        while (true) {
            val end = iterator.next()
            if (end == java.text.BreakIterator.DONE) break

            val char = item.text.substring(start, end)
            chineseCount += if (char.length == 1 && char[0].code <= 127) 1 else 2

            start = end
        }
        val biz = if (item.bizInfo.isNotEmpty()) 30 else 0

        // Width is measured in 25-wide units, with a minimum of 2. For example, "中文" counts 4, so
        // 72 / 25 rounds up to 3 units and the width is 6 * 2 + 75 = 87. With bizInfo it becomes
        // 102 / 25, which rounds up to 5 units.
        var v = ceil((18 * chineseCount + biz) / 25f).toInt()
        if (v < 2) v = 2

        // 左右间距 + 每单位 25
        val width = margin * 2 + 25 * v
        // An overflowing candidate opens a new row even when it alone exceeds rowMaxWidth. The new
        // row's startIndex is the previous row's startIndex plus its item count, so it holds the
        // global index of the row's first candidate.
        if ((lastRow.totalWidth + width) > rowMaxWidth) {
            lastRow = RowItem(mutableListOf(item), width, lastRow.items.size + lastRow.startIndex)
            // Assigning a new list, rather than adding to the old one, is what changes the state
            // value that observers see.
            allRowsState.value = allRowsState.value + lastRow
        } else {
            lastRow.items.add(item)
            lastRow.totalWidth += width
        }
    }
    // The page advances only after a non-empty fetch, so the next call reads the following 20
    // candidates.
    pageState.value++
}

// 候选词网格
@Composable
fun CandidateGrid(
    modifier: Modifier = Modifier,
    currentMode: CandidateGridMode
) {
    // Wrapping the mode this way lets the remembered reload lambda read the latest mode without
    // being rebuilt.
    val modeState = rememberUpdatedState(currentMode)
    val layoutMode = currentTheme().useSelector { it.layoutMode }

    val currentJob = remember { mutableStateOf<Job?>(null) }

    val vm = LocalVm.current
    val compositionState = vm.useSelector { it.imeContext.composition }
    // Predicting does not count as composing here.
    val isComposingState = vm.useSelector { it.imeStatus.isComposing() && !it.imeStatus.isPredicting() }

    val allRowsState = remember { mutableStateOf<List<RowItem>>(emptyList()) }
    val pageState = remember { mutableStateOf(0) }
    // 候选词左右间距
    val margin = 6
    // The map must hold an entry for the current layout mode; a missing key throws.
    val designWidth = screenWidthDpByMode[layoutMode.value]!!

    val backspaceKeyState = remember { mutableStateOf(0) }

    // 输入结束后回到键盘页
    remember(isComposingState.value) {
        // Runs whenever the composing flag changes; once composition ends, the page switches back
        // to the keyboard.
        if (!isComposingState.value) {
            vm.update { it.copy(imsPage = YBoardImsPage.Keyboard) }
        }
        true
    }

    // With reset set, Single mode sends the primary command and then the alt command, while other
    // modes send the secondary command. Page and rows are then cleared and page 0 is loaded. A
    // timeout or any other Throwable is only logged, and the lambda always yields true.
    val reload = remember(modeState, pageState, allRowsState, margin, designWidth) {
        { reset: Boolean ->
            try {
                if (reset) {
                    if (modeState.value == CandidateGridMode.Single) {
                        Rime.processKey(
                            SingleModeCommand.primaryCodes[0],
                            SingleModeCommand.primaryCodes[1],
                            emptyArray()
                        )
                        Rime.processKey(
                            SingleModeCommand.altCodes[0],
                            SingleModeCommand.altCodes[1],
                            emptyArray()
                        )
                    } else {
                        Rime.processKey(
                            SingleModeCommand.secondaryCodes[0],
                            SingleModeCommand.secondaryCodes[1],
                            emptyArray()
                        )
                    }
                }

                // 重置状态
                pageState.value = 0
                allRowsState.value = emptyList()

                // 首次加载数据
                fillRows(pageState, allRowsState, margin, designWidth)
            } catch (e: TimeoutException) {
                LogUtils.logDebug("选词网格重组超时")
                LogUtils.logDebug(e.stackTraceToString())
            } catch (e: Throwable) {
                LogUtils.logDebug("选词网格重组异常")
                LogUtils.logDebug(e.stackTraceToString())
            }

            true
        }
    }

    // Keyed on the mode value, so the grid resets and reloads on first composition and on every
    // mode change.
    remember(modeState.value) {
        LogUtils.logInfo("选词变化：${isComposingState.value} ${compositionState.value?.preedit} ${modeState.value}")

        reload(true)
    }

    // 选中候选词后重新加载
    val eventEmitter = YIMS.getInstance().eventEmitter
    val scope = rememberCoroutineScope()
    // Every candidate selection resets and reloads the grid from page 0. Collection is launched in
    // the composable's scope.
    LaunchedEffect(eventEmitter) {
        eventEmitter.flowOf(RimeCandidateSelected::class.java).onEach {
            reload(true)
        }.launchIn(scope)
    }

    DisposableEffect(Unit) {
        onDispose {
            // On disposal, sends the same secondary command that reload sends for modes other than
            // Single.
            Rime.processKey(
                SingleModeCommand.secondaryCodes[0],
                SingleModeCommand.secondaryCodes[1],
                emptyArray()
            )
        }
    }

    // The backspace key is drawn over the bottom-right corner of the list. Its width is one slot
    // of a 2-unit candidate, 12 + 50 = 62. For example, a design width of 360 holds floor(5.8) = 5
    // slots, giving a 72-wide key.
    Box(modifier = modifier.padding(bottomInsetsPadding(paddingValues = defaultPadding))) {
        Spacer(
            Modifier
                .fillMaxWidth(1f)
                .height(0.5.dp)
                .background(YTheme.getColor("border"), RectangleShape)
        )

        LazyColumn(
            modifier = Modifier
                .padding(top = 0.5.dp)
                .fillMaxSize()
        ) {
            // Each lazy item is one packed row, as produced by fillRows.
            items(allRowsState.value.size) { index ->

                val item = allRowsState.value[index]

                Row(
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .height((LayoutModeInfo.current.keyboardDesignHeight / 5f).scaleDp)
                        .borderBottom(0.5.dp, YTheme.getColor("border")),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // 检测最后一行变化，加载下一页
                    if (index == allRowsState.value.size - 1) {
                        // Keyed on the row list, so the effect runs again only when fillRows
                        // replaces the list by opening a new row. A page that fits entirely into
                        // the existing last row does not trigger another load.
                        LaunchedEffect(allRowsState.value) {
                            fillRows(pageState, allRowsState, margin, designWidth)
                        }
                    }

                    // Weights use the raw text length rather than the width estimate; for example,
                    // 3 chars give ceil(54 / 25) = 3. Each candidate receives its global index,
                    // startIndex + i, for selection.
                    item.items.forEachIndexed { i, candidate ->
                        val weight = ceil((18 * candidate.text.length) / 25f).coerceAtLeast(2f)

                        CandidateItemView(
                            candidate,
                            Modifier
                                .weight(weight, true)
                                .fillMaxHeight(),
                            item.startIndex + i,
                            enabled = !(currentJob.value?.isActive == true)
                        )
                    }
                }
            }
        }

        // 底部删除键
        KeyView(
            key = backspaceKey,
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .width((designWidth / floor(designWidth / (margin * 2 + 50f))).scaleDp)
                .height((LayoutModeInfo.current.keyboardDesignHeight / 5f).scaleDp),
            metaState = backspaceKeyState,
            config = surfaceKeyboardConfig
        )
    }
}
