/*
 * Shows a draggable floating companion image with a hidden close button, a heart overlay and a
 * view-model-driven dialog. FloatingWindowContent calls showDialog first and then keeps two
 * saveable flags, longClicked and closeClicked. These flags move the companion through three
 * states: idle, close button revealed, and closing. A long press reveals the close icon above the
 * companion. Tapping that icon starts the closing path, which ends by writing
 * PREF_ENABLE_COMPANION as false. A plain tap while idle plays a heart overlay once.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package com.yb.mobile.ui.floating

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.yb.ims.framework.MainPreference
import com.yb.mobile.R
import com.yb.mobile.ui.theme.Constants
import com.yb.mobile.ui.theme.constants.C
import com.yb.mobile.utils.GlideImageWithControl

@Composable
fun FloatingWindowContent(model: FloatingWindowViewModel = viewModel()) {
    // Runs on each composition of this content, so the dialog is drawn whenever
    // dialogVisible.value is true at that moment.
    showDialog(model)
    val floatingWindow = LocalFloatingWindow.current
    val currentCloth = MainPreference.getKv().decodeInt("PREF_CURRENT_CLOTH", 0)
    // rememberSaveable keeps both flags through saved-state restoration, so a revealed close
    // button or a pending close survives recreation.
    var longClicked by rememberSaveable { mutableStateOf(false) }
    var closeClicked by rememberSaveable { mutableStateOf(false) }
    Column(modifier = Modifier.dragFloatingWindow(), horizontalAlignment = Alignment.End) {
        // A long press on the companion reveals the close button
        if (longClicked) {
            Icon(
                painterResource(id = R.drawable.ic_close),
                "",
                modifier = Modifier
                    .size(Constants.closeIconSize)
                    .clip(CircleShape)
                    .background(C.iceWhite, shape = RectangleShape)
                    .clickable(onClick = {
                        longClicked = false
                        closeClicked = true
                    })
                    .padding(Constants.closeIconPadding),
                tint = Color.Unspecified
            )
        } else {
            // An empty box of the same size holds the slot when the close icon is hidden, so the
            // companion does not shift up by closeIconSize.
            Box(modifier = Modifier.size(Constants.closeIconSize)) {
            }
        }
        Box(modifier = Modifier) {
            var companionImg = R.drawable.sheep_chat
            var showHeart by rememberSaveable { mutableStateOf(false) }
            if (closeClicked) {
                companionImg = R.drawable.sheep_chat
            }
            // A remembered interaction source with indication null means presses on the companion
            // draw no ripple.
            val interactionSource = remember { MutableInteractionSource() }
            val imgModifier = Modifier
                .size(Constants.companionSize)
                .combinedClickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onLongClick = {
                        if (longClicked) {
                            // A second long press while the close button is already showing
                            // changes nothing.
                            return@combinedClickable
                        } else {
                            longClicked = true
                        }
                    },
                    onClick = {
                        if (longClicked) {
                            // A tap while the close button shows only hides it again and does not
                            // start the heart, so one tap never does both.
                            longClicked = false
                        } else {
                            showHeart = true
                        }
                    }
                )
            // Once closing was requested the animation plays a single time, then the companion is turned off
            GlideImageWithControl(
                companionImg,
                contentDescription = "",
                modifier = imgModifier,
                contentScale = ContentScale.Fit,
                loopCount = if (closeClicked) 1 else -1,
                onLoadEnd = {
                    if (closeClicked) {
                        // closeClicked is cleared before the preference is written, so the closing
                        // branch runs once per request and loopCount returns to -1 on the next
                        // composition.
                        closeClicked = false
                        MainPreference.getKv().encode("PREF_ENABLE_COMPANION", false)
                    }
                }
            )
            // The heart sits at the top end of the companion box at 50dp. Its own onLoadEnd clears
            // showHeart, and tapping again while it is already true does not restart it.
            if (showHeart) {
                GlideImageWithControl(
                    R.drawable.sheep_chat,
                    contentDescription = "",
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .size(50.dp),
                    contentScale = ContentScale.Fit,
                    loopCount = 1,
                    onLoadEnd = {
                        showHeart = false
                    }
                )
            }
        }
    }

}

@Composable
fun showDialog(model: FloatingWindowViewModel) {
    // Both dismissing and pressing OK set dialogVisible.value to false, so the dialog closes only
    // by way of that shared view-model state.
    if (model.dialogVisible.value) {
        AlertDialog(
            onDismissRequest = {
                model.dialogVisible.value = false
            },
            confirmButton = {
                Button(onClick = {
                    model.dialogVisible.value = false
                }) {
                    Text(text = "OK")
                }
            },
            text = {
            }
        )
    }
}
