package com.yb.mobile

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import androidx.activity.viewModels
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.Utils
import com.yb.ims.framework.MainPreference
import com.yb.ims.framework.task.YScheduler
import com.yb.mobile.activity.MainActivity
import com.yb.mobile.utils.AppManager
import com.yb.mobile.viewmodel.MobileViewModel
import com.yb.server.ReplacementServer
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.robolectric.Shadows.shadowOf

/**
 * The host of the companion app's screen tests: the replacement server as the app's gateway, the
 * keyboard as the default input method, privacy agreed, and MainActivity opened on a route the way
 * the keyboard's menu opens it.
 */
abstract class MobileAppHost {
    @get:Rule val compose = createEmptyComposeRule()
    protected val app: Application = ApplicationProvider.getApplicationContext()
    protected val server: ReplacementServer = ReplacementServer.start(0)
    private val opened = mutableListOf<ActivityScenario<*>>()

    init {
        MainPreference.kv.encode("RUNTIME_GATEWAY_ENVIRONMENT", server.url() + "/mgw.htm")
        System.setProperty("yboard.server", server.url())
        Settings.Secure.putString(app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, AppManager.inputMethodId)
        Utils.init(app) // its static application outlives an earlier test's
    }

    @After fun closeAll() { opened.forEach { it.close() }; server.stop() }

    /**
     * Consent starts the app's services and start-up tasks; the services start once per JVM, so a
     * later test runs the start-up tasks as that start does.
     */
    protected fun startServices() {
        val started = AppManager.services.last().inited
        AppManager.privacyAgreed.setData(true)
        if (started) YScheduler.trigger(1, AppManager.application)
    }

    /** Privacy agreed (the app's services start), then MainActivity on [route] or on [link]. */
    protected fun open(route: String, link: Intent = MainActivity.createIntentFromApp(route)): ActivityScenario<MainActivity> {
        AppManager.privacyAgreed.setData(true)
        return ActivityScenario.launch<MainActivity>(link).also { opened += it }
    }

    protected fun vm(scenario: ActivityScenario<MainActivity>): MobileViewModel {
        var vm: MobileViewModel? = null
        scenario.onActivity { vm = it.viewModels<MobileViewModel>().value }
        return vm!!
    }

    /** A POST to the server: /admin/<kind> puts content that the app only reads, /upload stores a file. */
    protected fun post(path: String, body: ByteArray) = (URL(server.url() + path).openConnection() as HttpURLConnection).run {
        requestMethod = "POST"; doOutput = true
        outputStream.use { it.write(body) }
        inputStream.use { String(it.readBytes()) }
    }

    protected fun admin(kind: String, json: String) = post("/admin/$kind", json.toByteArray())

    /** A tap as the node's click handler gets it (a dialog's window takes no injected touch here). */
    protected fun SemanticsNodeInteraction.tap() = performSemanticsAction(SemanticsActions.OnClick)

    /** Waits on both clocks: screens wait on the compose clock, requests and polls post to the looper. */
    protected fun waitFor(millis: Long = 10_000, what: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!what() && System.currentTimeMillis() < end) {
            runCatching { compose.waitUntil(100) { false } }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertTrue(what())
    }
}
