/*
 * A view model that holds the keyboard's skin state and answers color lookups. loadSkin runs in
 * viewModelScope: it marks the skin as loading, builds the model through loadSkinContent (config,
 * fonts and images, then it saves the skin id), and on Main it stores the result or the error
 * before calling refreshColors. refreshColors fills colorTokens with each token's light or dark
 * value, and getColor reads them, following aliases. updateLayoutMode records the layout and night
 * mode from a Configuration, falls back to the "default" skin when the current one lacks that
 * mode, and refreshes the colors.
 */
package com.yb.ims.theme

import android.content.res.Configuration
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.viewModelScope
import com.yb.ims.R
import com.yb.ims.biz.KeyboardPref
import com.yb.ims.framework.MainPreference
import com.yb.ims.theme.helper.LayoutModeInfo
import com.yb.ims.theme.loader.SkinFontLoader
import com.yb.ims.theme.loader.SkinImageLoader
import com.yb.ims.theme.skin.skinConfigs
import com.yb.ims.theme.style.common.YTextStyle
import com.yb.ims.theme.tokens.tokenAliases
import com.yb.ims.theme.tokens.themeTokens
import com.yb.ims.util.compose.StoreViewModel
import com.yb.ims.utils.LogUtils
import com.yb.mobile.utils.AppManager
import com.yb.mobile.utils.compose.hooks.ResponseState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class YTheme(
    initialValue: YBoardSkinState = YBoardSkinState(),
) : StoreViewModel<YBoardSkinState>(initialValue) {

    init {
        // Each construction overwrites the shared instance, so getInstance returns the most
        // recently created theme, or null before any.
        instance = this
    }

    // Falls back to the aliased token when the key is not a direct color token
    fun getColor(key: String): Color {
        // Alias targets go back through getColor, so alias chains resolve to a direct token: an
        // alias A to B returns colorTokens[B].
        return (state.value.colorTokens[key] ?: tokenAliases[key]?.let {
            getColor(it)
        }).let {
            it ?: throw IllegalArgumentException("Color not in token: $key")
        }
    }

    /** Loads the skin last loaded (saved under KeyboardPref.SKIN_ID_KEY), else [default]. */
    fun load(default: String) = loadSkin(MainPreference.getKv().decodeString(KeyboardPref.SKIN_ID_KEY) ?: default)

    fun loadSkin(skinId: String) {
        viewModelScope.launch {
            // This key is written before loading, while SKIN_ID_KEY is written only inside
            // loadSkinContent, after the config, fonts and images load without throwing.
            MainPreference.getKv().encode("PREF_CURRENT_SKIN", skinId)
            var skin = state.value.skin
            try {
                // copy keeps the previous data, so observers still see the old skin while the new
                // one loads.
                skin = skin.copy(loading = true)
                update {
                    it.copy(skin = skin)
                }
                LogUtils.logInfo("加载皮肤：$skinId")
                // The fresh ResponseState drops any earlier error. On failure below, the old data
                // is kept and the error is attached.
                skin = ResponseState(false, loadSkinContent(this@YTheme, skinId), null)
            } catch (e: Exception) {
                LogUtils.logDebug("皮肤加载失败")
                LogUtils.logException(e)
                skin = skin.copy(loading = false, error = e)
            }
            // The state update and the color refresh run together on Main, so refreshColors reads
            // the skin config that was just stored.
            withContext(Dispatchers.Main) {
                update {
                    it.copy(skin = skin)
                }
                refreshColors()
            }
        }
    }

    fun refreshColors() {
        // Without loaded skin data, the built-in themeTokens are used. Index 0 is light and 1 is
        // dark: with isDarkTheme true, a token mapped to [white, black] gives black.
        val colorTokens = state.value.skin.data?.config?.colorTokens ?: themeTokens
        val nextColorTokens = colorTokens.entries.associate {
            it.key to it.value[if (state.value.isDarkTheme) 1 else 0]
        }
        update {
            it.copy(colorTokens = nextColorTokens)
        }
    }

    fun updateLayoutMode(config: Configuration) {
        val modeInfo = LayoutModeInfo.update(config)
        val oldLayoutMode = state.value.layoutMode
        val newLayoutMode = modeInfo.layoutMode
        LogUtils.logInfo("更新分辨率适配模式，$oldLayoutMode -> $newLayoutMode")
        // loadSkin is asynchronous, so the update and refreshColors below run before the default
        // skin arrives; loadSkin refreshes the colors again when it finishes.
        state.value.skin.data?.let { skin ->
            if (!skin.config.layoutModeConfig.containsKey(newLayoutMode)) {
                LogUtils.logInfo("当前皮肤 ${skin.config.meta.id} 不支持 $newLayoutMode 分辨率模式，切换回默认皮肤。")
                loadSkin("default")
            }
        }
        update {
            // systemIsDarkTheme is true only when the uiMode night bits equal UI_MODE_NIGHT_YES.
            // refreshColors reads isDarkTheme from state.
            it.copy(
                layoutMode = newLayoutMode,
                systemIsDarkTheme = config.uiMode.and(Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES,
            )
        }
        refreshColors()
    }

    companion object {
        internal var instance: YTheme? = null
        internal val fontResIds = mapOf(
            "alipuhui" to R.font.alipuhui,
            "fzlantyk" to R.font.fzlantyk,
        )
        val fontFamilies = fontResIds.mapValues {
            FontFamily(Font(it.value))
        }
        val typefaces = fontResIds.mapValues {
            // Failures reading AppManager.application are caught, so a typeface is null when no
            // application is available at initialization.
            runCatching { AppManager.application }.getOrNull()?.let { context ->
                ResourcesCompat.getFont(context, it.value)
            }
        }

        internal suspend fun loadSkinContent(
            theme: YTheme,
            skinId: String,
        ): YBoardSkinModel {
            // An unknown skinId throws NullPointerException here, and loadSkin catches it and
            // records it as the skin error.
            val config = skinConfigs[skinId]!!
            val fonts = SkinFontLoader.loadFonts(skinId)
            val images = SkinImageLoader.loadSkinImages(skinId)
            val pref = MainPreference.getKv()
            // load() later reads this key, so it reopens only skins that reached this point.
            pref.encode(KeyboardPref.SKIN_ID_KEY, skinId)

            LogUtils.logInfo("👕 皮肤加载完毕：$skinId")
            return YBoardSkinModel(config, fonts, images)
        }

        fun getColor(key: String): Color {
            return currentTheme().getColor(key)
        }

        /**
         * color, colorByName and colorOf all give the same result as getColor.
         */
        fun color(key: String): Color = getColor(key)

        fun colorByName(key: String): Color = getColor(key)

        fun colorOf(key: String): Color = getColor(key)

        val fonts get() = fontFamilies

        fun getInstance(): YTheme? = instance

        fun getFontFamily(): FontFamily {
            return YTextStyle.resolveFontFamily(null)
        }
    }
}
