package com.yb.mobile.biz.guide

import com.yb.ims.core.YIMS
import com.yb.ims.framework.MainPreference
import com.yb.ims.theme.helper.LayoutModeInfo
import com.yb.mobile.biz.navigation.addition.AdditionMode
import com.yb.mobile.biz.navigation.imspage.YBoardImsPage

/**
 * condition receives this set so it can call canShow; the default false means the set never shows.
 */
data class GuideSet(
    val key: String,
    val guide: List<GuideInfo>,
    val condition: (GuideSet) -> Boolean = { false },
) {
    /**
     * True when this guide has not been shown yet and the plain portrait keyboard
     * is open on an active editor.
     */
    fun canShow(): Boolean {
        // Any single check hides the guide; once the toolbar DIY key is set, every set is hidden.
        if (MainPreference.kv.decodeBool(Guide06.keyPrefix + key, false) ||
            LayoutModeInfo.current.layoutMode != "portrait" ||
            YIMS.getInstance().viewModel.state.value.additionMode != AdditionMode.None ||
            YIMS.getInstance().viewModel.state.value.imsPage !is YBoardImsPage.Keyboard ||
            MainPreference.kv.decodeBool(Guide06.toolbarDiyVisitedKey, false) ||
            YIMS.service?.currentInputEditorInfo == null
        ) {
            return false
        }
        return true
    }
}
