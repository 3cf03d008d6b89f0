/*
 * Checks, under Robolectric, that resolveInitialText with only the clipboard source on returns the
 * clip's plain text on the first call and an empty string on the next.
 */
package com.yb.ims.util.compose

import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An AI panel's field starts from the clipboard: a copied text is offered once, then not again. */
@RunWith(RobolectricTestRunner::class)
class ResolveInitialTextTest {
    @Test fun copiedTextIsOfferedOnce() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("", "明天见"))
        assertEquals("明天见", resolveInitialText(useCommitText = false, useClipboard = true))
        // The clip is still on the clipboard, yet the second call gets nothing.
        assertEquals("", resolveInitialText(useCommitText = false, useClipboard = true))
    }
}
