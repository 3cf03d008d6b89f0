/*
 * Renders a horizontally scrolling grid of symbol keys grouped by category, above a bottom bar
 * with a back key and a category navigator. Each category's items are cut into columns of three
 * and flattened into one list for a LazyRow. The first column of each category is recorded so the
 * navigator can jump to it. In the other direction, the category of the first visible column picks
 * the navigator's highlighted entry. Pressing a symbol sends its text to onPress.
 */
package com.yb.ims.ui.keyboard.boards.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.yb.ims.components.navigate.IconTextNavigate
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.theme.skin.transparentKeyboardConfig
import com.yb.ims.theme.style.common.YBoxStyle
import com.yb.ims.theme.style.common.YBoxStyleWithImage
import com.yb.ims.ui.keyboard.YBoardKey
import com.yb.ims.ui.keyboard.YBoardKeyTapEvent
import com.yb.ims.ui.keyboard.boards.constrants.segments.keyboardTypeFor
import com.yb.ims.ui.keyboard.boards.keyview.KeyView
import com.yb.ims.ui.keyboard.boards.keyview.drawKeyView
import com.yb.ims.util.compose.modifiers.SymbolTouchHandler
import com.yb.ims.ui.keyboard.boards.constrants.backKey
import com.yb.mobile.ui.base.noRippleClickable
import kotlinx.coroutines.launch

/**
 * Seed for the running sum of category start positions below.
 */
val ZERO_INDEX = 0
val surfaceBoxStyle = YBoxStyleWithImage(
    YBoxStyle(
        "surface", borderRadius = 6F
    )
)

/**
 * The same categories list drives both the grid and the navigator, so the index of a category in
 * this list is what links the two.
 */
@Composable
internal fun SymbolGridExplorer(categories: List<Category>,  onPress:(value:String)->Unit = {}) {
    val scrollState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    val gridSize = 3

    // Builds one list of columns per category: for items a to g with gridSize 3, chunked gives
    // [a,b,c], [d,e,f], [g]. Each column is tagged with its category and its column index within
    // that category, and the result is rebuilt only when categories changes.
    val columnMatrix by rememberUpdatedState(
        remember(categories, gridSize) {
            categories.map { category ->
                category.items.chunked(gridSize).mapIndexed { i, column ->
                    GridColumnData(
                        category = category,
                        indexInCategory = i,
                        items = column,
                        isLast = false
                    )
                }.toMutableList().apply {
                    // Only the final column of each category is swapped for GridColumnData.asLast
                    // of itself, and the row reads isLast to add a trailing gap. A category with
                    // no items yields no columns.
                    if (isNotEmpty()) {
                        this[lastIndex] = GridColumnData.asLast(last())
                    }
                }
            }
        }
    )

    // Prefix sums of the column counts give each category's first position in the flattened list:
    // counts 2, 3 and 1 build [0, 2, 5, 6].
    val categoryStartIndexes = remember {
        derivedStateOf {
            val indicesList = mutableListOf(ZERO_INDEX)
            columnMatrix.forEach { categoryList ->
                indicesList.add(indicesList.last() + categoryList.size)
            }
            // Dropping the final total leaves one start per category, here [0, 2, 5], so this list
            // lines up with categories by index.
            indicesList.removeAt(indicesList.lastIndex)
            indicesList
        }
    }

    // Flattened in category order, so positions here are the LazyRow item indexes that
    // categoryStartIndexes refers to.
    val columns = remember(columnMatrix) { columnMatrix.flatten() }

    val currentItemIndex = remember(columns, categories) {
        derivedStateOf {
            // Re-evaluates as the scroll position changes: the first visible column's category is
            // looked up in categories to give the navigator's selected index.
            categories.indexOf(columns[scrollState.firstVisibleItemIndex].category)
        }
    }

    // The container supplies the symbols board config and the current meta state that every key
    // drawn inside uses.
    YKeyboardContainer(
        keyboardConfigMapper = { it?.symbolsBoardConfig }
    ) { boardConfig, metaState  ->
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            LazyRow(
                Modifier
                    .fillMaxWidth()
                    .weight(1f, fill = true),
                state = scrollState,
                contentPadding = PaddingValues(8.scaleDp())
            ) {
                // Items are keyed by category and column position so each column keeps its
                // identity across recompositions. The last column of a category gets 44 scaled dp
                // of end padding to separate it from the next category.
                itemsIndexed(columns, key = { i, it -> Pair(it.category, it.indexInCategory) }) { _, column ->
                    val wrapperEndPadding = if(column.isLast) 44.scaleDp() else 0.dp

                    Column(
                        modifier = Modifier.padding(end = wrapperEndPadding).width(37.scaleDp()).fillMaxHeight(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        for ((i, item) in column.items.withIndex()) {
                            val event = YBoardKeyTapEvent(
                                inputText = item,
                                modeToggle = keyboardTypeFor(item),
                            )
                            // keyIndex numbers keys by their position within the category and
                            // wraps every 30. Column 4, row 2 gives 4 * 3 + 2 = 14, so the key
                            // gets "15". Column 10, row 0 gives 30 % 30 + 1, so the key gets "1".
                            val key = YBoardKey(
                                event = event,
                                label = { _ -> item },
                                keyIndex = ((column.indexInCategory * gridSize + i) % 30 + 1).toString(),
                                touchHandler = SymbolTouchHandler,
                            )
                            // Each key takes an equal share of the column height through weight,
                            // and a tap sends the symbol text to onPress.
                            drawKeyView(
                                key,
                                Modifier.noRippleClickable{ onPress(item) }.width(37.scaleDp()).weight(1f, fill = true),
                                metaState,
                                boardConfig
                            )
                        }
                        // A short final column is padded with weighted spacers so its keys keep
                        // the same height and top alignment as full columns. For example, 7 items
                        // leave one key and two spacers in the third column.
                        if (column.items.size < gridSize) {
                            for (i in 0..<(gridSize - column.items.size)) {
                                Spacer(Modifier.weight(1f, fill = true))
                            }
                        }
                    }
                }
            }
            // Fixed-height bottom bar, with the back key on the left and the navigator filling the
            // remaining width.
            Row(
                modifier = Modifier.fillMaxWidth().height(40.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                KeyView(
                    key = backKey,
                    modifier = Modifier.width(64.dp).fillMaxHeight(),
                    metaState = metaState,
                    config = transparentKeyboardConfig
                )
                // navigate banner
                IconTextNavigate(
                    navItems = categories,
                    selectedIndex = currentItemIndex.value,
                    modifier = Modifier
                        .weight(1f, fill = true)
                        .fillMaxHeight(),
                    onItemSelected = { category ->
                        coroutineScope.launch {
                            // Picking a category jumps without animation to its first column,
                            // found through the category's index in categories.
                            scrollState
                                .scrollToItem(categoryStartIndexes.value[categories.indexOf(category)])
                        }
                    }
                )
            }
        }
    }
}
