/*
 * Holds a serializable key style: optional backgrounds, label, icon and comment styles, padding,
 * tweens and popup styles. The companion's default is a complete baseline, and merge lays another
 * style over it field by field. getRect and getRectF turn the padding into the key's inner area in
 * pixels. getRect builds a Compose Rect from a given size; getRectF builds an android.graphics
 * RectF from a DrawScope's size.
 */
package com.yb.ims.theme.style.common

import android.graphics.RectF
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import com.yb.mobile.utils.toPixels
import kotlinx.serialization.Serializable

@Serializable
data class YKeyStyle(
    val bg: YBoxStyleWithImage? = null,
    val bgHover: YBoxStyleWithImage? = null,
    val padding: List<Float>? = null,
    val label: YTextStyle? = null,
    val labelHover: YTextStyle? = null,
    val labelImgStyle: YImageStyle? = null,  // 标签图标样式
    val labelImgSrc: String? = null,
    val labelImgHoverStyle: YImageStyle? = null,  // 标签图标样式 Hover
    val labelImgHoverSrc: String? = null,
    val comment: YTextStyle? = null,

    val pressTween: YTween? = null,
    val releaseTween: YTween? = null,
    val popupTween: YTween? = null,

    val popupBg: YBoxStyleWithImage? = null,
    val popupLongBg: YKeySegmentStyle? = null,
) {
    companion object {
        /**
         * Baseline that sets every field except the image sources and the three tweens, which stay
         * null.
         */
        val default = YKeyStyle(
            bg = YBoxStyleWithImage.default.copy(
                boxStyle = YBoxStyle.default.copy(
                    bgColor = "surface",
                    borderRadius = 6f,
                    shadowRadius = 0f,
                ),
            ),
            bgHover = YBoxStyleWithImage(
                boxStyle = YBoxStyle(
                    bgColor = "surfaceHeavy",
                ),
            ),
            padding = listOf(4f, 3f, 4f, 3f),
            label = YTextStyle.default,
            labelHover = YTextStyle.default,
            labelImgStyle = YImageStyle.default,
            labelImgSrc = null,
            labelImgHoverStyle = YImageStyle.default,
            labelImgHoverSrc = null,
            comment = YTextStyle.default.copy(
                fontSize = 10f,
                color = "textKeyComment",
            ),
            popupBg = YBoxStyleWithImage.default.copy(
                boxStyle = YBoxStyle.default.copy(
                    bgColor = "surface",
                    borderRadius = 6f,
                    shadowRadius = 1f,
                ),
            ),
            popupLongBg = YKeySegmentStyle.default,
        )
    }

    fun getRect(size: Size): Rect {
        // A null padding counts as no padding, and a list shorter than four entries gets 0 for
        // each missing side.
        val p = padding ?: listOf(0f, 0f, 0f, 0f)
        // Entries are read in the order top, left, bottom, right, unlike the usual left-first
        // order.
        val paddingTop = (p.getOrNull(0) ?: 0f).toPixels()
        val paddingLeft = (p.getOrNull(1) ?: 0f).toPixels()
        val paddingBottom = (p.getOrNull(2) ?: 0f).toPixels()
        val paddingRight = (p.getOrNull(3) ?: 0f).toPixels()
        // Shrinks the size by both insets on each axis. If the four entries convert to 8, 6, 8 and
        // 6 px, a 100x50 size gives offset (6, 8) and size 88x34.
        return Rect(
            offset = Offset(paddingLeft, paddingTop),
            size = Size(
                width = size.width - paddingLeft - paddingRight,
                height = size.height - paddingTop - paddingBottom,
            ),
        )
    }

    fun getRectF(c: DrawScope): RectF {
        // Reads padding the same way as getRect, so both methods give the same area for the same
        // size.
        val p = padding ?: listOf(0f, 0f, 0f, 0f)
        val paddingTop = (p.getOrNull(0) ?: 0f).toPixels()
        val paddingLeft = (p.getOrNull(1) ?: 0f).toPixels()
        val paddingBottom = (p.getOrNull(2) ?: 0f).toPixels()
        val paddingRight = (p.getOrNull(3) ?: 0f).toPixels()
        // RectF takes left, top, right and bottom edges, so the right and bottom insets are
        // subtracted from the draw scope's size instead of from a width.
        return RectF(
            paddingLeft,
            paddingTop,
            c.size.width - paddingRight,
            c.size.height - paddingBottom,
        )
    }

    /**
     * Values in obj win, and a null obj returns an equal style. Nested style objects are
     * deep-merged when both sides have one. Plain values are simply replaced: sources, tweens and
     * the padding list.
     */
    fun merge(obj: YKeyStyle?): YKeyStyle {
        // If both have bg, this.bg.merge(obj.bg) is used. If only obj has one, obj's is used.
        // Otherwise this.bg is kept.
        val bg = obj?.bg?.let { this.bg?.merge(it) ?: it } ?: this.bg
        val bgHover = obj?.bgHover?.let { this.bgHover?.merge(it) ?: it } ?: this.bgHover
        // The whole padding list is replaced, so obj's [2f] drops this style's other three
        // entries.
        val padding = obj?.padding ?: this.padding
        val label = obj?.label?.let { this.label?.merge(it) ?: it } ?: this.label
        val labelHover = obj?.labelHover?.let { this.labelHover?.merge(it) ?: it } ?: this.labelHover
        val labelImgSrc = obj?.labelImgSrc ?: this.labelImgSrc
        val labelImgHoverSrc = obj?.labelImgHoverSrc ?: this.labelImgHoverSrc
        val labelImgStyle = obj?.labelImgStyle?.let { this.labelImgStyle?.merge(it) ?: it } ?: this.labelImgStyle
        val labelImgHoverStyle = obj?.labelImgHoverStyle?.let { this.labelImgHoverStyle?.merge(it) ?: it }
            ?: this.labelImgHoverStyle
        val comment = obj?.comment?.let { this.comment?.merge(it) ?: it } ?: this.comment
        // Tweens are taken whole from obj when set, never combined.
        val pressTween = obj?.pressTween ?: this.pressTween
        val releaseTween = obj?.releaseTween ?: this.releaseTween
        val popupTween = obj?.popupTween ?: this.popupTween
        val popupBg = obj?.popupBg?.let { this.popupBg?.merge(it) ?: it } ?: this.popupBg
        val popupLongBg = obj?.popupLongBg?.let { this.popupLongBg?.merge(it) ?: it } ?: this.popupLongBg
        return YKeyStyle(
            bg = bg,
            bgHover = bgHover,
            padding = padding,
            label = label,
            labelHover = labelHover,
            labelImgStyle = labelImgStyle,
            labelImgSrc = labelImgSrc,
            labelImgHoverStyle = labelImgHoverStyle,
            labelImgHoverSrc = labelImgHoverSrc,
            comment = comment,
            pressTween = pressTween,
            releaseTween = releaseTween,
            popupTween = popupTween,
            popupBg = popupBg,
            popupLongBg = popupLongBg,
        )
    }
}
