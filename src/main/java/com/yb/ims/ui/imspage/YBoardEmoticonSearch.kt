/*
 * Renders the keyboard's emoticon search page. It reads the current editor info from the shared
 * view model and passes the chat-editor check into the search hook. The hook's keyword and result
 * state drive a top bar and one of several content views. Tapping a result sends its image to the
 * chat editor and records a click. Cancel switches the view model back to the My Emoticons page.
 */
package com.yb.ims.ui.imspage

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.alipay.bifrost.a_2
import com.yb.ims.R
import com.yb.ims.components.EmptyView
import com.yb.ims.components.Emoticon
import com.yb.ims.network.isChatAppEditor
import com.yb.ims.network.sendImageToChatEditor
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.helper.defaultPadding
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.theme.helper.scaleSp
import com.yb.ims.theme.modifier.keyboardBackground
import com.yb.ims.ui.LocalVm
import com.yb.ims.ui.addition.emoticons.useEmoticonSearch
import com.yb.ims.util.compose.modifiers.insetsPadding
import com.yb.ims.util.spm.Spm
import com.yb.mobile.biz.navigation.imspage.YBoardImsPage
import com.yb.mobile.ui.base.noRippleClickable
import com.yb.mobile.utils.error.cleanMessage
import kotlinx.coroutines.launch

@Preview
@Composable
fun YBoardEmoticonSearch() {
    // The scope belongs to this composition, so send jobs launched from taps are cancelled if the
    // page leaves the screen.
    val scope = rememberCoroutineScope()
    val ctx = LocalContext.current
    val vm = LocalVm.current
    // editorInfo is observed state, so a change of target editor recomposes the page and
    // recomputes isChatEditor.
    val editorInfo = vm.useSelector { it.editorInfo }
    val isChatEditor = isChatAppEditor(editorInfo.value)
    // The search starts from an empty keyword. The chat-editor flag is passed in so the hook knows
    // whether sending is possible; the hook owns updates to both returned values.
    val (keyword, state) = useEmoticonSearch("", isChatEditor, "user")
    // Any null level in the response chain yields an empty list. When there is no error and
    // loading is false, that empty list selects the no-results view.
    val emoticons = state.value.data?.result?.emojiDetailList ?: listOf()
    Column(
        Modifier
            .background(YTheme.getColor("bg"), RectangleShape)
            .keyboardBackground()
            .insetsPadding(paddingValues = defaultPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // 搜索栏
        Row(
            Modifier.height(60f.scaleDp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // The weighted modifier lets this pill take all width left over by the fixed 56-unit
            // Cancel label.
            Row(
                a_2.d(
                    6,
                    a_2.b(35, Modifier.weight(weight = 1f, fill = true).padding(start = 9.scaleDp)),
                    YTheme.getColor("surface")
                ).align(Alignment.CenterVertically),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Icon(
                    painterResource(R.drawable.ic_search_36),
                    contentDescription = "search",
                    modifier = Modifier
                        .padding(start = 8.scaleDp, end = 9.scaleDp)
                        .size(18.scaleDp)
                        .align(Alignment.CenterVertically),
                    tint = YTheme.getColor("icon")
                )
                // The keyword is shown as read-only text, so this page only displays the current
                // query and does not edit it.
                Text(
                    keyword, Modifier.padding(end = 18.scaleDp),
                    color = YTheme.getColor("text"),
                    fontSize = 14.scaleSp
                )
            }
            // Cancel only changes imsPage in the view model; the search state is left as it is.
            Text(
                "取消",
                Modifier
                    .width(56.scaleDp)
                    .noRippleClickable { vm.update { it.copy(imsPage = YBoardImsPage.MyEmoticons) } },
                style = TextStyle(
                    color = YTheme.getColor("text"),
                    fontSize = 14.scaleSp,
                ),
                textAlign = TextAlign.Center
            )
        }

        // 表情包内容
        if (isChatEditor) {
            // The checks run in a fixed order: error, then loading, then empty, then the grid. An
            // error hides any stale results, and loading hides an empty list.
            if (state.value.error != null) {
                // cleanMessage gets the error text plus a fallback string to use when that text is
                // missing.
                EmptyView(
                    Modifier.fillMaxSize(),
                    R.drawable.ic_empty_error,
                    "欧呦，出错了！",
                    cleanMessage(state.value.error?.message, "出错了，请稍后再试"),
                )
            } else if (state.value.loading) {
                EmptyView(
                    Modifier.fillMaxSize(),
                    R.drawable.ic_empty_loading,
                    subTitle = "小羊正在奔跑……"
                )
            } else if (emoticons.isEmpty()) {
                EmptyView(
                    Modifier.fillMaxSize(),
                    R.drawable.ic_empty_error,
                    subTitle = "没有搜到表情包\n换个关键词试试吧",
                )
            } else {
                // Adaptive cells fit as many columns as allow at least 89 scaled units each. For
                // example, a width of 360 gives 4 columns, since 360 / 89 ≈ 4.04.
                LazyVerticalGrid(
                    GridCells.Adaptive(89.scaleDp),
                    a_2.c(6, Modifier.weight(1f, true).fillMaxWidth(1f), 0f, 2),
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    // The item index is ignored; each cell only needs its emoticon's url, with an
                    // empty string when it is null.
                    itemsIndexed(emoticons) { _, e ->
                        Emoticon(
                            e.url ?: "",
                            onTap = {
                                scope.launch {
                                    // The send runs first, and the click is logged only after it
                                    // returns inside the same coroutine.
                                    sendImageToChatEditor(ctx, e.url, editorInfo.value?.packageName)
                                    // Null url and package name are logged as empty strings, so
                                    // the event map always has both keys.
                                    Spm.sendDefaultClick(mapOf(
                                        "res_url" to (e.url ?: ""),
                                        "package_name" to (editorInfo.value?.packageName ?: ""),
                                    ))
                                }
                            },
                        )
                    }
                }
            }
        } else {
            // Outside a chat editor, only this notice is shown, whatever the search state holds.
            EmptyView(
                Modifier.fillMaxSize(),
                subTitle = "当前场景不支持表情包发送\n请在微信、钉钉等 App 聊天场景下使用",
            )
        }
    }
}
