package com.yb.ims.ui.addition

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethod
import android.widget.EditText
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ApplicationProvider
import com.yb.ims.components.test.MyEditText
import com.yb.ims.core.YIMS
import com.yb.ims.framework.MainPreference
import com.yb.ims.ui.LocalVm
import com.yb.ims.ui.addition.allai.AllAiAddition
import com.yb.ims.ui.addition.ask.AskAddition
import com.yb.ims.ui.addition.translation.TranslationPage
import com.yb.ims.ui.imspage.allai.AllAiPage
import com.yb.mobile.biz.navigation.addition.AdditionMode
import com.yb.mobile.biz.navigation.imspage.YBoardImsPage
import com.yb.mobile.utils.AppManager
import com.yb.server.ReplacementServer
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The host of the keyboard's panel tests: the replacement server, the keyboard service bound to a chat
 * app's text field, and a panel shown as YBoard shows it for its addition mode.
 */
@OptIn(ExperimentalTestApi::class)
abstract class KeyboardPanelHost {
    @get:Rule
    val compose = createEmptyComposeRule(StandardTestDispatcher())
    protected val server = ReplacementServer.start(0)
    private val app: Application = ApplicationProvider.getApplicationContext()
    protected lateinit var ims: YIMS
    protected lateinit var field: EditText

    @After
    fun tearDown() {
        // the panel leaves composition and the keyboard closes, so nothing of this test runs on
        activity?.pause()?.stop()?.destroy()
        // the disposal posts to Compose's UI dispatcher: run it before the looper is cleared (see ImsBoard.close)
        shadowOf(Looper.getMainLooper()).idle()
        server.stop()
    }

    private var activity: org.robolectric.android.controller.ActivityController<ComponentActivity>? = null

    protected fun keyboard(text: String, panel: @Composable () -> Unit): ComponentActivity {
        System.setProperty("yboard.server", server.url())
        MainPreference.kv.encode("RUNTIME_GATEWAY_ENVIRONMENT", server.url() + "/mgw.htm")
        AppManager.privacyAgreed.setData(true)
        // what the utility library's own start-up provider does on a device (its AAR manifest is not merged here)
        com.blankj.utilcode.util.Utils.init(app)
        MyEditText.focusedEditText?.clearFocus() // a panel field an earlier test left focused
        ims = Robolectric.buildService(YIMS::class.java).create().get()
        compose.waitForIdle()
        field = EditText(app).apply { setText(text); setSelection(text.length) }
        val info = EditorInfo().apply { packageName = "com.tencent.mm" }
        (ims.onCreateInputMethodInterface() as InputMethod).startInput(field.onCreateInputConnection(info), info)
        ims.onStartInputView(info, false)
        // a touch screen: no field takes focus by itself (a tapped one does)
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        return activity!!.get().apply {
            setContent { CompositionLocalProvider(LocalVm provides ims.viewModel) { Column { panel() } } }
        }
    }

    /** Lets the panels see state written outside composition (the field's text, the view model's page). */
    protected fun settle() {
        Snapshot.sendApplyNotifications()
        compose.mainClock.advanceTimeBy(1000)
        compose.waitForIdle()
    }

    protected fun until(what: () -> Boolean) = compose.waitUntil(15_000, what)

}
