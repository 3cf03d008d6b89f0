/*
 * Picks the skin config entry for the active layout mode and exposes a mapped part of it as State.
 * It falls back to the portrait entry, and to the classic skin config when the skin has no data.
 * The mode is a plain property read during composition, so it is rechecked only when this
 * composable recomposes.
 */
package com.yb.ims.theme.hooks

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import com.yb.ims.theme.currentTheme
import com.yb.ims.theme.helper.LayoutModeInfo
import com.yb.ims.theme.skin.YBoardLayoutModeConfig
import com.yb.ims.theme.skin.YKeyConfig
import com.yb.ims.theme.skin.classic.classicSkinConfig

@Composable
fun <T> useLayoutModeConfig(mapper: (YBoardLayoutModeConfig) -> T): State<T?> {
  val layoutMode = LayoutModeInfo.current.layoutMode
  val layoutModeConfigs = currentTheme().useSelector { currentSkin ->
    (currentSkin.skin.data?.config ?: classicSkinConfig).layoutModeConfig
  }
  /**
   * 监听目标值
   * */
  val layoutModeConfig = remember(layoutMode, layoutModeConfigs.value) {
    derivedStateOf {
      layoutModeConfigs.value[layoutMode] ?: layoutModeConfigs.value["portrait"]
    }
  }
  return remember(layoutModeConfig.value) {
    derivedStateOf {
      layoutModeConfig.value?.let(mapper)
    }
  }
}

@Composable
inline fun useGlobalKeyConfig(): State<YKeyConfig?> = useLayoutModeConfig mapper@ {
  return@mapper it.keyboardStyle?.globalKeyConfig
}
