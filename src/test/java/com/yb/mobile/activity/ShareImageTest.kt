package com.yb.mobile.activity

import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import com.yb.mobile.MobileAppHost
import com.yb.mobile.store.login.loginUserStore
import com.yb.oneapi.youngboardserver.LoginUser
import java.io.File
import java.net.URL
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** An image shared into the app is uploaded for its edit page, which waits behind sign-in. */
@RunWith(RobolectricTestRunner::class)
class ShareImageTest : MobileAppHost() {
    private val bytes = byteArrayOf(-119, 80, 78, 71, 9, 8, 7)

    @After fun signOut() { loginUserStore?.setData(null) }

    @Test
    fun sharedImageIsUploadedForTheEditPage() {
        val login = share { it.component?.className == LoginActivity::class.java.name }
        assertEditPage(Uri.parse(login.getStringExtra(LoginActivity.EXTRA_AFTER_LOGIN_SCHEME)))
    }

    @Test
    fun signedInTheSharedImageOpensTheEditPage() {
        loginUserStore!!.setData(LoginUser(id = "1"))
        assertEditPage(share { it.action == Intent.ACTION_VIEW }.data!!)
    }

    /** Shares the image into MainActivity; the first activity it then starts that [picks]. */
    private fun share(picks: (Intent) -> Boolean): Intent {
        val image = File(app.cacheDir, "meme.png").apply { writeBytes(bytes) }
        // FileProvider keeps the roots of the first app dir it saw; each test has its own.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        val share = Intent(Intent.ACTION_SEND).setType("image/png")
            .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(app, "${app.packageName}.fileprovider", image))
        share.component = app.packageManager.resolveActivity(share, 0)!!.activityInfo.let { android.content.ComponentName(it.packageName, it.name) }
        open("", share)
        var next: Intent? = null
        waitFor { next = next ?: generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull(picks); next != null }
        return next!!
    }

    /** The edit page of the uploaded image: its file id and the URL that serves it. */
    private fun assertEditPage(editPage: Uri) {
        assertEquals("yboard://app/cordova/mid-edit-emoji.html", editPage.toString().substringBefore('?'))
        val url = editPage.getQueryParameter("url")!!
        assertEquals(editPage.getQueryParameter("fileId"), url.split('/').dropLast(1).last())
        assertArrayEquals(bytes, URL(url).readBytes())
    }
}
