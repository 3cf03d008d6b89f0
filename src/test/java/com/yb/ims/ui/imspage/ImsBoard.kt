package com.yb.ims.ui.imspage

import android.app.Application
import android.content.pm.ProviderInfo
import android.os.Binder
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethod
import android.widget.EditText
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.UtilsFileProvider
import com.yb.ims.core.YIMS
import com.yb.ims.theme.currentTheme
import com.yb.ims.framework.MainPreference
import com.yb.mobile.biz.guide.Guide06
import com.yb.mobile.biz.navigation.imspage.YBoardImsPage
import com.yb.mobile.utils.AppManager
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.time.Duration

/**
 * The keyboard as a user meets it: YIMS started and bound to a text field, its window shown; taps
 * are touches on the window's Compose view at a node's place. Unless [guideSeen] is false, the user
 * has already been through the first-use guides that overlay the keys. The field belongs to [pkg] (this
 * app unless given).
 */
class ImsBoard(guideSeen: Boolean = true, private val pkg: String? = null, inputType: Int? = null) {
    val app: Application = ApplicationProvider.getApplicationContext()
    var field = EditText(app)
        private set
    private val service = run {
        // Android creates utilcodex's provider (it inits Utils) before the service; Robolectric on first use
        Robolectric.buildContentProvider(UtilsFileProvider::class.java)
            .create(ProviderInfo().also { it.authority = "com.yb.ims.utilcode.fileprovider"; it.grantUriPermissions = true })
        Robolectric.buildService(YIMS::class.java).create()
    }
    val ime: YIMS = service.get()
    val vm get() = ime.viewModel
    val page get() = vm.state.value.imsPage

    init {
        last = this
        AppManager.privacyAgreed.setData(true)
        if (guideSeen) MainPreference.kv.encode(Guide06.toolbarDiyVisitedKey, true)
        ReflectionHelpers.callInstanceMethod<Any>(ime.window, "setToken", ClassParameter.from(IBinder::class.java, Binder()))
        focus(inputType)
        ime.showWindow(true)
        skinLoaded()
    }

    /** The user moves to a new text field (of [inputType] if given): the keyboard starts input on it. */
    fun focus(inputType: Int? = null) {
        field = EditText(app).also { f -> inputType?.let { f.inputType = it } }
        val info = EditorInfo().also { it.packageName = pkg ?: app.packageName }
        (ime.onCreateInputMethodInterface() as InputMethod).startInput(field.onCreateInputConnection(info), info)
    }

    /** The skin loads on background threads: let real time pass until it is in. */
    fun skinLoaded() {
        var settled = 0
        until {
            val loading = currentTheme().state.value.skin.loading || "小羊正在奔跑……" in texts()
            settled = if (loading) 0 else settled + 1
            settled > 3
        }
    }

    /** Lets real time pass (the engine and the skin loader work on their own threads) until [done]. */
    fun until(done: () -> Boolean) {
        repeat(100) {
            idle(250)
            if (done()) return
            Thread.sleep(100)
        }
    }

    fun idle(ms: Long = 1500) = repeat((ms / 250).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)) }

    fun open(p: YBoardImsPage) = vm.update { it.copy(imsPage = p) }.also { idle() }

    private val root: View get() = roots(ime.window.window!!.decorView).single()

    private fun roots(v: View): List<View> = when (v) {
        is ViewRootForTest -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
        else -> emptyList()
    }

    // Laid out first, as the Compose test rule does: a frame may not have come since the last change.
    @OptIn(ExperimentalComposeUiApi::class)
    fun nodes(): List<SemanticsNode> = (root as ViewRootForTest).run { measureAndLayoutForTest(); all(semanticsOwner.rootSemanticsNode) }
    private fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }

    fun SemanticsNode.labels(): List<String> =
        (config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            (config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList())

    fun texts() = nodes().flatMap { it.labels() }

    fun node(label: String) = nodes().firstOrNull { label in it.labels() } ?: error("no \"$label\" in ${nodes().map { it.labels() to it.boundsInRoot }}")

    /** Clickable nodes without a label on the row of [label] (the toolbar's icons), left to right. */
    fun iconsBeside(label: String): List<SemanticsNode> {
        val row = node(label).boundsInRoot
        return nodes().filter {
            it.labels().isEmpty() && SemanticsActions.OnClick in it.config &&
                it.boundsInRoot.center.y in row.top..row.bottom
        }.sortedBy { it.boundsInRoot.left }
    }

    fun tap(label: String) = tap(node(label))

    /** Turns a paged grid to its last page by its page dots (small unlabeled clickables). */
    fun lastPage() = tap(nodes().filter { it.labels().isEmpty() && SemanticsActions.OnClick in it.config && it.boundsInRoot.width < 40f }
        .maxBy { it.boundsInRoot.left })

    fun tap(n: SemanticsNode) = n.boundsInRoot.center.let { tap(it.x, it.y) }

    /** A finger down and up at ([x], [y]) of the keyboard's view. */
    fun tap(x: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    /**
     * A finger held on a point of the root for [ms] of real time (the keys time a press by the wall clock),
     * then lifted; keys are drawn, they have no semantics node.
     */
    fun hold(at: androidx.compose.ui.geometry.Offset, ms: Long) {
        val down = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at.x, at.y, 0))
        idle(250) // the press's own coroutines start
        Thread.sleep(ms)
        idle(ms)
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at.x, at.y, 0))
        idle()
    }

    /** Long press on [from], then move in small steps onto [to] and let go. */
    fun drag(from: SemanticsNode, to: SemanticsNode) = drag(from.boundsInRoot.center, to.boundsInRoot.center)

    fun drag(a: Offset, b: Offset) {
        val down = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, a.x, a.y, 0))
        // the long-press timeout waits on the coroutines' default delay, which counts real time
        repeat(3) { Thread.sleep(300); idle(500) }
        for (i in 1..20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            val x = a.x + (b.x - a.x) * i / 20
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, a.y, 0))
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, b.x, a.y, 0))
        idle()
    }

    companion object {
        private var last: ImsBoard? = null

        /**
         * Ends the test's keyboard as the system unbinds it: the service is destroyed and its window's
         * compositions are disposed while the test still runs the main looper. Left to Robolectric's
         * reset between tests, the disposal posts to Compose's process-wide UI dispatcher just before the
         * looper's queue is cleared, and that dispatcher then waits for the lost message for the rest of the JVM.
         * So does a coroutine of the window that still waits on the IO threads (the reply panel's screenshot
         * query): real time passes until no IO worker runs, and the looper then takes what they posted.
         */
        fun close() {
            last?.run {
                service.destroy()
                until { Thread.getAllStackTraces().keys.none { it.name.startsWith("DefaultDispatcher-worker") && it.state == Thread.State.RUNNABLE } }
                idle()
            }
            last = null
        }
    }
}
