/*
 * Checks that building an ImsBoard starts every service AppManager lists, and that a screenshot
 * saved by ScreenshotActivity reaches the board's view model. Order matters: the last service is
 * checked before the board exists, and the board is idled after the save so the event can arrive.
 */
package com.yb.ims.framework

import android.content.Intent
import android.graphics.Bitmap
import com.yb.ims.ui.imspage.ImsBoard
import com.yb.mobile.activity.ScreenshotActivity
import com.yb.mobile.activity.ScreenshotScene
import com.yb.mobile.utils.AppManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Consent starts each of the app's services; an event on the app's bus (a screenshot) reaches the keyboard. */
@RunWith(RobolectricTestRunner::class)
class AppServicesTest {
    @Test
    fun servicesStartAndEventsReachTheKeyboard() {
        // The last service must still be uninitialised here, or the later check would not show
        // that ImsBoard started it.
        assertFalse(AppManager.services.last().inited)
        val board = ImsBoard() // the user's consent, then the keyboard
        // The class name labels a failure with the service that did not start.
        AppManager.services.forEach { assertTrue(it.javaClass.name, it.inited) }

        val shot = Robolectric.buildActivity(ScreenshotActivity::class.java,
            Intent().putExtra("scene", ScreenshotScene.secondLabel)).setup().get()
        shot.saveBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
        board.idle()
        // The view model keeps only the part of lastImageInfo before its first space.
        assertEquals(shot.lastImageInfo!!.substringBefore(" "), board.vm.screenshot.value)
        assertEquals(ScreenshotScene.secondLabel, board.vm.screenshotPath)
    }
}
