/*
 * Builds the character-agent panel: a scrollable strip of agents, a reply/polish tab pair, a
 * reasoning switch and a content panel, all stacked in one Box by fixed top paddings. The agent
 * list comes from the remote "char_agent_config" string, parsed once, with a built-in default when
 * it is empty or fails to parse. The selected agent name is kept in MainPreference, can be
 * overridden by the incoming props, and together with the mode and reasoning flags is packed into
 * an AgentGetter for DefaultCharacterPanel. The panel shares the requesting state; while it is
 * true, taps on agents, tabs and the switch are ignored.
 */
package com.yb.ims.ui.addition.characters

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.times
import com.yb.ims.R
import com.yb.ims.components.YSwitch
import com.yb.ims.framework.MainPreference
import com.yb.ims.framework.umeng.Umeng
import com.yb.ims.framework.util.serialization.yJson
import com.yb.ims.theme.YPreview
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.currentTheme
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.theme.helper.scaleSp
import com.yb.ims.ui.LocalVm
import com.yb.ims.ui.addition.characters.agents.DefaultCharacterPanel
import com.yb.ims.utils.LogUtils
import com.yb.mobile.biz.agents.AgentGetter
import com.yb.mobile.biz.agents.CharAgentConfig
import com.yb.mobile.biz.navigation.addition.AdditionMode
import com.yb.mobile.components.UrlImage
import com.yb.mobile.service.config.YConfigService
import com.yb.mobile.ui.base.noRippleClickable
import com.yb.mobile.utils.compose.hooks.useState
import kotlinx.coroutines.launch

@SuppressLint("RememberReturnType")
@Composable
public fun CharactersPage(props: AdditionMode.Characters) {
  val model = LocalVm.current
  val context = LocalContext.current
  val bg = ImageBitmap.imageResource(R.drawable.bg_char)
  // Parsed once per composition. An empty config string gives the default config. Any read or
  // decode exception is reported through Umeng and also yields the default, so the rest of the
  // page always has a config object.
  val config = remember {
    try {
      val json = YConfigService.getConfigString("char_agent_config", "")
      (
          if (json.isNotEmpty() == true) {
            val config = yJson.decodeFromString(CharAgentConfig.serializer(), json)
            LogUtils.d("[YConfigService] getConfig() char_agent_config = $config")
            config
          } else {
            CharAgentConfig.defaultConfig
          }
      )
    } catch (e: Exception) {
      Umeng.reportException(e, "[YConfigService] 读取出错")
      CharAgentConfig.defaultConfig
    }
  }
  val scope = rememberCoroutineScope()
  // Starts from the first configured agent's name, which is also the fallback if reading the
  // stored value below fails.
  var initialTag = config.agents[0].name ?: ""
  // read persisted selected agent name, falling back to the first agent
  try {
    // A failed read or cast is swallowed, leaving initialTag as the first agent's name.
    initialTag = MainPreference.kv.decodeString("CharacterSelectedAgent", initialTag) as String
  } catch (e: Exception) {
  }
  // The onChange callback writes each new selection under the same key read above, so the choice
  // survives the page being reopened.
  var selectedTag by useState(
      initValue = initialTag, onChange = {
        MainPreference.kv.encode("CharacterSelectedAgent", it)
      }
  )
  // Runs on first composition and again whenever props change. A props.agentKey overrides the
  // persisted selection only if it matches a configured agent name; an unknown or null key leaves
  // the selection as it was.
  remember(props) {
    LogUtils.d("[角色切换] 初始选择：${props.agentKey} $selectedTag")
    if (props.agentKey != null) {
      config.agents.firstOrNull { it.name == props.agentKey }?.let {
        selectedTag = it.name
      }
    }
  }
  val isDark by currentTheme().useSelector { it.isDarkTheme }
  // If the stored name no longer exists in the config, the first agent is used for display, while
  // selectedTag keeps the stale name.
  val selectedAgent = config.agents.firstOrNull { it.name == selectedTag } ?: config.agents.first()
  // Wrapped in updated state so that reads of agent.value always get the agent chosen in the
  // latest composition.
  val agent = rememberUpdatedState(selectedAgent)
  val requesting = remember { mutableStateOf(false) }
  var replaceReply by useState(
      initValue = true, onChange = {
        Umeng.trackEvent(if (it) "char_agent_reply" else "char_agent_polish")
      }
  )
  // The tab highlighting reads this wrapper, while the AgentGetter below reads replaceReply
  // directly; both hold the same value after each recomposition.
  val replace = rememberUpdatedState(replaceReply)
  val reasoning = remember { mutableStateOf(true) }

  val scrollState = rememberLazyListState()
  // Keyed on Unit, so this runs only once: it scrolls the strip so the initially selected agent is
  // in view. indexOfFirst returns -1 for an unknown name, and that case is skipped.
  LaunchedEffect(Unit) {
    if (selectedTag.isNotEmpty()) {
      val index = config.agents.indexOfFirst { it.name == selectedTag }
      if (index >= 0) {
        scope.launch { scrollState.scrollToItem(index) }
      }
    }
  }
  Box(
      modifier = Modifier.fillMaxWidth(1f)
          .drawBehind {
            // The bitmap background is drawn only in light theme and stretched to the Box's full
            // measured size.
            if (isDark == false) {
              drawImage(bg, dstSize = IntSize(size.width.toInt(), size.height.toInt()))
            }
          }
          .background(YTheme.getColor("bgAddition"), RectangleShape)
          .padding(start = 11.scaleDp)
  ) {
    Row(
        modifier = Modifier.fillMaxWidth(1f)
            .height(54.scaleDp),
        horizontalArrangement = Arrangement.Start
    ) {
      LazyRow(
          modifier = Modifier.weight(1f, true)
              .fillMaxHeight(),
          state = scrollState,
          verticalAlignment = Alignment.CenterVertically,
      ) {
        itemsIndexed(config.agents) { _, item ->
          val selected = selectedTag == item.name
          // The chip width grows with the name length. For example, a 3-character name gets 49 + 3
          // × 14 = 91 scaled dp before padding.
          val modifier = Modifier.padding(horizontal = 1.scaleDp)
              .width(49.scaleDp + item.name.length * 14.scaleDp)
              .height(34.scaleDp)
              .then(
                  if (selected)
                    Modifier.paint(
                        painterResource(
                            if (isDark) R.drawable.bg_agent_selected_dark else R.drawable.bg_agent_selected
                        ), contentScale = ContentScale.FillBounds
                    )
                  else Modifier
              )
          Row(
              modifier = Modifier.then(modifier)
                  .padding(horizontal = 12.scaleDp)
                  .noRippleClickable {
                    // Switching agents is blocked while a request is in flight, so the AgentGetter
                    // cannot change under a running request.
                    if (requesting.value == false) {
                      selectedTag = item.name
                    }
                  }, horizontalArrangement = Arrangement.Center,
              verticalAlignment = Alignment.CenterVertically,
          ) {
            UrlImage(item.icon, null, Modifier.size(18.scaleDp))
            Text(
                item.name,
                modifier = Modifier.padding(
                    start = 4.scaleDp,
                    end = 2.5f.scaleDp
                ),
                fontSize = 14.scaleSp,
                fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                color = YTheme.getColor(if (selected) "text" else "textSub"),
            )
          }
        }
      }
      Box(
          modifier = Modifier.width(38.scaleDp)
              .fillMaxHeight()
              .noRippleClickable {
                // Closing sets the addition mode to None through the shared view model rather than
                // through local state.
                model.update { it.copy(additionMode = AdditionMode.None) }
              }
      ) {
        Icon(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = "关闭",
            modifier = Modifier.size(16.scaleDp)
                .align(Alignment.Center)
                .alpha(0.65f),
            tint = YTheme.getColor("icon")
        )
      }
    }
    // The top padding of 54 equals the agent row's height, so this row sits directly beneath it
    // inside the same Box.
    Row(
        modifier = Modifier.padding(
            top = 54.scaleDp,
            end = 11.scaleDp
        ).fillMaxWidth(1f),
        horizontalArrangement = Arrangement.Start
    ) {
      // The first argument marks the tab as selected. The two tabs receive opposite values, so
      // exactly one is highlighted.
      ModeTab(
          replace.value,
          "帮回复",
          Modifier.padding(end = 2.scaleDp)
              .noRippleClickable {
                if (requesting.value == false) replaceReply = true
              })
      ModeTab(
          !replace.value,
          "帮润色",
          Modifier.padding(end = 2.scaleDp)
              .noRippleClickable {
                if (requesting.value == false) replaceReply = false
              })
      Spacer(Modifier.weight(1f, true))
      Row {
        Text(
            stringResource(com.yb.mobile.R.string.reasoning),
            modifier = Modifier.padding(top = 6.scaleDp),
            color = YTheme.getColor("textSub"),
            fontSize = 12.scaleSp,
            lineHeight = 18.scaleSp
        )
        Spacer(Modifier.width(4.scaleDp))
        YSwitch(
            isChecked = reasoning.value,
            onCheckedChange = {
              if (requesting.value == false) {
                reasoning.value = it
              }
            },
            modifier = Modifier.padding(top = 9.scaleDp)
        )
      }
    }
    agent.value.name
    // The top padding of 84 places the panel below both rows. A new AgentGetter is built on each
    // recomposition from the current agent, reasoning flag and mode. The same requesting state
    // object is passed in, which is what locks the controls above.
    DefaultCharacterPanel(
        props, AgentGetter(
        config,
        agent.value,
        reasoning.value,
        replaceReply,
    ), requesting,
        Modifier.padding(
            top = 84.scaleDp,
            end = 11.scaleDp
        ).fillMaxWidth(1f)
    )
  }
}

@Preview
@Composable
private fun PagePreview() {
  // Renders with default Characters props, so agentKey-based selection only applies if that
  // default supplies a key.
  YPreview { CharactersPage(AdditionMode.Characters()) }
}
