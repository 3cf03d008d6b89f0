/*
 * Holds a key's long-press popup settings; the secondary constructor wraps a fixed label in a
 * lambda that ignores its Int argument.
 */
package com.yb.ims.ui.keyboard.popup.segment

import androidx.compose.runtime.Composable

/**
 * 带有长按气泡功能的按键配置类
 *
 * @param popupLabel 气泡项卡显示的Label，默认显示无
 * @param longPressTooltip 长按气泡内容
 * @param longPressSymbolLevel 长按变换符号次数
 */
data class YBoardKeyLongPressConfig(
  val popupLabel: @Composable (Int) -> String = { "" },
  val longPressTooltip: List<SegmentPopupItem> = emptyList(),
  val longPressSymbolLevel: Int = 2,
  val tooltipOnSelect: Int? = null,
  /** 气泡每行显示的项数（九宫格键两行排列） */
  val cnItemPerRow: Int? = null,
) {
  // Passing a String label selects this constructor, whose tooltipOnSelect defaults to 0 rather
  // than the primary constructor's null.
  constructor(
    popupLabel: String,
    longPressTooltip: List<SegmentPopupItem> = emptyList(),
    longPressSymbolLevel: Int = 2,
    tooltipOnSelect: Int? = 0,
    cnItemPerRow: Int? = null,
  ) : this({ popupLabel }, longPressTooltip, longPressSymbolLevel, tooltipOnSelect, cnItemPerRow)
}
