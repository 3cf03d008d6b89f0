/*
 * Checks that the button modifier makes the whole drawn button clickable, side padding included. A
 * Robolectric activity hosts a fixed 200×60dp box that the button fills, and a tap near the box's
 * left edge must produce exactly one click.
 */
package com.yb.mobile.components.style

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.percentOffset
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The dialogs' button style: a tap anywhere on the drawn button, its padding included, clicks it. */
@RunWith(RobolectricTestRunner::class)
class ButtonTest {
    /**
     * The empty rule starts no activity. It finds the content that the test sets on its own
     * Robolectric activity, so tag lookups search that tree.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun tapOnTheButtonsPaddingClicksIt() {
        var clicks = 0
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            // The tag sits on the fixed-size outer box, so percent offsets are measured against
            // 200×60dp. The inner box fills it, so the button's bounds match the tagged area
            // exactly.
            Box(Modifier.testTag("place").size(200.dp, 60.dp)) { Box(Modifier.fillMaxSize().button(onClick = { clicks++ })) }
        }
        // Worked offset: 0.02 × 200dp = 4dp from the left edge, and 0.5 × 60dp = 30dp down.
        compose.onNodeWithTag("place").performTouchInput { click(percentOffset(0.02f, 0.5f)) } // 4dp in: on the 18dp side padding
        // One tap gives one click. Zero would mean the padding lies outside the clickable area.
        assertEquals(1, clicks)
    }
}
