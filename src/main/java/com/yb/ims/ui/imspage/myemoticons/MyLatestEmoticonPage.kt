/*
 * Shows the recently used emoticons page and picks one of three views. Editors that are not chat
 * apps get a notice. An empty recent list gets a prompt that opens the templates screen. Otherwise
 * the page shows a grid of emoticons. The caller owns the dialog and recent-list states, and the
 * grid, its handlers and the remove action all read and replace them.
 */
package com.yb.ims.ui.imspage.myemoticons

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.alipay.bifrost.px
import com.yb.ims.components.EmptyActionData
import com.yb.ims.components.EmptyView
import com.yb.ims.network.isChatAppEditor
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.ui.LocalVm
import com.yb.mobile.activity.MainActivity
import com.yb.mobile.navigation.NavigationItem
import com.yb.mobile.ui.theme.Constants
import androidx.compose.runtime.rememberCoroutineScope

@Composable
fun MyLatestEmoticonPage(
  dialogState: MutableState<BubbleDialogProps?>,
  recentState: MutableState<List<String>>,
  modifier: Modifier = Modifier,
) {
  val scope = rememberCoroutineScope()
  val ctx = LocalContext.current
  // editorInfo stays a State, so the tap handlers read the current editor when they send rather
  // than the value captured here.
  val editorInfo = LocalVm.current.useSelector { it.editorInfo }
  val editorInfoCopy = editorInfo.value
  // Unless isChatAppEditor accepts the current editor, the page shows an explanatory empty view
  // and returns early, so no grid or handlers are built.
  if (!isChatAppEditor(editorInfoCopy)) {
    EmptyView(
      modifier,
      title = "当前场景不支持表情包发送\n请在微信、钉钉等 App 聊天场景下使用",
    )
    return
  }
  if (recentState.value.isNotEmpty()) {
    // Adaptive columns fit as many cells of at least scaleDp(89) as the width allows, and
    // recentState is passed twice: once as the list to render and once as the list the handlers
    // update.
    LazyVerticalGrid(
      columns = GridCells.Adaptive(scaleDp(89)),
      modifier = modifier.px(dp = 6),
      horizontalArrangement = Arrangement.SpaceBetween,
      content = MyLatestGridContent(recentState, dialogState, recentState, scope, ctx, editorInfo),
    )
  } else {
    EmptyView(
      modifier,
      title = "暂无最近使用表情包",
      actions = listOf(
        EmptyActionData(
          "去生成",
          onClick = OpenTemplatesAction(ctx),
        ),
      ),
    )
  }
}

/**
 * Opens MainActivity with the templates route stored under Constants.ROUTE_EXTRA_KEY, so that
 * screen can choose where to navigate.
 */
private class OpenTemplatesAction(private val ctx: Context) : () -> Unit {
  override fun invoke() {
    // Android requires FLAG_ACTIVITY_NEW_TASK when an Activity is started from a non-Activity
    // context.
    ctx.startActivity(
      Intent(
        ctx,
        MainActivity::class.java,
      ).putExtra(
        Constants.ROUTE_EXTRA_KEY,
        NavigationItem.Templates.route,
      ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
      null,
    )
  }
}
