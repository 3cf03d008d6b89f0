/*
 * Shows Compose content in a separate window of overlay type whose lifetime follows the calling
 * composable. A SystemDialogWrapper is built once per view and density, its layout gets a child
 * composition parented to the caller's, a DisposableEffect shows and dismisses it, and a
 * SideEffect pushes the latest callback, properties and layout direction after each recomposition.
 * SystemDialogLayout stacks the dialog's children at the origin.
 */
package androidx.compose.ui.window

import android.view.View
import android.view.WindowManager.LayoutParams
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCompositionContext
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.dialog
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import java.util.UUID

@Composable
public fun SystemDialog(
    onDismissRequest: () -> Unit,
    properties: SystemDialogProperties = SystemDialogProperties(),
    content: @Composable () -> Unit,
) {
    val view: View = LocalView.current
    val density: Density = LocalDensity.current
    val layoutDirection: LayoutDirection = LocalLayoutDirection.current
    val parentComposition: CompositionContext = rememberCompositionContext()
    // Read through delegated state so the lambda stored in the layout once still calls the content
    // passed by the latest recomposition.
    val currentContent: @Composable () -> Unit by rememberUpdatedState(content)
    // Saved across activity recreation, so a rebuilt wrapper receives the same identifier.
    val dialogId: UUID = rememberSaveable { UUID.randomUUID() }
    // Keyed only on view and density: a change of either builds a new wrapper, which the
    // DisposableEffect then dismisses and replaces; the other arguments are only captured here and
    // refreshed by the SideEffect.
    val dialog: SystemDialogWrapper =
        remember(view, density) {
            SystemDialogWrapper(
                onDismissRequest = onDismissRequest,
                properties = properties,
                composeView = view,
                layoutDirection = layoutDirection,
                density = density,
                dialogId = dialogId,
            )
                .apply {
                    // Must come before createComposition so the dialog's content sees the caller's
                    // composition locals.
                    layout.setParentCompositionContext(parentComposition)
                    layout.content.value = {
                        SystemDialogLayout(
                            modifier =
                                Modifier.semantics(mergeDescendants = false) {
                                    dialog()
                                }
                        ) {
                            currentContent()
                        }
                    }
                    // The flag lets attaching to a window compose too; content is set first so the
                    // composition never starts with the empty default lambda.
                    layout.shouldCreateComposition = true
                    layout.createComposition()
                }
        }

    DisposableEffect(dialog) {
        // A null window keeps its type; the type is set before show so the window appears as an
        // overlay.
        dialog.window?.setType(LayoutParams.TYPE_APPLICATION_OVERLAY)
        dialog.show()

        // Runs when the caller leaves composition or the wrapper is replaced; the window is
        // dismissed before its composition is torn down.
        onDispose {
            dialog.dismiss()
            dialog.layout.disposeComposition()
        }
    }

    SideEffect {
        dialog.update(
            onDismissRequest,
            properties,
            layoutDirection,
        )
    }
}

/**
 * Creates a [Layout] to be used as the content of a dialog. Every child is measured with the
 * incoming constraints and placed at the origin; the layout takes the size of its widest and
 * tallest children, or the minimum constraints when there are no children.
 */
@Composable
private fun SystemDialogLayout(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    Layout(content = content, modifier = modifier) { measurables, constraints ->
        val placeables: List<Placeable> = measurables.map { it.measure(constraints) }
        // For children of 100x50 and 80x120 the layout is 100x120.
        val layoutWidth: Int =
            (placeables.maxByOrNull(Placeable::width)?.width ?: constraints.minWidth)

        val layoutHeight: Int =
            (placeables.maxByOrNull(Placeable::height)?.height ?: constraints.minHeight)
        layout(layoutWidth, layoutHeight) {
            placeables.forEach { child -> child.place(x = 0, y = 0) }
        }
    }
}
