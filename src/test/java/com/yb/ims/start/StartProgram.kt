package com.yb.ims.start

import android.app.Activity
import android.content.Intent
import android.content.pm.ProviderInfo
import android.graphics.Bitmap
import android.os.Binder
import android.os.IBinder
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethod
import android.widget.EditText
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.yb.ims.framework.MainPreference
import com.yb.ims.theme.currentTheme
import com.yb.server.ReplacementServer
import android.inputmethodservice.InputMethodService
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.File

/**
 * Starts the program in its host, as Android would: the application, then the launcher activity and
 * each activity it goes on to, then the keyboard service bound to a text field. Prints what each shows
 * and saves a picture of it under target/start/. Run it with the README's start command. It takes the
 * application class from the manifest, so it starts only once com.yb.ims.YoungBoardApplication builds.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram {
    private val out = File("target/start").apply { mkdirs() }

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Robolectric creates no provider of the manifest: utilcodex's own one sets its Utils up, as on a device
        Robolectric.buildContentProvider(com.blankj.utilcode.util.UtilsFileProvider::class.java)
            .create(ProviderInfo().apply { authority = app.packageName + ".utilcode.fileprovider"; grantUriPermissions = true })
        val server = ReplacementServer.start(0)
        System.setProperty("yboard.server", server.url())
        MainPreference.kv.encode("RUNTIME_GATEWAY_ENVIRONMENT", server.url() + "/mgw.htm")
        println("== replacement server: ${server.url()}")
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        repeat(4) {
            val next = intent ?: return@repeat
            val cls = runCatching { Class.forName(next.component!!.className).asSubclass(Activity::class.java) }.getOrNull()
                ?: return@repeat println("== ${next.component!!.className}: not in the build yet (left-out.txt)").also { intent = null }
            val before = windows()
            Robolectric.buildActivity(cls, next).setup()
            idle()
            // the activity's window, then each one it opens (a Compose dialog has a window of its own)
            (windows() - before.toSet()).forEachIndexed { i, root -> show(cls.simpleName + if (i > 0) ".$i" else "", root) }
            intent = shadowOf(app).nextStartedActivity
        }

        val yims = runCatching { Class.forName("com.yb.ims.core.YIMS").asSubclass(InputMethodService::class.java) }.getOrNull()
            ?: return println("== YIMS: not in the build yet (left-out.txt)")
        val ime = Robolectric.buildService(yims).create().get()
        idle()
        ReflectionHelpers.callInstanceMethod<Any>(ime.window, "setToken", ClassParameter.from(IBinder::class.java, Binder()))
        val field = EditText(app)
        val info = EditorInfo()
        (ime.onCreateInputMethodInterface() as InputMethod).startInput(field.onCreateInputConnection(info), info)
        ime.showWindow(true)
        val root = ime.window.window!!.decorView
        // the skin loads on background threads: real time passes until it is in
        for (i in 0 until 100) {
            idle()
            if (!currentTheme().state.value.skin.loading && "小羊正在奔跑……" !in texts(root)) break
            Thread.sleep(100)
        }
        show("YIMS", root)
    }

    @Suppress("UNCHECKED_CAST")
    private fun windows(): List<View> = ReflectionHelpers.getField<List<View>>(
        ReflectionHelpers.callStaticMethod(Class.forName("android.view.WindowManagerGlobal"), "getInstance"), "mViews").toList()

    private fun idle() = repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500)) }

    private fun show(name: String, root: View) {
        println("== $name shows:")
        texts(root).forEach { println("   $it") }
        if (root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(android.graphics.Canvas(bitmap))
            File(out, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("   (picture: target/start/$name.png)")
        }
    }

    private fun texts(v: View): List<String> = when (v) {
        is RootForTest -> nodes(v.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        is android.widget.TextView -> listOf(v.text.toString()).filter { it.isNotBlank() }
        else -> emptyList()
    }

    private fun nodes(n: SemanticsNode): List<String> =
        (n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            (n.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList()) +
            n.children.flatMap { nodes(it) }
}
