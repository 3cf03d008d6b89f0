package com.yb.ims.core

import com.yb.ims.ui.keyboard.KeyboardType
import com.yb.ims.ui.keyboard.props.YKeyboardProps
import com.yb.mobile.biz.navigation.imspage.YBoardImsPage

/**
 * The built-in reset is applied first, then the caller's modifier, so the modifier can override
 * it.
 */
internal class YBoardStateReset(
    private val modify: (YBoardState) -> YBoardState
) : (YBoardState) -> YBoardState {
    override fun invoke(it: YBoardState) = modify(
        it.copy(
            imsPage = if (it.additionMode.aliveWhenNotInputting) it.imsPage
            else YBoardImsPage.Keyboard,

            keyboardProps = YKeyboardProps(
                KeyboardType.Lang,
                it.keyboardProps.ascii,
                it.keyboardProps.zhMode,
                it.keyboardProps.enMode
            )
        )
    )
}
