/*
 * Adapts a selector over skin config into a state function, using the classic config whenever no
 * skin data has loaded.
 */
package com.yb.ims.theme

import com.yb.ims.theme.skin.YBoardSkinConfig
import com.yb.ims.theme.skin.classic.classicSkinConfig

class YThemeUseSkinConfigLambda(private val selector: (YBoardSkinConfig) -> Any?) :
    (YBoardSkinState) -> Any? {
    override fun invoke(state: YBoardSkinState): Any? {
        return selector.invoke(
            state.skin.data?.config ?: classicSkinConfig
        )
    }
}
