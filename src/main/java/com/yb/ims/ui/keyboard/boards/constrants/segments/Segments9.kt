/*
 * Long-press popups for a nine-key pad, one config per key in list order: a symbol key first, then
 * eight letter groups from "abc" to "wxyz". None of them sets a popupLabel, and all pass false as
 * the first argument to SegmentPopupItem.listOf.
 */
package com.yb.ims.ui.keyboard.boards.constrants.segments

import com.yb.ims.ui.keyboard.popup.segment.SegmentPopupItem
import com.yb.ims.ui.keyboard.popup.segment.YBoardKeyLongPressConfig

/**
 * Each letter group lists lowercase then uppercase, and cnItemPerRow is always half the item
 * count: 3 for six items and 4 for the eight-item "pqrs" and "wxyz" groups. The first entry holds
 * six symbols, also at 3 per row.
 */
val segmentLongPressConfigs = listOf(
    YBoardKeyLongPressConfig(popupLabel = "", longPressTooltip = SegmentPopupItem.listOf(false, arrayOf("/", "-", "_", "@", "#", ".")), cnItemPerRow = 3),
    YBoardKeyLongPressConfig(popupLabel = "", longPressTooltip = SegmentPopupItem.listOf(false, arrayOf("a", "b", "c", "A", "B", "C")), cnItemPerRow = 3),
    YBoardKeyLongPressConfig(popupLabel = "", longPressTooltip = SegmentPopupItem.listOf(false, arrayOf("d", "e", "f", "D", "E", "F")), cnItemPerRow = 3),
    YBoardKeyLongPressConfig(popupLabel = "", longPressTooltip = SegmentPopupItem.listOf(false, arrayOf("g", "h", "i", "G", "H", "I")), cnItemPerRow = 3),
    YBoardKeyLongPressConfig(popupLabel = "", longPressTooltip = SegmentPopupItem.listOf(false, arrayOf("j", "k", "l", "J", "K", "L")), cnItemPerRow = 3),
    YBoardKeyLongPressConfig(popupLabel = "", longPressTooltip = SegmentPopupItem.listOf(false, arrayOf("m", "n", "o", "M", "N", "O")), cnItemPerRow = 3),
    YBoardKeyLongPressConfig(popupLabel = "", longPressTooltip = SegmentPopupItem.listOf(false, arrayOf("p", "q", "r", "s", "P", "Q", "R", "S")), cnItemPerRow = 4),
    YBoardKeyLongPressConfig(popupLabel = "", longPressTooltip = SegmentPopupItem.listOf(false, arrayOf("t", "u", "v", "T", "U", "V")), cnItemPerRow = 3),
    YBoardKeyLongPressConfig(popupLabel = "", longPressTooltip = SegmentPopupItem.listOf(false, arrayOf("w", "x", "y", "z", "W", "X", "Y", "Z")), cnItemPerRow = 4),
)
