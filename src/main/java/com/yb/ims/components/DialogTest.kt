/*
 * Builds a dialog that is driven by a nullable state holder, plus a demo row of tap targets that
 * fill such a holder with dialog props. CustomAlertDialog composes only while the holder is
 * non-null and sets it back to null on every way out, so writing a PopupDialogProps opens it and
 * writing null closes it. DialogTest keeps its own holder across recompositions. Each of its two
 * boxes builds props whose action and onDismiss both reset that holder to null.
 */
package com.yb.ims.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.yb.ims.theme.YTheme
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

import com.yb.mobile.ui.base.noRippleClickable

/**
 * The caller owns the state, and writing null into it from anywhere removes the dialog on the next
 * recomposition.
 */
@Composable
fun CustomAlertDialog(
    propsState: MutableState<PopupDialogProps?>,
) {
    // This is a delegated read, so each access sees the current value and recomposition follows
    // changes to propsState.
    val props by propsState
    if (props != null) {
        // A tap outside the dialog or a back press only clears the state, so onDismiss is not
        // called on that path, unlike with the two buttons.
        AlertDialog(
            onDismissRequest = {
                propsState.value = null
            },
            confirmButton = {
                Button(
                    onClick = {
                        // Keep the current props before the state is cleared
                        val current = props
                        propsState.value = null
                        current!!.onDismiss()
                    }
                ) {
                    // The non-null assertion on the snapshot relies on the dialog being composed
                    // only while props is non-null, and clearing the state first means onDismiss
                    // runs after the dialog is already closing.
                    Text(text = "确定")
                }
            },
            dismissButton = {
                Button(
                    onClick = {
                        val current = props
                        propsState.value = null
                        current!!.onDismiss()
                    }
                ) {
                    // This runs the same sequence as the confirm button, so either button closes
                    // the dialog and then fires onDismiss once per click.
                    Text(text = "关闭")
                }
            },
            title = { Text(text = "客制化对话框标题") },
            text = {
                props!!.content()
            }
        )
    }
}

// 标题里的警示色与主色取自当前皮肤
private val WarningColor: Color get() = YTheme.getColor("danger")
/**
 * These are getters rather than stored values, so each access calls YTheme.getColor again and
 * picks up a skin change the next time the styled text is built.
 */
private val PrimaryColor: Color get() = YTheme.getColor("primary")

@Composable
fun DialogTest(
    modifier: Modifier = Modifier,
) {
    // remember keeps the same holder across recompositions, and it starts as null, so no props
    // exist until a box is tapped.
    var dialogState = remember { mutableStateOf<PopupDialogProps?>(null) }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White, RectangleShape)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // noRippleClickable makes the whole 60dp box the tap target, and each tap replaces any
        // props already in the holder with a fresh instance.
        Box(
            modifier = Modifier
                .padding(6.dp)
                .size(60.dp)
                .noRippleClickable(
                    onClick = {
                        dialogState.value = PopupDialogProps(
                            content = { Text(text = "这是个使用常规按钮加载的 Dialog") },
                            actions = listOf(
                                PopupDialogAction(
                                    onClick = {
                                        dialogState.value = null
                                    }
                                )
                            ),
                            onDismiss = {
                                dialogState.value = null
                            }
                        )
                    }
                ),
            contentAlignment = Alignment.Center
        ) {
            Text(text = "2")
        }
        Box(
            modifier = Modifier
                .padding(6.dp)
                .size(60.dp)
                .noRippleClickable(
                    onClick = {
                        dialogState.value = PopupDialogProps(
                            content = {
                                Text(text = buildAnnotatedString {
                                    // The message is split into three spans, so the middle span
                                    // takes the primary color while both outer spans take the
                                    // warning color.
                                    withStyle(style = SpanStyle(color = WarningColor)) {
                                        append("这是个使用 ")
                                    }
                                    withStyle(style = SpanStyle(color = PrimaryColor)) {
                                        append("StyledButton ")
                                    }
                                    withStyle(style = SpanStyle(color = WarningColor)) {
                                        append("加载的 Dialog")
                                    }
                                })
                            },
                            actions = listOf(
                                PopupDialogAction(
                                    onClick = {
                                        dialogState.value = null
                                    }
                                )
                            ),
                            onDismiss = {
                                dialogState.value = null
                            }
                        )
                    }
                ),
            contentAlignment = Alignment.Center
        ) {
            // Both boxes show the same label and differ only in the content they put into the
            // holder.
            Text(text = "2")
        }
    }
}
