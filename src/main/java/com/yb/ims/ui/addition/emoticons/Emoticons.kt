/*
 * Renders an input-method panel row of emoticon images found by a word search, and sends a tapped
 * image into the current chat editor. Emoticons reads editorInfo and the selection state from the
 * view model, picks the search word, turns the search response into a list of image URLs and draws
 * each one through AdditionEmoticon. Tapping an image starts the send in a coroutine, deletes the
 * text before the cursor, then calls the caller's onClick, which may close the panel by setting
 * the view model's additionMode. When the editor is not a chat app, a half-transparent overlay
 * covers the list and absorbs taps.
 */
package com.yb.ims.ui.addition.emoticons

import android.view.inputmethod.EditorInfo
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.yb.ims.R
import com.yb.ims.components.rememberRandomPlaceholderPainter
import com.yb.ims.components.EmptyView
import com.yb.ims.core.YIMS
import com.yb.ims.network.isChatAppEditor
import com.yb.ims.network.sendImageToChatEditor
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.ui.LocalVm
import com.yb.ims.util.compose.modifiers.gesture.noRippleClickable
import com.yb.ims.util.compose.vm.useTextInput
import com.yb.mobile.biz.navigation.addition.AdditionMode
import com.yb.mobile.components.UrlImage
import com.yb.mobile.ui.base.noRippleClickable as noRippleClickableBase
import kotlinx.coroutines.launch

// Fallback emoticons shown when the search returns an empty list
val emoticonUrls = listOf(
    "https://mdn.alipayobjects.com/yboard_emoticons/afts/img/ZGnvTq53CmoAAAAAAAAAAAAAKXznAQBr/original",
    "https://mdn.alipayobjects.com/yboard_emoticons/afts/img/vyJYS6m8srEAAAAAAAAAAAAAKXznAQBr/original",
    "https://mdn.alipayobjects.com/yboard_emoticons/afts/img/r9DMR7TgjekAAAAAAAAAAAAAKXznAQBr/original",
    "https://mdn.alipayobjects.com/yboard_emoticons/afts/img/sQ9KTKvL3VQAAAAAAAAAAAAAKXznAQBr/original",
    "https://mdn.alipayobjects.com/yboard_emoticons/afts/img/Xm54RLpDcIYAAAAAAAAAAAAAKXznAQBr/original",
    "https://mdn.alipayobjects.com/yboard_emoticons/afts/img/3bF5R5fje7oAAAAAAAAAAAAAKXznAQBr/original",
    "https://mdn.alipayobjects.com/yboard_emoticons/afts/img/x-u5TIEjh_EAAAAAAAAAAAAAKXznAQBr/original",
    "https://mdn.alipayobjects.com/yboard_emoticons/afts/img/RXh_S5-FPAAAAAAAAAAAAAAAKXznAQBr/original",
    "https://mdn.alipayobjects.com/yboard_emoticons/afts/img/s7iWSJyJRhgAAAAAAAAAAAAAKXznAQBr/original",
    "https://mdn.alipayobjects.com/yboard_emoticons/afts/img/WmaYR5oXvAwAAAAAAAAAAAAAKXznAQBr/original",
    "https://mdn.alipayobjects.com/yboard_emoticons/afts/img/wmhgRLUsFekAAAAAAAAAAAAAKXznAQBr/original",
)

/**
 * Draws one tappable 60dp rounded image. The map passed to noRippleClickable carries the image URL
 * and the editor's package name, or an empty string when editorInfo is null.
 */
@Composable
fun AdditionEmoticon(
    url: String,
    editorInfo: EditorInfo?,
    onClick: () -> Unit = {}
) {
    // The context and scope are captured during composition because the click lambda runs outside
    // composition and needs both to start the send.
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()

    UrlImage(
        url = url,
        modifier = Modifier
            .padding(end = scaleDp(12))
            .size(60.dp)
            .clip(RoundedCornerShape(scaleDp(12)))
            .background(YTheme.getColor("surface"), RectangleShape)
            .noRippleClickable(
                mapOf(
                    "res_url" to url,
                    "package_name" to (editorInfo?.packageName ?: "")
                )
            ) {
                // The send runs asynchronously, so the deletion and onClick below run at once
                // without waiting for it to finish.
                scope.launch {
                    sendImageToChatEditor(ctx, url, editorInfo?.packageName)
                }
                // clear the text typed before the cursor
                YIMS.instance?.currentInputConnection?.deleteSurroundingText(Int.MAX_VALUE, 0)

                // onClick runs last, after the send has been launched and the text before the
                // cursor has been cleared.
                onClick()
            },
        placeholder = rememberRandomPlaceholderPainter(),
        contentScale = ContentScale.Crop
    )
}

/**
 * Builds the emoticon row for the given props, plus a fixed close button on the right.
 */
@Composable
fun Emoticons(props: AdditionMode.Emoticons) {
    val ibVm = LocalVm.current
    val editorInfo: EditorInfo? by ibVm.useSelector { it.editorInfo }
    // This flag is passed to the search and also decides whether the disabling overlay is drawn.
    val isChatApp: Boolean = isChatAppEditor(editorInfo)
    val txt = useTextInput(ibVm.useSelector { it.selectionState })
    // A non-empty word from props wins. Otherwise the text from the current selection state is
    // searched, so typing changes the results.
    val searchWord = props.word.ifEmpty { txt }
    // Only the response is used here; its value.data is read on every recomposition.
    val (_, emojiResp) = useEmoticonSearch(searchWord, isChatApp)

    val lazyListState = rememberLazyListState()
    val queryGatewayResult = emojiResp.value.data
    val emoticonList = queryGatewayResult?.result?.emojiDetailList
    // There are three cases. With no emojiDetailList yet, the list holds one null per fallback
    // URL, giving 11 slots that draw nothing. A non-empty list gives its urls, any of which may be
    // null. An empty list gives the fallback URLs.
    val realImages: List<String?> =
        if (emoticonList == null) {
            emoticonUrls.map { null }
        } else if (emojiResp.value.data?.result?.emojiDetailList!!.isNotEmpty()) {
            emojiResp.value.data?.result?.emojiDetailList!!
                .map { i -> i.url }
        } else {
            emoticonUrls
        }

    // Keyed on the list, so each new result set sends the row back to its first item. It only
    // scrolls when there is at least one entry.
    LaunchedEffect(realImages) {
        if (realImages.isNotEmpty()) {
            lazyListState.scrollToItem(0)
        }
    }

    // The item click lambdas read nowProps so they see the latest word, even if a lambda was
    // created under older props.
    val nowProps by rememberUpdatedState(props)

    Row(
        modifier = Modifier
            .background(YTheme.getColor("bgAddition"), RectangleShape)
            .height(66.dp)
            .padding(start = scaleDp(14)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
        ) {
            LazyRow(
                modifier = Modifier
                    .padding(top = scaleDp(6))
                    .fillMaxSize(),
                state = lazyListState
            ) {
                // The item count follows realImages, including the null slots.
                items(realImages.size) { index ->
                    val item = realImages[index]

                    // Null entries count as items but compose nothing.
                    if (item != null) {
                        AdditionEmoticon(
                            url = item,
                            editorInfo = editorInfo,
                            onClick = {
                                if (nowProps.word.isNotEmpty()) {
                                    // After a pick, the panel closes only when it was opened with
                                    // a specific word. A search driven by typed text leaves the
                                    // panel open.
                                    ibVm.update { it.copy(additionMode = AdditionMode.None) }
                                }
                            }
                        )
                    }
                }
            }
            // The overlay is stacked after the LazyRow in the same Box, so it is drawn on top of
            // the images.
            if (!isChatApp) {
                Box(modifier = Modifier.fillMaxSize()) {
                    // This half-alpha layer fills the list area. Its empty click handler takes
                    // taps so they never reach the images beneath.
                    Box(
                        Modifier
                            .fillMaxSize()
                            .alpha(0.5f)
                            .background(YTheme.getColor("bg"), RectangleShape)
                            .noRippleClickableBase {
                                // swallow clicks on the disabled list
                            }
                    )
                    // A bordered notice centered over the overlay tells the user that sending
                    // emoticons needs a chat app.
                    EmptyView(
                        Modifier
                            .align(Alignment.Center)
                            .border(
                                scaleDp(1),
                                YTheme.getColor("borderLight"),
                                RoundedCornerShape(scaleDp(6))
                            )
                            .background(
                                YTheme.getColor("surface"),
                                RoundedCornerShape(6.dp)
                            )
                            .padding(horizontal = 6.dp),
                        null,
                        title = "当前场景不支持表情包发送\n请在微信、钉钉等 App 聊天场景下使用",

                        )
                }
            }
        }

        // The close button has a fixed scaled width, and the list's weight(1f) takes the remaining
        // width of the row.
        Box(
            modifier = Modifier
                .width(scaleDp(48))
                .fillMaxHeight()
                .noRippleClickableBase {
                    // Setting additionMode to None closes the panel through the view model, the
                    // same update used after a word-driven pick.
                    ibVm.update { it.copy(additionMode = AdditionMode.None) }
                }
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_close),
                contentDescription = "关闭",
                modifier = Modifier
                    .padding(top = scaleDp(6))
                    .size(16.dp)
                    .align(Alignment.Center),
                tint = YTheme.getColor("icon")
            )
        }
    }
}
