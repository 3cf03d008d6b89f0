/*
 * Shows a categorized symbol grid; each tapped symbol is committed through the TextInputManager
 * singleton, and then the view model from LocalVm switches the keyboard type.
 */
package com.yb.ims.ui.keyboard.boards

import androidx.compose.runtime.Composable
import com.yb.ims.core.TextInputManager
import com.yb.ims.theme.YPreview
import com.yb.ims.ui.LocalVm
import com.yb.ims.ui.keyboard.KeyboardType
import com.yb.ims.ui.keyboard.boards.components.SymbolGridExplorer
import com.yb.ims.ui.keyboard.boards.constrants.symbolCategories

@Composable
fun YBoardSymbols() {
    // Read the view model here during composition, since the tap callback runs outside
    // composition, where LocalVm.current cannot be read.
    val model = LocalVm.current
    SymbolGridExplorer(categories = symbolCategories) { symbol ->
        TextInputManager.getInstance().commitText(symbol)
        // Return to the language keyboard once a symbol has been typed
        model.updateKeyboardPropsFields(KeyboardType.Lang)
    }
}

/**
 * Renders the symbol board inside YPreview.
 */
@Composable
private fun YBoardSymbolPreview() {
    YPreview {
        YBoardSymbols()
    }
}
