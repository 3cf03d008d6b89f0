/*
 * Opens the skins page by its deep link, taps the second clickable node that has an empty content
 * description, and enables that skin. It then waits until the confirmation text appears and the
 * current theme's skin id is "blue".
 */
package com.yb.mobile.ui.skin

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import com.yb.ims.theme.currentTheme
import com.yb.ims.ui.imspage.ImsBoard
import com.yb.mobile.MobileAppHost
import com.yb.mobile.activity.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The skins page by its deep link: a skin's preview (SkinDetail/<index>) enables that skin in the running keyboard. */
@RunWith(RobolectricTestRunner::class)
class SkinScreenTest : MobileAppHost() {
    @Test fun skinLinkOpensThePreviewThatEnablesTheSkin() {
        // A keyboard instance is created before the page opens.
        ImsBoard()
        // The intent names MainActivity explicitly.
        open("Skin", Intent(Intent.ACTION_VIEW, Uri.parse("yboard://app/home/Skin")).setClassName(app, MainActivity::class.java.name))
        // Index 1 is the second match, in semantics-tree order.
        compose.onAllNodes(hasClickAction() and hasContentDescription(""))[1].tap()
        compose.onNodeWithText("Enable skin").tap()
        // Both conditions are checked in one wait, so the test passes only when the text and the
        // theme agree.
        waitFor { compose.onAllNodesWithText("Skin enabled").fetchSemanticsNodes().isNotEmpty() && currentTheme().state.value.skin.data?.config?.meta?.id == "blue" }
    }
}
