/*
 * Resolves one key's style by merging the global key config with the mode's keyConfig, then with
 * that code's keyStyles entry. The result is remembered until the code or either config changes.
 */
package com.yb.ims.theme.hooks

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.yb.ims.theme.skin.YKeyConfig
import com.yb.ims.theme.skin.YKeyboardModeConfig

@Composable
fun useKeyCodeConfig(config: YKeyboardModeConfig?, code: String): YKeyConfig {
  val globalKeyConfig = useGlobalKeyConfig().value
  return remember(code, globalKeyConfig, config) {
    var keyConfig = YKeyConfig.merge(globalKeyConfig, config?.keyConfig)
    if (config?.keyStyles?.containsKey(code) == true) {
      keyConfig = YKeyConfig.merge(keyConfig, config.keyStyles[code])
    }
    keyConfig
  }
}
