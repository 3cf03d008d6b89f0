/*
 * Shows a keyboard page that lists the user's collected emojis under a custom top bar. A request
 * run on the IO dispatcher fetches the emoji collections and flattens each collection's detail
 * list. It keeps only entries whose generation status is "SUCCESS" and passes the result to
 * MyEmoticonPage. One preview state is held here and given both to that page and to
 * BubbleDialogForState, which sits above the column. The bar's back action returns to the keyboard
 * page, and a storage button appears only in a chat app editor.
 */
package com.yb.ims.ui.imspage.myemoticons

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.yb.ims.R
import com.yb.ims.components.YBoardCustomBar
import com.yb.ims.network.isChatAppEditor
import com.yb.ims.cordova.utils.navigate
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.helper.defaultPadding
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.theme.modifier.keyboardBackground
import com.yb.ims.ui.LocalVm
import com.yb.ims.util.compose.modifiers.PaddingFilter
import com.yb.ims.util.compose.modifiers.insetsPadding
import com.yb.mobile.biz.navigation.imspage.YBoardImsPage
import com.yb.mobile.ui.base.noRippleClickable
import com.yb.mobile.utils.compose.hooks.useRequest
import com.yb.oneapi.youngboardserver.EmojiDetail
import com.yb.oneapi.youngboardserver.queryEmojiCollection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun MyEmoticons() {
    // Null means no preview; the same state object reaches MyEmoticonPage and
    // BubbleDialogForState, so a change made through one is visible to the other.
    val previewState = remember { mutableStateOf<BubbleDialogProps?>(null) }
    val toastModel = remember { mutableStateOf<ToastModel?>(null) }
    val context = LocalContext.current

    val (myEmoticons, updateMyEmoticons) = useRequest {
        withContext(Dispatchers.IO) {
            // A missing result or collection list gives an empty list, not a failure; a collection
            // with a null detail list adds nothing, so collections holding 3 and null details give
            // 3 candidates before the status filter.
            val customEmojis = queryEmojiCollection().result?.emojiCollectionList?.let {
                val list = mutableListOf<EmojiDetail>()
                it.forEach { node ->
                    list.addAll(node.detailList ?: listOf())
                }
                // only emojis whose generation finished successfully
                list.filter { node ->
                    return@filter node.generateStatus == "SUCCESS"
                }
            } ?: listOf()

            return@withContext customEmojis
        }
    }

    // load once on first composition
    val fetch = remember {
        // remember runs its block only on the first composition, so the request starts once and
        // not on every recomposition.
        updateMyEmoticons()
    }

    val model = LocalVm.current
    // Decides whether the bar shows the storage button, computed from the current editorInfo each
    // time this composes.
    val inChatEditor =
        isChatAppEditor(LocalVm.current.useSelector { it.editorInfo }.value)

    // Layers a solid "bg" fill, the keyboard background and a top-to-bottom gradient from
    // "bgAddition" to "bg", then pads for the bottom inset only.
    Box(
        modifier = Modifier
            .background(
                YTheme.getColor("bg"),
                RectangleShape
            )
            .keyboardBackground()
            .background(
                Brush.verticalGradient(
                    0f to YTheme.getColor("bgAddition"),
                    1f to YTheme.getColor("bg")
                )
            )
            .insetsPadding(paddingValues = defaultPadding, filter = PaddingFilter.bottomOnly)
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            YBoardCustomBar(onBack = {
                model.update {
                    // Only imsPage changes; copy keeps every other field of the shared model as it
                    // was.
                    it.copy(imsPage = YBoardImsPage.Keyboard)
                }
            }) {
                if (inChatEditor) {
                    Box(
                        modifier = Modifier
                            .padding(end = scaleDp(12))
                            .size(33.dp)
                            .background(
                                YTheme.getColor("surface"),
                                RoundedCornerShape(17.dp)
                            )
                            .noRippleClickable {
                                navigate(context, "all-emojis")
                            }
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_storage),
                            contentDescription = "manage emotions",
                            modifier = Modifier
                                .size(scaleDp(20))
                                .align(Alignment.Center),
                            tint = YTheme.getColor("iconBar")
                        )
                    }
                }
            }
            // weight(1f) gives the page all the height left below the bar.
            MyEmoticonPage(
                myEmoticons,
                previewState,
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
            )
        }
        // Placed after the Column inside the Box, so the dialog draws above the page content.
        BubbleDialogForState(state = previewState)
    }
}
