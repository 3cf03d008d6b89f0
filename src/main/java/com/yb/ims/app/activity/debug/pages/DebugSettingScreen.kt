/*
 * Renders a debug settings page from a list of DebugConfig entries, each showing a title, an
 * optional description, a row of selectable options and an optional hint inside a bordered card.
 * For every String, Boolean or Int setting, the current value is read from MainPreference.mmkv
 * under the config's storageKey, falling back to its defaultValue. Clicking a different option
 * writes it back through the useState setter, logs the change and then calls the config's
 * onSetValue with the context and the chosen option. getRpcEnvironmentConfig builds the gateway
 * entry, whose labels reflect the gateway the package was built with. TabButton is a separate
 * bordered, clickable label.
 */
package com.yb.ims.app.activity.debug.pages

import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.yb.ims.framework.MainPreference
import com.yb.ims.framework.config.YBoardBuildConfig
import com.yb.ims.utils.LogUtils
import com.yb.mobile.service.config.YConfigService
import com.yb.mobile.utils.compose.hooks.useState

@Composable
fun DebugSettingScreen() {
    // The composition's context is used both to read the package's manifest meta-data and as the
    // first argument to each config's onSetValue.
    val context = LocalContext.current
    // The list is rebuilt on every recomposition, so the package-manager lookup in
    // getRpcEnvironmentConfig runs again each time the screen recomposes.
    val debugConfigs = listOf(
        getRpcEnvironmentConfig(context),
        DebugConfig(
            "Agent 用例自动收集",
            "agent_auto_test",
            listOf<DebugOption<String>>(
                DebugOption("", "关闭"),
                DebugOption("true", "开启")
            ),
            description = "开启后，使用任何流式 Agent 功能会自动收集详细信息并上传到服务端，用于积累测试用例并分析。\n不用时记得关闭，避免隐私内容直接上传"
        ),
        DebugConfig(
            "js-config 强制本地",
            "force_local_js",
            listOf<DebugOption<String>>(
                DebugOption("", "关闭"),
                DebugOption("true", "开启")
            ),
            description = "[未实装]开启后，js 逻辑配置强制使用本地 assets js 计算"
        ),
    )

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),  // 统一间距 16dp
        verticalArrangement = Arrangement.spacedBy(16.dp),  // 统一间距 16dp
    ) {
        debugConfigs.forEach { config ->
            val defaultValue: Any = config.defaultValue
            // Only String, Boolean and Int settings are rendered
            when (defaultValue::class) {
                // The branch is chosen on the runtime class of defaultValue; for example, a String
                // default of "" takes this path, and entries of any other type draw nothing.
                String::class, Boolean::class, Int::class -> {
                    val key = config.storageKey
                    var initialValue: Any = defaultValue
                    try {
                        // Any failure keeps the default, including a null from decodeString,
                        // because the !! then throws inside the try.
                        initialValue = when (defaultValue) {
                            is Boolean -> MainPreference.mmkv.decodeBool(key, defaultValue)
                            is Int -> MainPreference.mmkv.decodeInt(key, defaultValue)
                            is Long -> MainPreference.mmkv.decodeLong(key, defaultValue)
                            is Float -> MainPreference.mmkv.decodeFloat(key, defaultValue)
                            is String -> MainPreference.mmkv.decodeString(key, defaultValue)!!
                            else -> throw IllegalArgumentException("Unsupported type")
                        }
                    } catch (_: Exception) {
                    }
                    // The trailing lambda writes a selected value into mmkv under the same key as
                    // the read, choosing the encode overload by the value's runtime type, so each
                    // setting is read and written under one key.
                    var value by useState(initialValue) { selectedValue ->
                        when (selectedValue) {
                            is Boolean -> MainPreference.mmkv.encode(key, selectedValue)
                            is Int -> MainPreference.mmkv.encode(key, selectedValue)
                            is Long -> MainPreference.mmkv.encode(key, selectedValue)
                            is Float -> MainPreference.mmkv.encode(key, selectedValue)
                            is String -> MainPreference.mmkv.encode(key, selectedValue)
                            else -> throw IllegalArgumentException("Unsupported type")
                        }
                    }

                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .border(BorderStroke(1.dp, Color.Gray))  // 统一边框
                            .padding(8.dp),  // 统一内边距 8dp
                        verticalArrangement = Arrangement.spacedBy(8.dp),  // 统一间距 8dp
                    ) {
                        Text(
                            text = config.title,
                            color = Color.Black,
                            fontWeight = FontWeight.Bold,
                            fontFamily = FontFamily.Monospace
                        )

                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            config.description?.let {
                                Text(
                                    text = it,
                                    color = Color.Black,
                                    fontFamily = FontFamily.Monospace
                                )
                            }
                            Spacer(modifier = Modifier.weight(1f))

                            // value is compared with option.value by equals. If mmkv holds "true"
                            // for agent_auto_test, the "开启" box gets the blue border. An empty
                            // stored string selects the first option, which has value "".
                            config.options.forEach { option ->
                                val isSelected = value == option.value
                                Box(
                                    modifier = Modifier
                                        .clickable {
                                            // Clicking the option that is already selected does
                                            // nothing, so no duplicate log line is written and
                                            // onSetValue is not called again.
                                            if (value != option.value) {
                                                value = option.value
                                                LogUtils.logInfo(
                                                    config.title + " 已成功设置为 " + (option.label
                                                        ?: (option.value)),
                                                )
                                                // onSetValue runs only after the local value has
                                                // been assigned, so the new selection is already in
                                                // place when the callback runs.
                                                config.onSetValue(context, option)
                                            }
                                        }
                                        .border(
                                            BorderStroke(
                                                1.dp,
                                                if (isSelected) Color.Blue else Color.Gray
                                            )
                                        )
                                        .padding(8.dp),  // 统一内边距 8dp
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text(
                                        text = option.label ?: option.value,
                                        color = Color.Black,
                                        fontFamily = FontFamily.Monospace
                                    )
                                }
                            }
                        }
                        config.hint?.let {
                            Text(
                                text = it,
                                color = Color.Red,
                                fontFamily = FontFamily.Monospace
                            )
                        }
                    }
                }

                else -> {
                }
            }
        }
    }
}


@Composable
fun TabButton(label: String, selected: Boolean, onClick: () -> Unit) {
    // The whole box, border and padding included, is the click target. The border turns blue when
    // selected is true, matching the option boxes in DebugSettingScreen.
    Box(
        modifier = Modifier
            .clickable { onClick() }
            .border(
                BorderStroke(
                    1.dp,
                    if (selected) Color.Blue else Color.Gray
                )
            )
            .padding(8.dp),  // 统一内边距 8dp
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = label,
            color = Color.Black,
            fontFamily = FontFamily.Monospace
        )
    }
}

/**
 * Works out which gateway the package was built with: debug builds always report the pre-release
 * URL, and other builds read the "mobilegw.url" entry from the application's manifest meta-data.
 */
fun getRpcEnvironmentConfig(context: Context): DebugConfig<String> {
    // "N/A" remains when the meta-data key is absent or when the package lookup throws, because
    // the catch below swallows the error.
    var gwFromManifest = "N/A"

    try {
        gwFromManifest = if (YBoardBuildConfig.debug) {
            "https://mobilegwpre.alipay.com/mgw.htm"
        } else {
            val applicationInfo =
                context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            applicationInfo.metaData?.getString("mobilegw.url") ?: "N/A"
        }
    } catch (_: Exception) {
    }

    // The two known gateway URLs become the short labels 预发 and 线上, and anything else is shown
    // as-is. For example, a release build without the meta-data key yields the description
    // "包体环境：N/A".
    val gwText = when (gwFromManifest) {
        "https://mobilegwpre.alipay.com/mgw.htm" -> "预发"
        "https://mobilegw.alipay.com/mgw.htm" -> "线上"
        else -> gwFromManifest
    }

    // The option values are the gateway URLs themselves, and "" stands for no forced gateway, so
    // the default option's label carries the packaged gateway label. After any change the callback
    // ignores both of its arguments and calls YConfigService.loadConfig with "CHANGE_ENV".
    return DebugConfig(
        "RPC环境设置",
        "RUNTIME_GATEWAY_ENVIRONMENT",
        options = listOf(
            DebugOption("", "默认($gwText)"),
            DebugOption("https://mobilegwpre.alipay.com/mgw.htm", "预发"),
            DebugOption("https://mobilegw.alipay.com/mgw.htm", "线上")
        ),
        description = "包体环境：$gwText",
        hint = "提示：强制设置会持久化保留，即使后续包体默认环境改变，也依然使用强制设置"
    ) { _, _ ->
        YConfigService.loadConfig("CHANGE_ENV")
    }
}
