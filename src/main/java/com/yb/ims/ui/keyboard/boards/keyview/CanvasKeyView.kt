/*
 * Draws one keyboard key on a Compose Canvas and loads the images it needs. drawKeyView resolves
 * the key's event and style config for the current meta state. It then picks normal or pressed
 * styles from the isOn flag and paints, in order, a shadow, a rounded background fill, a
 * background image, an optional comment, and finally either a label image or label text. isOn is
 * handed to touchWithPopup, so the pressed look follows whatever that modifier writes into it.
 * loadKeyDrawable looks up a skin image by trying layout- and dark-specific variants of a name,
 * then falls back to built-in resource ids.
 */
package com.yb.ims.ui.keyboard.boards.keyview

import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.view.KeyEvent
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.core.content.res.ResourcesCompat
import com.yb.ims.core.YIMS
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.currentTheme
import com.yb.ims.theme.helper.LayoutModeInfo
import com.yb.ims.theme.helper.getKeyWidth
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.theme.hooks.useKeyCodeConfig
import com.yb.ims.theme.skin.YKeyboardModeConfig
import com.yb.ims.theme.style.common.YKeyStyle
import com.yb.ims.theme.style.common.YTextStyle
import com.yb.ims.ui.keyboard.YBoardKey
import com.yb.ims.util.compose.canvas.cache
import com.yb.ims.util.compose.canvas.drawGlyphWithAlign
import com.yb.ims.util.compose.canvas.drawImageWithAlign
import com.yb.ims.util.compose.modifiers.KeyTouchContext
import com.yb.ims.util.compose.modifiers.drawIosShadow
import com.yb.ims.util.compose.modifiers.touchWithPopup
import com.yb.ims.utils.LogUtils
import com.yb.mobile.biz.settings.layout.LayoutSettings

@Composable
fun drawKeyView(
    key: YBoardKey,
    modifier: Modifier = Modifier,
    metaState: State<Int>,
    keyboardModeConfig: YKeyboardModeConfig? = null
) {
    val context = YIMS.getInstance()
    val layoutMode = LayoutModeInfo.current.layoutMode
    // Pressed flag shared with the touch modifier; every style choice below reads it, so a change
    // in it triggers a recomposition with the pressed styles.
    var isOn = remember { mutableStateOf(false) }

    val currentEvent = key.eventProvider(metaState.value)
    val fixedStyle = key.fixedStyle
    val currentEventState = rememberUpdatedState(currentEvent)

    // The config key falls back from the fixed style's index for this meta state, to the Android
    // name of the event's key code (for example "KEYCODE_A"), and then to an empty string.
    val cfgKeyIndex = fixedStyle.keyIndex(metaState.value) ?: KeyEvent.keyCodeToString(currentEventState.value.code) ?: ""
    // The State wrappers let the touchContext, created once per key, read the latest event and
    // config on each touch.
    val config = rememberUpdatedState(useKeyCodeConfig(keyboardModeConfig, cfgKeyIndex))

    // Keyed on key, so a different YBoardKey gets a fresh touch context while recompositions of
    // the same key reuse it.
    val touchContext = remember(key) { KeyTouchContext(key, metaState, currentEventState, config) }
    // Rebuilt only when the config changes. Each hover style is merged with its normal counterpart
    // when that counterpart exists, and is used as is otherwise. A config without a style yields a
    // default YKeyStyle.
    val keyStyle = remember(config.value) {
        config.value.style?.let {
            val bgHover = it.bg?.merge(it.bgHover) ?: it.bgHover
            val label = it.label?.merge(it.labelHover) ?: it.labelHover
            val labelImg = it.labelImgStyle?.merge(it.labelImgHoverStyle) ?: it.labelImgHoverStyle

            it.copy(bg = it.bg, bgHover = bgHover, labelHover = label, labelImgHoverStyle = labelImg)
        } ?: YKeyStyle()
    }

    val keyWidth = getKeyWidth(layoutMode)

    // First element is the label text style, second the label image style, each chosen by pressed
    // state.
    val keyLabelSettings = remember(keyStyle, isOn.value) {
        Pair(
            /* labelSettings = */ if (isOn.value) keyStyle.labelHover else keyStyle.label,
            /* labelImgStyle = */ if (isOn.value) keyStyle.labelImgHoverStyle else keyStyle.labelImgStyle
        )

    }

    val labelStyle = keyLabelSettings.first
    val labelImgStyle = keyLabelSettings.second

    val bgStyle = if (isOn.value) keyStyle.bgHover else keyStyle.bg
    // Loaded per pressed state, so a skin can supply a different background image for the pressed
    // key.
    val drawable = loadKeyDrawable(bgStyle?.imageUrl)

    // 加载label图片
    val labelImgSrc = if (isOn.value && keyStyle.labelImgHoverSrc != null) {
        keyStyle.labelImgHoverSrc
    } else {
        keyStyle.labelImgSrc
    }

    // While pressed, a non-empty labelImgActive list replaces labelImg. These lists are resource
    // ids indexed by theme inside loadKeyDrawable.
    val labelImgActive = if (isOn.value) fixedStyle.labelImgActive else null
    val keyBuiltinImg = labelImgActive.takeIf { !it.isNullOrEmpty() } ?: fixedStyle.labelImg
    val drawableImg = loadKeyDrawable(labelImgSrc, keyBuiltinImg)
    val label = fixedStyle.label(metaState.value)

    // Horizontal padding is a fraction of the key width: with paddingLeft 0.1 and keyWidth 40 the
    // start padding is 4, passed through scaleDp.
    Canvas(
        modifier
            .padding(
                start = (fixedStyle.paddingLeft * keyWidth).scaleDp,
                end = (fixedStyle.paddingRight * keyWidth).scaleDp
            )
            .fillMaxSize()
            .touchWithPopup(
                isOn,
                touchContext,
                key.touchHandler
            )
    ) {
        val rect = keyStyle.getRectF(this@Canvas)
        val canvas = drawContext.canvas.nativeCanvas

        val boxStyle = bgStyle?.boxStyle
        val imageStyle = bgStyle?.imageStyle
        // A missing radius or border width counts as 0 pixels, giving square corners and no inset.
        val borderRadius =  boxStyle?.borderRadius?.toPixels ?: 0f

        val lineWidth = boxStyle?.border?.toPixels ?: 0f

        // 先画阴影
        if (boxStyle?.shadowRadius != null && boxStyle.shadowColor != null) {
            val size = Size(rect.width(), rect.height())
            val blurRadius = boxStyle.shadowRadius!!.scaleDp
            val shadowDx = (boxStyle.shadowDx ?: 0f).scaleDp
            val shadowDy = (boxStyle.shadowDy ?: 0f).scaleDp
            // The shadow's shape radius is taken from borderRadius, so the shadow follows the
            // key's corner rounding.
            val shadowSpread = (boxStyle.borderRadius ?: 0f).scaleDp
            val shadowColor = YTheme.getColor(boxStyle.shadowColor!!).toArgb()
            canvas.drawIosShadow(
                YIMS.getInstance(),
                size = size,
                radius = blurRadius.value,
                dx = shadowDx.value,
                dy = shadowDy.value,
                shapeRadius = shadowSpread.value,
                color = shadowColor,
                clip = false,
                offsetX = rect.left,
                offsetY = rect.top,
            )
        }

        if (boxStyle?.bgColor != null) {
            // The fill is inset by half the border width on every side; a 2px border on a
            // 100px-wide rect leaves a 98px-wide fill.
            val offset = lineWidth / 2
            val left = rect.left + offset
            val top = rect.top + offset
            val right = rect.right - offset
            val bottom = rect.bottom - offset

            val colorInt = YTheme.getColor(boxStyle.bgColor!!).toArgb()
            // Paints are cached by ARGB value, so all keys sharing a background colour reuse one
            // Paint.
            val paint = cache.getOrPut(colorInt) {
                Paint().apply {
                    isAntiAlias = true
                    style = Paint.Style.FILL
                    color = colorInt
                }
            } as Paint

            // 原生绘制圆角矩形
            canvas.drawRoundRect(left, top, right, bottom, borderRadius, borderRadius, paint)
        }

        // 绘制背景图片
        canvas.drawImageWithAlign(drawable, rect, imageStyle)

        // 读取按下状态
        isOn.value
        // The comment pair's first value is the minimum comment-level setting at which it shows,
        // the second its text. A pair with first value 2 shows at level 2 or 3 and hides at 1.
        val commentActiveLevel = key.fixedStyle.comment?.takeIf { LayoutSettings.commentLevel.get() >= it.first }
        val activeComment = commentActiveLevel != null

        // 绘制注释文字
        if (activeComment) {
            canvas.drawGlyphWithAlign(
                commentActiveLevel!!.second,
                textStyle = keyStyle.comment ?: YTextStyle(),
                bounds = rect,
                align = Alignment.Center as BiasAlignment,
                offset = Offset(0f, 2f),
                memoize = true
            )
        }

        // With a comment shown, the label is nudged down by 2.5 while the comment is drawn with an
        // offset of 2.
        val offsetLabelY = if (activeComment) 2.5f else 0f
        val offsetLabel = Offset(0f, offsetLabelY)

        // A label image, when one loads, takes precedence over the text label.
        if (drawableImg != null) {
            canvas.drawImageWithAlign(drawableImg, rect, labelImgStyle, offset = offsetLabel)
        } else {
                canvas.drawGlyphWithAlign(
                    label,
                    textStyle = labelStyle ?: YTextStyle(),
                    bounds = rect,
                    offset = offsetLabel,
                    memoize = true
                )
        }
    }
}

@Composable
fun loadKeyDrawable(url: String?, tips: List<Int>? = null): Drawable? {
    val context = YIMS.getInstance()
    val layoutMode = LayoutModeInfo.current.layoutMode
    val themeState = currentTheme()
    val isDark = themeState.state.value.isDarkTheme

    // Cached per layout mode, theme darkness, name, fallback list and theme state, so switching
    // any of them reloads the image.
    return remember(layoutMode, isDark, url, tips, themeState) {
        url?.let {
            val extraUrls = mutableListOf<String>()
            // Candidates are tried most specific first. In dark landscape they are
            // url.landscape.dark, url.landscape, url.dark and url; in light portrait only url
            // itself is tried.
            if (layoutMode != "portrait") {
                if (isDark) extraUrls.add("${url}.landscape.dark")
                extraUrls.add("${url}.landscape")
            }
            if (isDark) extraUrls.add("${url}.dark")
            extraUrls.add(url)

            // Takes the first candidate present in the skin's imagesMap; when the skin has no
            // imagesMap, no candidate matches.
            val imageUrl = extraUrls.firstOrNull { curUrl ->
                val images =
                    themeState.state.value.skin.data?.imagesMap ?: return@firstOrNull false
                return@firstOrNull images.containsKey(curUrl)
            }

            val imageBundle = imageUrl?.let {
                themeState.state.value.skin.data?.imagesMap?.get(it)
            }
            imageBundle?.drawable
        } ?: tips?.getOrNull(if (isDark) 1 else 0)?.let {
            url?.let { LogUtils.logInfo("IMS 🚨 未找到皮肤图片 $url") }
            ResourcesCompat.getDrawable(
                context.resources,
                it,
                null
            )
        }
    }
}

/**
 * Multiplies the value by dpRate and dpi of the current layout info; with dpRate 1 and dpi 3, 4f
 * becomes 12f.
 */
val Float.toPixels: Float
    get() {
        val info = LayoutModeInfo.current
        return info.dpRate * info.dpi * this
    }
