/*
 * Draws a draggable floating companion: a close-button slot above an animated image. Tapping the
 * image advances a saved index through 0 up to, but not including, MainPreference.SCHEMA_VERSION,
 * and publishes KbdPetClicked with that index. The index picks the window's vertical position,
 * which is pushed to the WindowManager on each composition. A long press reveals a close icon;
 * tapping it plays a one-shot image, then disables the companion preference and hides the window.
 * Two EventBus collectors feed the same state: YBoardBarClicked sets the index and KbdWordTrigger
 * swaps in a one-shot image.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package com.yb.mobile.ui.floating

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.yb.ims.eventbus.EventBus
import com.yb.ims.eventbus.KbdPetClicked
import com.yb.ims.eventbus.KbdWordTrigger
import com.yb.ims.eventbus.YBoardBarClicked
import com.yb.ims.framework.MainPreference
import com.yb.ims.utils.LogUtils
import com.yb.mobile.R
import com.yb.mobile.ui.theme.Constants
import com.yb.mobile.ui.theme.constants.C
import com.yb.mobile.utils.GlideImageWithControl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
fun KbdWindowContent(model: KbdWindowViewModel = viewModel()) {

    // The drag modifier sits on the whole column, so the close slot and the image move together.
    val dragModifier = Modifier.dragFloatingWindowHorizontal()

    val verticalCenterArrangement = Arrangement.Top
    val horizontalCenterAlign = Alignment.CenterHorizontally


    androidx.compose.foundation.layout.Column(
        modifier = dragModifier,
        verticalArrangement = verticalCenterArrangement,
        horizontalAlignment = horizontalCenterAlign) {

        // Selects the y position: 1 is expanded, 2 is collapsed, and any other value is the
        // anchor.
        val index = rememberSaveable { mutableIntStateOf(0) }
        val scope = rememberCoroutineScope()
        // True while the close icon is shown in place of the empty placeholder.
        val useState = rememberSaveable { mutableStateOf(false) }
        // Set by the close icon; while true the image plays once, and onLoadEnd finishes hiding
        // the window.
        val closeClicked = rememberSaveable { mutableStateOf(false) }
        val showInterGIF = rememberSaveable { mutableStateOf(false) }
        // Filled by KbdWordTrigger and used only while showInterGIF is true.
        val gifResId = rememberSaveable { mutableStateOf(0) }
        val gifWidth = rememberSaveable { mutableStateOf(0) }
        val floatingWindow = LocalFloatingWindow.current

        if (!useState.value) {
            // A blank box of the icon's size keeps the image at the same offset whether or not the
            // close icon is visible.
            Box(modifier = Modifier.size(Constants.iconSize))
        }
        else {
            // close icon
            val bitmap: Painter = painterResource(id = R.drawable.ic_close)
            Icon(
                bitmap,
                "",
                modifier = Modifier
                    .size(Constants.iconSize)
                    .clip(CircleShape)
                    .background(C.iceWhite, RectangleShape)
                    .clickable {
                        // Hiding only starts the closing image here; the window is hidden after
                        // that image finishes.
                        useState.value = false
                        closeClicked.value = true
                    }
                    .padding(Constants.iconPadding),
                tint = Color.Unspecified // disable tint
            )
        }

        val idx = index.intValue
        // The key is the remembered scope, so this collector starts once per entry into
        // composition and stops when the composable leaves.
        LaunchedEffect(scope) {
            scope.launch {
                launch {
                    EventBus.flow.collect { event ->
                        if (event is YBoardBarClicked) {
                            LogUtils.logInfo("YBoardBarClicked ${event.state}")
                            useState.value = false
                            index.intValue = event.state
                            // An incoming state at or above the bound resets to 0 rather than
                            // being clamped.
                            if (index.intValue >= MainPreference.SCHEMA_VERSION) {
                                index.intValue = 0
                            }
                        }
                    }
                }
            }
        }

        LaunchedEffect(Unit) {
            scope.launch {
                launch {
                    EventBus.flow.collect { event ->
                        if (event is KbdWordTrigger) {
                            LogUtils.logInfo("KbdWordTrigger 0")
                            // Switching showInterGIF to true also sets loopCount to 1, so
                            // onLoadEnd fires and restores the default image.
                            showInterGIF.value = true
                            gifResId.value = event.resId
                            gifWidth.value = event.width
                        }
                    }
                }
            }
        }

        // If the chosen value is null, params.y keeps its previous value.
        val ylocation = when(idx) {
            1 -> KbdWindowViewModel.expandedY
            2-> KbdWindowViewModel.collapsedY
            else -> KbdWindowViewModel.anchorY
        }
        // Runs on every recomposition while the window is showing, not only when idx changes.
        if (floatingWindow.isShowing) {
            val params = floatingWindow.params
            ylocation?.let { params.y = it }
            floatingWindow.windowManager.updateViewLayout(floatingWindow.container, params)
        }

        // A pending close takes precedence over a word-trigger image; with neither set, welcome1_1
        // loops.
        val gifId = if (closeClicked.value) R.drawable.welcome1_1 else if (showInterGIF.value) gifResId.value else R.drawable.welcome1_1
        // Width in dp: the trigger's width while its image plays, otherwise 130.
        val imageWidth = if (showInterGIF.value) {gifWidth.value} else {130}
        val interactionSource: MutableInteractionSource = remember { MutableInteractionSource() }
        val modifier = Modifier
            .width(imageWidth.dp)
            .combinedClickable(
                interactionSource = interactionSource,
                indication = null,
                onLongClick = {
                    if (!useState.value) {
                        useState.value = true
                    }
                },
                onClick = {
                    if (useState.value) {
                        useState.value = false
                        return@combinedClickable
                    }
                    else {
                        // If the bound were 3, taps would go 0, 1, 2, 0, and the wrapped value is
                        // what gets published.
                        index.intValue++
                        if (index.intValue >= MainPreference.SCHEMA_VERSION) {
                            index.intValue = 0
                        }
                        scope.launch {
                            EventBus.publish(KbdPetClicked(index.intValue))
                        }
                    }
                }
            )

        // loopCount is 1 for the close and trigger images so they end, and -1 for the default
        // image.
        GlideImageWithControl(
            gifId,
            contentDescription = "",
            modifier = modifier,
            contentScale = ContentScale.FillWidth,
            loopCount = if(closeClicked.value || showInterGIF.value) 1 else -1,
            onLoadEnd = {
                if (closeClicked.value) {
                    // Clearing the flag first means that if this composable returns, it shows the
                    // looping default image instead of closing again.
                    closeClicked.value = false
                    // Persists that the companion is off before the window is hidden.
                    MainPreference.getKv().encode("PREF_ENABLE_COMPANION", false)
                    FloatManager.hide()
                }
                else if (showInterGIF.value) {
                    // Returns to the looping default image at width 130.
                    showInterGIF.value = false
                }
            }
        )
    }
}
