package com.yb.ims.theme.modifier

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput

/**
 * @param onTapPress upon touching the button
 * @param onLongPress upon holding button, returns press(start) offset
 * @param onRelease activates upon touch release
 */
@Composable
fun Modifier.pressEffect(
    onTapPress: () -> Unit = { },
    onLongPress: (Offset) -> Unit = { },
    onRelease: () -> Unit = { }
): Modifier {
    var isPressed by remember { mutableStateOf(false) }
    // Fades to 40% opacity over 100 ms while held, and back to full on release or cancel.
    val alpha by animateFloatAsState(
        targetValue = if (isPressed) 0.4f else 1f,
        animationSpec = tween(100, delayMillis = 0),
        label = ""
    )

    // pointerInput is keyed on Unit, so the gesture detector starts once and keeps the callbacks
    // passed at first composition; lambdas passed on later recompositions are not picked up.
    return this
        .pointerInput(Unit) {
            detectTapGestures(
                onLongPress = onLongPress,
                onPress = {
                    onTapPress()
                    isPressed = true
                    val released = tryAwaitRelease()
                    isPressed = false
                    if (released) {
                        // tryAwaitRelease returns false when the gesture is cancelled, so
                        // onRelease runs only on a real lift, including after a long press;
                        // onTapPress has already run on touch down either way.
                        onRelease()
                    }
                }
            )
        }
        .alpha(alpha) // <-- animate alpha
}

//background alpha on key press

/**
 * @param onTapPress upon touching the button
 * @param onLongPress upon holding button, returns press(start) offset
 * @param onRelease activates upon touch release
 */
@Composable
fun Modifier.candidatePressEffect(
    onTapPress: () -> Unit = { },
    onLongPress: (Offset) -> Unit = { },
    onRelease: () -> Unit = { }
): Modifier {
    var isPressed by remember { mutableStateOf(false) }
    val alpha by animateFloatAsState(if (isPressed) 0.4f else 1f, tween(100), label = "")
    // Same gesture and fade behaviour as pressEffect, including the Unit key.
    return pointerInput(Unit) {
        detectTapGestures(
            onLongPress = onLongPress,
            onPress = {
                onTapPress()
                isPressed = true
                val released = tryAwaitRelease()
                isPressed = false

                if (released) {
                    onRelease()
                }
            },
        )
    }.alpha(alpha)
}

//background alpha on key press

/**
 * @param onTapPress upon touching the button
 * @param onLongPress upon holding button, returns press(start) offset
 * @param onRelease activates upon touch release
 */
@Composable
fun Modifier.pressAlphaEffect(
    onTapPress: () -> Unit = {},
    onLongPress: (Offset) -> Unit = {},
    onRelease: () -> Unit = {},
): Modifier {
    var isPressed by remember { mutableStateOf(false) }
    val alpha by animateFloatAsState(if (isPressed) 0.4f else 1f,tween(100), label = "")
    // Same gesture and fade behaviour as pressEffect, including the Unit key.
    return pointerInput(Unit) {
        detectTapGestures(
            onLongPress = onLongPress,
            onPress = {
                onTapPress()
                isPressed = true
                val released = tryAwaitRelease()
                isPressed = false

                if (released) {
                    onRelease()
                }
            },
        )
    }.alpha(alpha)
}
