package com.yb.ims.core

import android.os.Binder
import android.os.IBinder
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethod
import android.widget.EditText
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.yb.ims.ime.core.Rime
import com.yb.mobile.utils.AppManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class YIMSTest {
    private lateinit var ims: YIMS
    private lateinit var field: EditText

    private fun start() {
        // Android creates the manifest's providers before the service; Robolectric leaves them until first use.
        Robolectric.buildContentProvider(com.blankj.utilcode.util.UtilsFileProvider::class.java).create()
        ims = Robolectric.buildService(YIMS::class.java).create().get()
        ReflectionHelpers.callInstanceMethod<Any>(ims.window, "setToken", ClassParameter.from(IBinder::class.java, Binder()))
        field = EditText(ApplicationProvider.getApplicationContext())
        val info = EditorInfo()
        (ims.onCreateInputMethodInterface() as InputMethod).startInput(field.onCreateInputConnection(info), info)
        ims.showWindow(true)
        idle()
    }

    private fun idle(ms: Long = 500) = repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)) }

    private fun root(v: View = ims.window.window!!.decorView): RootForTest? = when (v) {
        is RootForTest -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { root(v.getChildAt(it)) }
        else -> null
    }

    private fun nodes(n: SemanticsNode = root()!!.semanticsOwner.unmergedRootSemanticsNode): List<SemanticsNode> =
        listOf(n) + n.children.flatMap { nodes(it) }

    private fun texts() = nodes().flatMap { n -> (n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) + (n.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList()) }

    @Test
    fun explore() {
        start()
        println("BEFORE: " + texts())
        val agree = nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "同意" } == true }
        println("agree actions: " + agree.config.map { it.key.name })
        val clickable = generateSequence(agree) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null }
        clickable.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
        println("privacy=" + AppManager.privacyAgreed.value + " rime=" + Rime.mInstanceState.value)
        println("AFTER: " + texts())
        Thread.sleep(3000); idle(2000)
        println("rime=" + Rime.mInstanceState.value)
        println("AFTER2: " + texts())
        println("STATE: " + ims.viewModel.state.value)
        val v = ims.window.window!!.decorView
        println("size ${v.width}x${v.height}")
        val b = android.graphics.Bitmap.createBitmap(v.width, v.height, android.graphics.Bitmap.Config.ARGB_8888)
        v.draw(android.graphics.Canvas(b))
        java.io.File("/tmp/ime-kbd.png").outputStream().use { b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
    }
}
