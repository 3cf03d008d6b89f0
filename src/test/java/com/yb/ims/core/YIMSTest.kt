package com.yb.ims.core

import android.graphics.*
import android.os.*
import android.text.InputType
import android.view.*
import android.view.inputmethod.*
import android.widget.EditText
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.*
import com.blankj.utilcode.util.UtilsFileProvider
import com.yb.ims.data.schema.SchemaManager
import com.yb.ims.framework.MainPreference
import com.yb.ims.ime.core.Rime
import com.yb.ims.ui.imspage.myemoticons.ToastModel
import com.yb.ims.ui.keyboard.YBoardKeyTapEvent
import com.yb.mobile.biz.guide.Guide06
import com.yb.mobile.biz.navigation.imspage.YBoardImsPage
import com.yb.mobile.utils.AppManager
import org.junit.Assert.*
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.*
import org.robolectric.android.controller.ServiceController
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.time.Duration

/** The keyboard service started as Android starts it, bound to a text field and driven as its views drive it. */
@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class YIMSTest {
    private lateinit var ims: YIMS
    private lateinit var field: EditText
    private lateinit var service: ServiceController<YIMS>

    @After
    fun stop() {
        service.destroy()
    }

    private fun start(agree: Boolean = true) {
        // Android creates the manifest's providers before the service; Robolectric leaves them until first use.
        Robolectric.buildContentProvider(UtilsFileProvider::class.java).create()
        // A returning user: the first-use guides over the keyboard were seen.
        Guide06.guideSets.forEach { MainPreference.kv.encode(Guide06.keyPrefix + it.key, true) }
        service = Robolectric.buildService(YIMS::class.java).create()
        ims = service.get()
        idle() // the service's create task runs before the system binds a field to it
        ReflectionHelpers.callInstanceMethod<Any>(ims.window, "setToken", ClassParameter.from(IBinder::class.java, Binder()))
        field = EditText(ims).apply { inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE }
        val info = EditorInfo()
        (ims.onCreateInputMethodInterface() as InputMethod).startInput(field.onCreateInputConnection(info), info)
        ims.showWindow(true)
        idle()
        if (!agree) return
        click(nodes().first { it.text() == "同意" })
        repeat(300) { if (!Rime.isActive()) { Thread.sleep(100); idle(10) } }
        idle()
    }

    private fun idle(ms: Long = 500) = repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)) }

    private fun root(v: View = ims.window.window!!.decorView): RootForTest? =
        v as? RootForTest ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }

    // Laid out first, as the Compose test rule does: the keyboard's window is never drawn here.
    private fun nodes(n: SemanticsNode = root()!!.run { measureAndLayoutForTest(); semanticsOwner.unmergedRootSemanticsNode }): List<SemanticsNode> =
        listOf(n) + n.children.flatMap { nodes(it) }

    private fun SemanticsNode.text() = (config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text } ?: "") +
        (config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString() ?: "")

    private fun texts() = nodes().map { it.text() }.filter { it.isNotEmpty() }

    private fun click(n: SemanticsNode) {
        generateSequence(n) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /** The texts that the keyboard's view draws on its canvas (candidates, side column), each at its baseline start in the root. */
    private fun drawn(): Map<String, PointF> = mutableMapOf<String, PointF>().also { texts ->
        val v = root() as View
        v.draw(object : Canvas(Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)) {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
                texts[text] = floatArrayOf(x, y).also { matrix.mapPoints(it) }.let { PointF(it[0], it[1]) }
            }
        })
    }

    /** A finger down and up on the keyboard's view, at a point of the root. */
    private fun tap(x: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        (root() as View).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        idle(50)
        (root() as View).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    /** A key of the board, as its touch handler dispatches it. */
    private fun press(code: Int) {
        YBoardKeyTapEvent(code).onPress(mutableIntStateOf(0))
        idle()
    }

    private fun type(letters: String) = letters.forEach { press(KeyEvent.KEYCODE_A + (it - 'a')) }

    @Test
    fun privacyGateShowsUntilAgreedThenTheKeyboard() {
        start(agree = false)
        assertTrue(texts().toString(), "同意" in texts())
        click(nodes().first { it.text() == "同意" })
        assertEquals(true, AppManager.privacyAgreed.value)
        assertTrue(texts().toString(), "同意" !in texts() && "back to menu" in texts())
    }

    @Test
    fun typedPinyinShowsCandidatesAndTheTappedOneIsCommitted() {
        start()
        type("shijie")
        assertEquals("shijie", ims.viewModel.state.value.imeContext.composition?.curInput)
        // The schema's switches load from its deployed build, simplification on.
        assertEquals(1, SchemaManager.visibleSwitches.single { it.name == "simplification" }.enabled)
        // The candidate row sits under the composition line; its first item starts at the left and is drawn in simplified characters.
        val composition = nodes().first { it.text().startsWith("shi jie") }
        val row = nodes().first { it.boundsInRoot.top >= composition.boundsInRoot.bottom && it.config.getOrNull(SemanticsActions.ScrollBy) != null }
        assertEquals(row.boundsInRoot.center.y, drawn().getValue("世界").y, row.boundsInRoot.height / 2)
        tap(row.boundsInRoot.left + 40, row.boundsInRoot.center.y)
        assertEquals("世界", field.text.toString())
    }

    @Test
    fun backspaceSpaceAndEnterKeys() {
        start()
        type("nihaoo")
        press(KeyEvent.KEYCODE_DEL)
        assertEquals("nihao", ims.viewModel.state.value.imeContext.composition?.curInput)
        press(KeyEvent.KEYCODE_SPACE)
        assertEquals("你好", field.text.toString())
        // A multi-line field has no enter action: enter ends the line.
        press(KeyEvent.KEYCODE_ENTER)
        assertEquals("你好\n", field.text.toString())
        // An empty commit (an empty reply, say) leaves the field as it was.
        TextInputManager.getInstance().commitText("")
        assertEquals("你好\n", field.text.toString())
    }

    @Test
    fun foldIconOpensTheCandidateGrid() {
        start()
        type("shi")
        click(nodes().first { it.text() == "更多候选词" })
        assertEquals(YBoardImsPage.CandidateGrid, ims.viewModel.state.value.imsPage)
        assertTrue("时" in drawn())
    }

    @Test
    fun nineKeySideColumnOffersTheFirstKeysSyllables() {
        start()
        ims.viewModel.update { it.copy(imsPage = YBoardImsPage.KbdSelection) }
        idle()
        nodes().first { it.text() == "拼音 9 键" }.boundsInRoot.center.let { tap(it.x, it.y) }
        press(KeyEvent.KEYCODE_6)
        press(KeyEvent.KEYCODE_4)
        assertEquals("你", ims.viewModel.state.value.imeContext.candidates.first().text)
        // The side column offers what "64" spells; the one tapped spells the keys.
        assertTrue(drawn().keys.containsAll(listOf("ni", "mi", "o")))
        val mi = drawn().getValue("mi")
        tap(mi.x, mi.y - 5)
        assertEquals("mi'", ims.viewModel.state.value.imeContext.composition?.curInput)
        assertEquals("米", ims.viewModel.state.value.imeContext.candidates.first().text)
    }

    @Test
    fun toastShowsThroughToastState() {
        start()
        ims.toastState.show(ToastModel("已复制", 2000, System.currentTimeMillis()))
        idle(100)
        assertTrue(texts().toString(), "已复制" in texts())
    }
}
