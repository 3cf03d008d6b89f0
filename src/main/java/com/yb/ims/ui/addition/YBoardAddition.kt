/*
 * Chooses which addition panel to draw for the given AdditionMode.
 */
package com.yb.ims.ui.addition

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.yb.ims.ui.LocalVm
import com.yb.ims.ui.addition.allai.AllAiAddition
import com.yb.ims.ui.addition.ask.AskAddition
import com.yb.ims.ui.addition.characters.CharactersPage
import com.yb.ims.ui.addition.emoticons.Emoticons
import com.yb.ims.ui.addition.expadjust.ExpAdjust
import com.yb.ims.ui.addition.translation.TranslationPage
import com.yb.mobile.biz.navigation.addition.AdditionMode

@Composable
@Preview
fun YBoardAddition(mode: AdditionMode? = AdditionMode.None) {
    val vm = LocalVm.current
    // Emoticons, Characters, Ask and AllAi receive the mode itself, while the Ai and Translation
    // panels take no arguments; None, null or any other mode draws nothing.
    when (mode) {
        is AdditionMode.Emoticons -> Emoticons(mode) // 表情面板
        is AdditionMode.Ai -> ExpAdjust()
        is AdditionMode.Translation -> TranslationPage()
        is AdditionMode.Characters -> CharactersPage(mode)
        is AdditionMode.Ask -> AskAddition(mode)
        is AdditionMode.AllAi -> AllAiAddition(mode)
        else -> Unit
    }
}
