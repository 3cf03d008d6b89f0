package com.yb.mobile.activity

import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import com.yb.mobile.MobileAppHost
import com.yb.mobile.utils.AppManager
import java.io.File
import java.net.URL
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** An image shared into the app is uploaded, and its edit page waits behind sign-in. */
@RunWith(RobolectricTestRunner::class)
class ShareImageTest : MobileAppHost() {
    @Test
    fun sharedImageIsUploadedForTheEditPage() {
        AppManager.privacyAgreed.setData(true)
        val bytes = byteArrayOf(-119, 80, 78, 71, 9, 8, 7)
        val image = File(app.cacheDir, "meme.png").apply { writeBytes(bytes) }
        // FileProvider keeps the roots of the first app dir it saw; each test has its own.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        val share = Intent(Intent.ACTION_SEND).setType("image/png")
            .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(app, "${app.packageName}.fileprovider", image))
        share.component = app.packageManager.resolveActivity(share, 0)!!.activityInfo.let { android.content.ComponentName(it.packageName, it.name) }
        Robolectric.buildActivity(MainActivity::class.java, share).setup()
        var next: Intent? = null
        waitFor { next = next ?: generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == LoginActivity::class.java.name }; next != null }
        val editPage = Uri.parse(next!!.getStringExtra(LoginActivity.EXTRA_AFTER_LOGIN_SCHEME))
        assertEquals("/cordova/mid-edit-emoji.html", editPage.path)
        assertArrayEquals(bytes, URL(editPage.getQueryParameter("url")).readBytes())
    }
}
