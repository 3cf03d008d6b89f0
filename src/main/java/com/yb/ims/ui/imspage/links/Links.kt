/*
 * Searches for emoji-pack images that match the link page's text and lets the user send a tapped
 * image to the chat editor. Links builds a request with useRequest, reruns it whenever the text
 * changes, and turns the request's loading, error or data into one of four views. Tapping a grid
 * item sends the image and then logs the click. LinksPreview works through emoticonWords one
 * request at a time, records how many results each word returned, and copies that tally to the
 * clipboard on tap.
 */
package com.yb.ims.ui.imspage.links

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.yb.ims.R
import com.yb.ims.components.Emoticon
import com.yb.ims.components.EmptyView
import com.yb.ims.components.YBoardCustomBar
import com.yb.ims.network.sendImageToChatEditor
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.helper.defaultPadding
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.theme.helper.scaleSp
import com.yb.ims.theme.modifier.keyboardBackground
import com.yb.ims.ui.LocalVm
import com.yb.ims.util.compose.modifiers.PaddingFilter
import com.yb.ims.util.compose.modifiers.insetsPadding
import com.yb.ims.util.spm.Spm
import com.yb.ims.utils.LogUtils
import com.yb.mobile.biz.navigation.imspage.YBoardImsPage
import com.yb.mobile.utils.compose.hooks.useRequest
import com.yb.mobile.utils.compose.hooks.useRequestWithParam
import com.yb.mobile.utils.error.cleanMessage
import com.yb.oneapi.youngboardserver.EmojiQueryGatewayResult
import com.yb.oneapi.youngboardserver.matchEmoji

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun Links(p: YBoardImsPage.Link) {
    // The request lambda reads props through this updated state, so it always uses the latest text
    // without the request being rebuilt.
    val props by rememberUpdatedState(p)
    val (state, req) = useRequest {
        withContext(Dispatchers.IO) {
            LogUtils.e("发起表情包请求 ${props.text.trim()}")
            matchEmoji(props.text, "all")
        }
    }

    val vm = LocalVm.current
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    // The target app's package name comes from editorInfo; when editorInfo is null, null goes to
    // the send call and an empty string goes to the click log.
    val editorInfo by vm.useSelector { it.editorInfo }

    val emoticonList: EmojiQueryGatewayResult? = state.value.data
    val emoticonData = emoticonList?.result?.emojiDetailList ?: emptyList()

    // Keyed on the text, so a new text cancels the previous effect and calls req again, while
    // recomposing with the same text does not send a new request.
    LaunchedEffect(props.text) { req() }

    Column(
        modifier = Modifier
            .background(YTheme.getColor("bg"), RectangleShape)
            .keyboardBackground()
            .insetsPadding(paddingValues = defaultPadding, filter = PaddingFilter.bottomOnly),
        verticalArrangement = Arrangement.Top

    ) {
        // 顶栏
        YBoardCustomBar({
            // The back action only switches imsPage to Keyboard; all other view-model state is
            // kept by copy.
            vm.update {
                it.copy(
                    imsPage = YBoardImsPage.Keyboard,
                )
            }
        })

        // 表情主区域
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        ) {
            // little title
            Text(
                "搜索 ${props.text} 的表情包",
                modifier = Modifier.fillMaxWidth()
                    .padding(horizontal = scaleDp(12), vertical = scaleDp(6))
                    .padding(16.dp),
                fontSize = scaleSp(12),
                color = YTheme.getColor("textSub")
            )

            // The branches are checked in order. Loading hides any earlier error or data. An error
            // is shown even when the list is non-empty, because errorMsg is checked before the
            // list. Loaded data with no items falls through to the else branch. For the message,
            // the thrown error's text comes first, then the response's errorMsg, and then
            // cleanMessage gets its fallback text.
            when {
                // loading
                state.value.loading -> EmptyView(
                    Modifier.fillMaxWidth().weight(1f),
                    R.drawable.ic_empty_loading,
                    subTitle = "小羊正在奔跑……"
                )

                // error
                state.value.error != null ||
                        emoticonList?.errorMsg != null -> EmptyView(
                    Modifier.fillMaxWidth().weight(1f),
                    R.drawable.ic_empty_error,
                    "欧哦，出错了！",
                    cleanMessage(
                        state.value.error?.message ?: state.value.data?.errorMsg ?: "",
                        "出错了，请稍后再试"
                    )
                )

                // normal
                emoticonData.isNotEmpty() -> {
                    // Adaptive cells fit as many columns as their minimum width allows: if
                    // scaleDp(89) resolves to 89dp and the grid is 348dp wide, floor(348 / 89)
                    // gives 3 columns.
                    LazyVerticalGrid(
                        modifier = Modifier.fillMaxWidth().weight(1f)
                            .padding(horizontal = 6.dp),
                        columns = GridCells.Adaptive(scaleDp(89)),
                        horizontalArrangement = Arrangement.SpaceBetween,
                    ) {
                        items(emoticonData.size) { index ->
                            val emoticon = emoticonData[index]
                            Emoticon(
                                url = emoticon.url ?: "",
                                onTap = {
                                    scope.launch {
                                        // The click is logged only after sendImageToChatEditor
                                        // returns, so an exception thrown while sending skips the
                                        // Spm event.
                                        sendImageToChatEditor(ctx, emoticon.url, editorInfo?.packageName)
                                        Spm.sendDefaultClick(
                                            mapOf(
                                                "res_url" to (emoticon.url ?: ""),
                                                "package_name" to (editorInfo?.packageName ?: ""),
                                            )
                                        )
                                    }

                                }
                            )
                        }
                    }
                }

                else -> {
                    EmptyView(
                        modifier = Modifier.fillMaxWidth().weight(1f),
                        subTitle = "似乎是空的",
                    )
                }
            }
        }
    }
}

@Preview
@Composable
fun LinksPreview() {
    // The counter starts at 0, and the first run of the effect raises it to 1 before any word is
    // read.
    var currentIndex by remember {
        mutableStateOf(0)
    }
    var currentText by remember {
        mutableStateOf("")
    }
    var pairs by remember {
        mutableStateOf(listOf<Pair<String, Int>>())
    }
    val (emoticonList, req) = useRequestWithParam<String, EmojiQueryGatewayResult> { text ->
        withContext(Dispatchers.IO) {
            LogUtils.e("发起表情包请求 ${text.trim()}")
            matchEmoji(text, "all").also {
                // Adding the pair creates a new list, which changes the key of the LaunchedEffect
                // below and starts the request for the next word.
                pairs = pairs + Pair(text, it.result?.emojiDetailList?.size ?: 0)
            }
        }
    }

    /**
     * 点击复制
     */
    val ctx = LocalContext.current

    // The effect runs once at start and again after each result arrives. The first run sets
    // currentIndex to 1 and requests emoticonWords[1]. Each later run moves one word forward, and
    // requests stop once the index reaches emoticonWords.size.
    LaunchedEffect(pairs) {
        currentIndex++
        if (currentIndex < emoticonWords.size) {
            currentText = emoticonWords[currentIndex]
            req(currentText)
        }
    }
    LazyColumn(
        modifier = Modifier.clickable {
            // The clip holds one "word: count" line per finished request, in the order the results
            // arrived.
            val clipboardManager = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboardManager.setPrimaryClip(
                ClipData.newPlainText(
                    "label",
                    pairs.joinToString("\n") { "${it.first}: ${it.second}" })
            )
            Toast.makeText(ctx, "已复制到剪贴板", Toast.LENGTH_SHORT).show()
        }) {
        item {
            // Shows progress as the current index over the total number of words.
            Text("$currentIndex/${emoticonWords.size}")
        }
        items(pairs.size) {
            val pair = pairs[it]
            Text("${pair.first} ${pair.second}")
        }
    }
}
