package com.yb.mobile.components

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The bubble that the capture hint shows: sized by its content, its arrow drawn outside the body on the arrow's side. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "mdpi")
class BubbleDialogTest {
    @Test
    fun contentSizedBubbleDrawsItsArrowOnTheArrowSide() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            BubbleDialog(arrowDirection = ArrowDirection.END, backgroundColor = androidx.compose.ui.graphics.Color.Red) {
                Box(Modifier.size(60.dp, 40.dp))
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
        val bubble = activity.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0)
        // 60 + the arrow's 10 + the 1 border wide, 40 high (mdpi: 1dp is 1px)
        assertEquals(71 to 40, bubble.width to bubble.height)
        val picture = Bitmap.createBitmap(bubble.width, bubble.height, Bitmap.Config.ARGB_8888)
        bubble.draw(android.graphics.Canvas(picture))
        assertEquals(Color.RED, picture.getPixel(63, 20)) // inside the arrow, past the body
        assertNotEquals(Color.RED, picture.getPixel(63, 5)) // beside the arrow: the strip stays clear
        assertEquals(Color.RED, picture.getPixel(30, 20)) // the body
    }
}
