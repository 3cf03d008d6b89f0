package com.yb.mobile.ui.skin

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import com.yb.ims.eventbus.EnableSkinClicked
import com.yb.ims.eventbus.EventBus
import com.yb.mobile.MobileAppHost
import com.yb.mobile.activity.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The skins page by its deep link: a skin's preview (SkinDetail/<index>) enables that skin. */
@RunWith(RobolectricTestRunner::class)
class SkinScreenTest : MobileAppHost() {
    @Test fun skinLinkOpensThePreviewThatEnablesTheSkin() {
        val enabled = mutableListOf<Int>()
        val scope = CoroutineScope(Dispatchers.Main)
        EventBus.subscribe<EnableSkinClicked>(scope) { enabled += it.index }
        open("Skin", Intent(Intent.ACTION_VIEW, Uri.parse("yboard://app/home/Skin")).setClassName(app, MainActivity::class.java.name))
        compose.onAllNodes(hasClickAction() and hasContentDescription(""))[1].tap()
        compose.onNodeWithText("Enable skin").tap()
        waitFor { compose.onAllNodesWithText("Skin enabled").fetchSemanticsNodes().isNotEmpty() && enabled == listOf(1) }
        scope.cancel()
    }
}
