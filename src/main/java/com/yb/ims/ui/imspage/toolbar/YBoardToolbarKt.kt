/*
 * Draws the keyboard's expression-area toolbar: a right-anchored, scrollable row of tool icons
 * built from the titles in the toolbar config, plus an optional close-keyboard button. For a
 * limited time after the keyboard appears, a recommendation banner for the current AI scene
 * replaces the icon row. The toolbar and YRecommend share one MutableState: the toolbar's timed
 * effect sets and clears it, and the banner clears it when tapped or closed. A per-app timestamp
 * kept in MainPreference.kv enforces a cooldown between banners.
 */
package com.yb.ims.ui.imspage.toolbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.yb.ims.R
import com.yb.ims.components.YButton
import com.yb.ims.core.YIMS
import com.yb.ims.framework.MainPreference
import com.yb.ims.framework.util.network.isNetworkAvailable
import com.yb.ims.helper.editorinfo.getAppName
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.theme.helper.scaleSp
import com.yb.ims.ui.LocalVm
import com.yb.ims.utils.LogUtils
import com.yb.mobile.biz.agents.AllAiSceneInfo
import com.yb.mobile.biz.navigation.addition.AdditionMode
import com.yb.mobile.ui.base.noRippleClickable
import com.yb.mobile.utils.AppManager
import com.yb.mobile.utils.compose.hooks.useState
import kotlinx.coroutines.delay

/**
 * 表达页工具栏
 */
@Composable
fun YBoardToolbar(modifier: Modifier = Modifier) {
    val vm = LocalVm.current
    val context = LocalContext.current
    val toolbarConfig by vm.useSelector { it.toolbarConfig }
    val toolbarItems by rememberUpdatedState(toolbarConfig.toolbarItems)

    val lazyListState = rememberLazyListState()
    val keyboardShown by vm.useSelector { it.keyboardShown }
    val appName = getAppName(YIMS.instance?.currentInputEditorInfo)
    // The key includes the host app's name, so each app has its own cooldown.
    val key = "showExpressUsage_$appName"
    // Writes go straight through to the key-value store via onChange. If the read fails, the value
    // falls back to 0, so the first cooldown check passes.
    val showExpressTimestamp = useState(
        initValue = try {
            MainPreference.kv.decodeLong(key, 0L)
        } catch (e: Exception) {
            0L
        },
        onChange = { MainPreference.kv.encode(key, it) }
    )
    // The state starts from the built-in config; the one saved by the toolbar editor replaces it.
    LaunchedEffect(vm) {
        val saved = CustomToolbarConfig.load()
        if (saved != vm.state.value.toolbarConfig) vm.update { it.copy(toolbarConfig = saved) }
    }
    val usageRecommend = remember { mutableStateOf<AllAiSceneInfo?>(null) }
    // 在键盘可见且显示了 toolbar 才显示, 否则隐藏
    LaunchedEffect(keyboardShown) {
        if (!keyboardShown) {
            usageRecommend.value = null // 每次键盘隐藏都准备重置
            return@LaunchedEffect
        }
        val config = vm.state.value.allAiConfig.recommend
        LogUtils.logVerbose("[YBoardToolbar] $config")
        if (!config.enabled) {
            usageRecommend.value = null // 拒绝显示推荐
            return@LaunchedEffect
        }
        // timeToAppear is in seconds, so a value of 3 waits 3000 ms.
        delay(config.timeToAppear * 1000L)

        val time = System.currentTimeMillis()
        val aiInfo = vm.state.value.allAiSceneInfo
        // The banner shows only when all of these hold: the scene is not "帮写", the editor is a
        // text input, the editor is not this app itself, the network is up, AllAi mode is not
        // already open, the scene allows recommending, and the cooldown has passed. For example,
        // with a cooldown of 600 s and a banner shown 300 s ago, 300000 is not greater than
        // 600000, so nothing is shown.
        if (aiInfo.name != "帮写" && YIMS.instance?.isTextInput() == true &&
            vm.state.value.editorInfo?.packageName != AppManager.application
                .packageName && context.isNetworkAvailable() && vm.state.value.additionMode !is AdditionMode.AllAi &&
            aiInfo.canRecommend &&
            (time - showExpressTimestamp.value) > config.cooldown * 1000L
        ) {
            // The timestamp is stored when the banner appears, not when the user acts on it, so
            // the cooldown counts from display.
            showExpressTimestamp.value = time
            usageRecommend.value = aiInfo
        }

        // This runs whether or not the banner was shown, so it only ever clears the state.
        delay(config.timeToDisappear * 1000L)
        usageRecommend.value = null
    }
    Row(
        modifier = modifier.padding(horizontal = 6.scaleDp, vertical = 0.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // While a recommendation is set, it takes the icon row's place entirely.
        val state = usageRecommend.value
        if (state != null) {
            Box(modifier = Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.Center) {
                YRecommend(usageRecommend)
            }
        } else {
            // With reverseLayout, the first title sits at the right edge, next to the close
            // button, and later titles extend leftward.
            LazyRow(
                modifier = Modifier.fillMaxHeight().weight(1f),
                state = lazyListState,
                reverseLayout = true,
                verticalAlignment = Alignment.CenterVertically
            ) {
                items(toolbarItems.size) { index ->
                    val title = toolbarItems[index]
                    // A title with no matching ToolItem leaves that slot empty rather than
                    // failing.
                    val toolItem = ToolItem.itemsByTitle[title]
                    ?: return@items
                    ToolbarIconView(item = toolItem)
                }
            }
        }

        // 收起键盘按钮
        if (toolbarConfig.keyboardCloseEnabled) {
            // If no "收起键盘" item exists, the return ends the composable here, so no close button is
            // drawn.
            ToolbarIconView(ToolItem.itemsByTitle["收起键盘"] ?: return)
        }
    }
}

/**
 * 键盘表达区内的推荐组件
 */
@Composable
fun YRecommend(usageRecommendState: MutableState<AllAiSceneInfo?>, modifier: Modifier = Modifier) {
    val vm = LocalVm.current
    // A null state draws nothing. Callers may pass the state while it is null.
    val usageRecommend = usageRecommendState.value ?: return
    Row(modifier = modifier
        .padding(horizontal = 10.scaleDp, vertical = 12.scaleDp)
        .width(263.scaleDp)
        .height(38.scaleDp)
        .paint(
            painterResource(id = R.drawable.bg_express_recommend),
            contentScale = ContentScale.FillBounds
        ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically) {

        Text(
            modifier = Modifier
                .padding(start = 12.scaleDp)
                .weight(1f),
            text = "小帮手一键帮你${usageRecommend.desc}",
            fontSize = 14.scaleSp,
            style = TextStyle(color = Color.White, fontWeight = FontWeight.Medium, fontFamily = YTheme.fontFamilies["alipuhui"])
        )
        // Tapping the button opens AllAi mode and clears the shared state, so the toolbar switches
        // back to its icon row.
        YButton(Modifier
            .noRippleClickable {
                vm.update { it.copy(additionMode = AdditionMode.AllAi(true)) }
                usageRecommendState.value = null
            }
            .padding(start = 6.scaleDp)
            .width(67.scaleDp)
            .height(24.scaleDp)
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        Color.White,
                        Color(0xFFE1CEFF)
                    )
                ),
                shape = RoundedCornerShape(50)
            ),
            text = "立即${usageRecommend.desc.take(2)}",
            textStyle = TextStyle(color = Color(0xFF7B2FFF), fontSize = 12.scaleSp, fontWeight = FontWeight.ExtraBold, fontFamily = YTheme.fontFamilies["alipuhui"], textAlign = TextAlign.Center)
        )
        // Closing only hides the banner. The stored timestamp still blocks another banner until
        // the cooldown passes.
        Icon(
            painter = painterResource(id = R.drawable.ic_close_32),
            contentDescription = "关闭",
            tint = Color.White,
            modifier = Modifier
                .noRippleClickable {
                    usageRecommendState.value = null
                }
                .padding(6.scaleDp)
                .padding(end = 4.scaleDp)
                .size(16.scaleDp)
        )
    }
}
