/*
 * Holds a composable lambda that stacks two SymbolGridExplorer views, each with an empty callback.
 */
package com.yb.ims.ui.keyboard.boards

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import com.yb.ims.ui.keyboard.boards.components.SymbolGridExplorer
import com.yb.ims.ui.keyboard.boards.constrants.categories

object ComposableSingletonsYBoardSymbolsKt {
    val symbolsBoard: @Composable () -> Unit = {
        Column {
            // Filtering by index gives a list of at most one category, and an empty list if
            // categories is too short.
            SymbolGridExplorer(categories.filterIndexed { index, _ -> index == 0 }) {}
            SymbolGridExplorer(categories.filterIndexed { index, _ -> index == 1 }) {}
        }
    }
}
