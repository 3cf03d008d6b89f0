/*
 * Renders a grid of the user's custom emoticons from a shared response state and lets each one be
 * sent to the current chat editor or deleted. The caller owns both MutableState values: resState
 * holds the loaded list with its loading and error flags, and dialogState holds the single bubble
 * menu currently open, if any. Error, loading and editor-support checks pick which screen is shown
 * before any grid is built. Tapping sends the image and logs a click, a long press toggles a
 * delete bubble, and a successful delete writes a filtered list back into resState so the grid
 * recomposes without that emoticon.
 */
package com.yb.ims.ui.imspage.myemoticons

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import com.yb.ims.R
import com.yb.ims.components.Emoticon
import com.yb.ims.components.EmptyActionData
import com.yb.ims.components.EmptyView
import com.yb.ims.network.isChatAppEditor
import com.yb.ims.network.sendImageToChatEditor
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.theme.helper.scaleSp
import com.yb.ims.theme.style.common.YTextStyle
import com.yb.ims.ui.LocalVm
import com.yb.ims.ui.float_.showToast
import com.yb.ims.util.spm.Spm
import com.yb.ims.utils.LogUtils
import com.yb.mobile.activity.MainActivity
import com.yb.mobile.navigation.NavigationItem
import com.yb.mobile.ui.base.noRippleClickable
import com.yb.mobile.utils.compose.hooks.ResponseState
import com.yb.mobile.utils.error.cleanMessage
import com.yb.oneapi.youngboardserver.DeleteEmojiGatewayRequest
import com.yb.oneapi.youngboardserver.EmojiDetail
import com.yb.oneapi.youngboardserver.deleteEmoji
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Stateless apart from the coroutine scope: everything it shows or changes comes from the two
 * MutableState parameters, so the caller decides when data is loaded and when a bubble is
 * dismissed.
 */
@Composable
fun MyEmoticonPage(
    resState: MutableState<ResponseState<List<EmojiDetail>>>,
        dialogState: MutableState<BubbleDialogProps?>,
    modifier: Modifier = Modifier,
) {
    // Send and delete coroutines run in this scope, so they are cancelled if the page leaves the
    // composition before they finish.
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // The editor info stays a state object and is read through editor.value inside the callbacks,
    // so a tap uses the package name current at tap time rather than at composition time.
    val editor = LocalVm.current.useSelector { it.editorInfo }
    val isSupport = isChatAppEditor(editor.value)
    // A null list counts as empty. The delete callback also filters this list, which is the one
    // captured when the grid was last composed.
    val emojiFolderData = resState.value.data ?: emptyList()
    // The error branch is checked before loading, so a state carrying both an error and loading =
    // true still shows the error screen.
    if (resState.value.error != null) {
        EmptyView(
            modifier = modifier,
            imageResId = R.drawable.ic_empty_error,
            title = "欧呦，出错了！",
            subTitle = cleanMessage(resState.value.error?.message, "出错了，请稍后再试"),
        )
    } else if (resState.value.loading) {
        EmptyView(
            modifier = modifier,
            imageResId = R.drawable.ic_empty_loading,
            subTitle = "小羊正在奔跑……",
        )
    } else if (isSupport) {
        // This case is reached only when there is no error, loading has finished and the editor is
        // supported.
        if (emojiFolderData.isEmpty()) {
            // The single action opens the templates route. FLAG_ACTIVITY_NEW_TASK lets the start
            // work even when the composition's context is not an Activity.
            EmptyView(
                modifier = modifier,
                imageResId = R.drawable.ic_empty_error,
                subTitle = "你还没有定制表情呢",
                actions = listOf(
                    EmptyActionData(
                        text = "去定制",
                        onClick = {
                            val route = NavigationItem.Templates.route
                            context.startActivity(
                                MainActivity.createIntent(context, route)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            )
                        },
                    ),
                ),
            )
        } else {
            // Adaptive cells fit as many columns of at least 89 scaled dp as the width allows. For
            // example, 360 scaled dp minus 12 of horizontal padding leaves 348, and 348 / 89 gives
            // 3 columns, each widened to share the space.
            LazyVerticalGrid(
                columns = GridCells.Adaptive(89.scaleDp),
                modifier = modifier.padding(horizontal = 6.scaleDp),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // The first cell is always a fixed tile leading to the templates route, so the
                // emoticons start at the second grid position.
                item {
                    Box(
                        modifier = modifier.padding(vertical = 4.scaleDp).height(77.scaleDp),
                    ) {
                        // The tile is a 77 scaled dp rounded square, centred at the top of its
                        // Box, with the same navigation as the empty-state action.
                        Column(
                            modifier =
                                Modifier
                                    .align(Alignment.TopCenter)
                                    .size(77.scaleDp)
                                    .clip(RoundedCornerShape(12.scaleDp))
                                    .background(YTheme.getColor("surface"))
                                    .noRippleClickable(
                                        onClick = {
                                            val route = NavigationItem.Templates.route
                                            context.startActivity(
                                                MainActivity.createIntent(context, route)
                                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                            )
                                        },
                                    ),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Spacer(Modifier.height(10.scaleDp))
                            Icon(
                                painter = painterResource(R.drawable.ic_add),
                                modifier = Modifier.padding(bottom = 8.scaleDp).size(20.scaleDp),
                                tint = YTheme.getColor("icon"),
                                contentDescription = "定制表情",
                            )
                            androidx.compose.material.Text(
                                "定制表情",
                                style =
                                    TextStyle(
                                        color = YTheme.getColor("text"),
                                        fontSize = 12.scaleSp,
                                        fontWeight = FontWeight(400),
                                        fontFamily = YTextStyle.resolveFontFamily(),
                                    ),
                            )
                        }
                    }
                }
                // The key joins the index and the url, so it stays unique even when urls repeat.
                itemsIndexed(
                    emojiFolderData,
                    key = { index, item -> "$index:${item.url}" },
                ) { _, emoji ->
                    Emoticon(
                        emoji.url ?: "",
                        onTap = {
                            scope.launch {
                                // The send call runs first, and the click is reported only after
                                // it returns. A null url or package name is passed to the send
                                // call as is but becomes an empty string in the click event.
                                sendImageToChatEditor(context, emoji.url, editor.value?.packageName)
                                Spm.sendDefaultClick(
                                    mapOf(
                                        "res_url" to (emoji.url ?: ""),
                                        "package_name" to (editor.value?.packageName ?: "")
                                    )
                                )
                            }
                        },
                        onLongPress = { rect ->
                            // A second long press on the same emoticon closes its bubble
                            if (emoji.url != null) {
                                // The bubble is keyed by the emoticon url. A long press on an
                                // emoticon whose url matches the open bubble closes it; any other
                                // long press replaces the open bubble with one anchored at this
                                // emoticon's rect.
                                dialogState.value =
                                    if (dialogState.value?.uuid == emoji.url) {
                                        null
                                    } else {
                                        BubbleDialogProps(
                                            uuid = emoji.url!!,
                                            coordinates = rect,
                                            actions =
                                            listOf(
                                                BubbleDialogAction(
                                                    "删除",
                                                    onClick = {
                                                        scope.launch {
                                                            // The network call, the state write and the toast
                                                            // all run on the IO dispatcher, so the request does
                                                            // not block the main thread.
                                                            withContext(Dispatchers.IO) {
                                                                try {
                                                                    // A missing id is sent as 0L rather than skipping
                                                                    // the request.
                                                                    val req =
                                                                        DeleteEmojiGatewayRequest(
                                                                            listOf(emoji.id ?: 0L),
                                                                        )
                                                                    val res = deleteEmoji(req)
                                                                    // Only an explicit true counts as success. False or
                                                                    // null throws into the catch below, so rejections
                                                                    // and network exceptions both end in the same log
                                                                    // and failure toast.
                                                                    if (res.success == true) {
                                                                        // Every entry sharing the deleted url is removed, so
                                                                        // duplicate urls disappear together.
                                                                        val values =
                                                                            emojiFolderData.filter {
                                                                                it.url != emoji.url
                                                                            }
                                                                        // copy keeps the loading and error fields and
                                                                        // replaces only the list, so the page stays in the
                                                                        // grid branch and recomposes without the deleted
                                                                        // emoticon.
                                                                        resState.value = resState.value.copy(
                                                                            data = values,
                                                                        )
                                                                        showToast("删除成功")
                                                                    } else {
                                                                        throw RuntimeException("删除失败")
                                                                    }
                                                                } catch (e: Exception) {
                                                                    LogUtils.logDebug("删除失败")
                                                                    e.printStackTrace()
                                                                    showToast("删除失败")
                                                                }
                                                            }
                                                        }
                                                    },
                                                ),
                                            ),
                                        )
                                    }
                            }
                        },
                        onCoordChange = { rect ->
                            dialogState.value?.let {
                                // Only the bubble owned by this emoticon follows its new position;
                                // layout changes of other cells leave the open bubble where it is.
                                if (it.uuid == emoji.url) {
                                    dialogState.value = it.withCoordinates(rect)
                                }
                            }
                        },
                    )
                }
            }
        }
    } else {
        // Shown when the current editor fails isChatAppEditor, even if a list has loaded. Sending
        // is not offered outside supported chat apps.
        EmptyView(
            modifier = modifier,
            subTitle = "当前场景不支持表情包发送\n请在微信、钉钉等 App 聊天场景下使用",
        )
    }
}
