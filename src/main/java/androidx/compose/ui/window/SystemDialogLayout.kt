/*
 * Hosts the dialog's composable content in a view that composes whatever lambda its state holds.
 */
package androidx.compose.ui.window

import android.content.Context
import android.view.Window
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView

internal class SystemDialogLayout(
    context: Context,
    window: Window,
) : AbstractComposeView(context), SystemDialogWindowProvider {

    /**
     * Defaults to false, so attaching to a window creates no composition until the owner sets it.
     */
    var shouldCreateComposition: Boolean = false
    override val shouldCreateCompositionOnAttachedToWindow: Boolean
        get() = shouldCreateComposition

    // Set by the dialog before its composition is created.
    val content: MutableState<@Composable () -> Unit> = mutableStateOf(value = {})

    @Composable
    override fun Content() {
        content.value.invoke()
    }
}
