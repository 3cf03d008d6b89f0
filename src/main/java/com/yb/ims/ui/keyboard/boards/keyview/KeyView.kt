/*
 * Renders one keyboard key. It takes the key's event and code name from the current meta state,
 * looks up the config for that code name, and merges the hover styles over the base styles. A
 * pressed flag chooses between base and hover looks for the label, the comment and the image. The
 * pressed-state holder and a touch context of State references go to the touch modifier, so touch
 * handling reads current values without being rebuilt.
 */
package com.yb.ims.ui.keyboard.boards.keyview

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.yb.ims.components.YText
import com.yb.ims.theme.helper.LayoutModeInfo
import com.yb.ims.theme.helper.getKeyWidth
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.theme.hooks.useKeyCodeConfig
import com.yb.ims.theme.skin.YKeyboardModeConfig
import com.yb.ims.theme.style.common.YImageStyle
import com.yb.ims.theme.style.common.YKeyStyle
import com.yb.ims.ui.keyboard.YBoardKey
import com.yb.ims.ui.keyboard.boards.components.YKeyContainer
import com.yb.ims.ui.keyboard.boards.components.YSkinImage
import com.yb.ims.util.compose.modifiers.KeyTouchContext
import com.yb.ims.util.compose.modifiers.touchWithPopup
import com.yb.ims.components.withOffset
import android.view.KeyEvent

@Composable
fun KeyView(
    key: YBoardKey, modifier: Modifier = Modifier, metaState: State<Int>, config: YKeyboardModeConfig? = null
) {
    val layoutMode = LayoutModeInfo.current.layoutMode

    // The MutableState holder itself is handed to touchWithPopup, while reading it through the
    // delegate below makes this composable recompose when it changes.
    val isPressedState = remember {
        mutableStateOf(false)
    }
    val isPressed by isPressedState

    val eventRef = rememberUpdatedState(key.eventProvider(metaState.value))
    val fixedStyle = key.fixedStyle
    // The fixed style's index for the current meta state is used first; only if it is null does
    // the platform name of the event's key code apply, and an empty string if that is null too.
    val codeName =
        fixedStyle.keyIndex(metaState.value) ?: KeyEvent.keyCodeToString(eventRef.value.code)
        ?: ""
    val keyConfigRef = rememberUpdatedState(useKeyCodeConfig(config, codeName))
    // Created once per key, so it holds State references rather than values; the touch handler
    // then sees later meta state, events and config without being rebuilt. A new key at this call
    // site (a board switched at the same place) gets a new context.
    val keyTouchContext = remember(key) {
        KeyTouchContext(key, metaState, eventRef, keyConfigRef)
    }
    // Hover styles are merged over their base styles
    val combinedStyle = remember(keyConfigRef.value) {
        keyConfigRef.value.style?.run {
            copy(
                bg = bg,
                bgHover = bg?.merge(bgHover) ?: bgHover,
                labelHover = label?.merge(labelHover) ?: labelHover,
                labelImgHoverStyle = labelImgStyle?.merge(labelImgHoverStyle)
                    ?: labelImgHoverStyle
            )
        } ?: YKeyStyle()
    }

    // Side paddings are scaled by the layout mode's key width factor, so for example paddingLeft 4
    // with factor 0.5 becomes scaleDp(2f) before the key fills its slot.
    val finalModifier = getKeyWidth(layoutMode).let { keyPercent ->
        modifier.padding(
            start = scaleDp(fixedStyle.paddingLeft * keyPercent),
            end = scaleDp(fixedStyle.paddingRight * keyPercent)
        ).then(Modifier.fillMaxSize())
    }

    // The label and image styles switch together as a pair and are only recomputed when the
    // pressed flag or the merged style changes.
    val (labelStyle, labelImgStyle) =
        remember(isPressed, combinedStyle) {
            (if (isPressed) combinedStyle.labelHover else combinedStyle.label) to
                    (if (isPressed) combinedStyle.labelImgHoverStyle else combinedStyle.labelImgStyle)
        }
    // Touch handling is attached to the inner layer, which is shifted down by scaleDp(4f), not to
    // the outer padded modifier.
    YKeyContainer(
        mergedKeyStyle = combinedStyle,
        isPressed = isPressed,
        modifier = finalModifier,
        offsetModifier = Modifier.fillMaxSize().offset(y = scaleDp(4f))
            .touchWithPopup(
                isPressedState,
                ctx = keyTouchContext,
                handler = key.touchHandler
            )
    ) {
        // A hover image source counts only while pressed, and the base source is used when it is
        // missing.
        val imgSrc = (if (isPressed) combinedStyle.labelImgHoverSrc else null) ?: combinedStyle.labelImgSrc
        // While pressed, the active icons are used if present, otherwise the normal icons.
        val icons = if (isPressed) fixedStyle.labelImgActive ?: fixedStyle.labelImg else fixedStyle.labelImg
        val onlyLabel = imgSrc == null && icons == null
        // Text is drawn only when there is neither an image source nor icons; otherwise only the
        // image is drawn and the label is left out.
        if (onlyLabel) {
            val comment = fixedStyle.comment
            // Only a comment whose first value is zero or below is drawn here, centred above the
            // bottom-aligned label.
            if (comment != null && comment.first <= 0) {
                YText(comment.second, combinedStyle.comment, Modifier.align(Alignment.Center))
            }
            YText(fixedStyle.label(metaState.value), labelStyle, Modifier.align(Alignment.BottomCenter))
        } else {
            YSkinImage(
                imgSrc,
                null,
                Modifier.align(YImageStyle.toAlignment(labelImgStyle)).withOffset(labelImgStyle?.offset),
                icons
            )
        }
    }
}
