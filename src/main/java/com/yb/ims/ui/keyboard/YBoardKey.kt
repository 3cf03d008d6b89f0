/*
 * Describes one keyboard key as an immutable value made of a composable tap-event provider, a
 * fixed style and a touch handler. The secondary constructors build these from a key code, a key
 * string or a ready event. withLabel and withLayout return changed copies through the data-class
 * copy, so the original key stays as it was. A top-level map pairs opening brackets and quotes
 * with their closing forms.
 */
package com.yb.ims.ui.keyboard

import android.view.KeyEvent
import androidx.compose.runtime.Composable
import com.yb.ims.util.compose.modifiers.IKeyTouchHandler
import com.yb.ims.util.compose.modifiers.DefaultTouchHandler

/**
 * The default provider and the code-based and event-based constructors all ignore the Int handed
 * to eventProvider.
 */
data class YBoardKey(
  val eventProvider: @Composable (Int) -> YBoardKeyTapEvent = {
    YBoardKeyTapEvent()
  },
  val fixedStyle: YBoardKeyFixedStyle = YBoardKeyFixedStyle(),
  val touchHandler: IKeyTouchHandler = DefaultTouchHandler,
) {
  /**
   * 用给定的键位标识替换标签（为空则保留原标签），并恢复默认触摸处理
   */
  fun withLabel(keyIndex: String?): YBoardKey {
    // Only the label-related style slots and the touch handler change. The event provider,
    // comment, weight and paddings carry over, so a custom touch handler is lost here.
    return copy(
      fixedStyle = YBoardKeyFixedStyle(
        if (keyIndex != null) { { keyIndex } } else fixedStyle.label,
        fixedStyle.label,
        fixedStyle.labelImg,
        fixedStyle.labelImgActive,
        comment = fixedStyle.comment,
        weight = fixedStyle.weight,
        paddingLeft = fixedStyle.paddingLeft,
        paddingRight = fixedStyle.paddingRight
      ),
      touchHandler = DefaultTouchHandler
    )
  }

  /**
   * 覆盖布局相关样式，传入为空的项保留原值
   */
  fun withLayout(
    keyIndex: String? = null,
    label: List<Int>? = null,
    secondaryLabelImg: List<Int>? = null,
    weight: Float? = null,
    paddingLeft: Float? = null,
    paddingRight: Float? = null,
  ): YBoardKey {
    // Unlike withLabel, this keeps the current touch handler. The label argument replaces labelImg
    // and secondaryLabelImg replaces labelImgActive, so passing null leaves each image unchanged.
    return copy(
      fixedStyle = YBoardKeyFixedStyle(
        if (keyIndex != null) { { keyIndex } } else fixedStyle.keyIndex,
        fixedStyle.label,
        label ?: fixedStyle.labelImg,
        secondaryLabelImg ?: fixedStyle.labelImgActive,
        comment = fixedStyle.comment,
        weight = weight ?: fixedStyle.weight,
        paddingLeft = paddingLeft ?: fixedStyle.paddingLeft,
        paddingRight = paddingRight ?: fixedStyle.paddingRight
      )
    )
  }

  // Every tap yields an event carrying this code, and the key index becomes the KeyEvent constant
  // name: for example, KeyEvent.KEYCODE_A gives "KEYCODE_A".
  constructor(
    code: Int,
    label: @Composable (Int) -> String = {""},
    layout: List<String> = listOf("1", "2", "3","4"),
    weight: Float = 1f,
    paddingLeft: Float = 0f,
    paddingRight: Float = 0f,
    img: String? = null,
    touchHandler: IKeyTouchHandler = DefaultTouchHandler,
  ) : this(
    eventProvider = { YBoardKeyTapEvent(code = code) },
    fixedStyle = YBoardKeyFixedStyle(
      keyIndex = KeyEvent.keyCodeToString(code),
      label = label,
      // "名称 序号"：序号缺省或无法解析时取 2
      comment = img?.let {
        val parts = it.split(" ")
        // Only the second space-separated token is read as the number, and the first token as the
        // name. So "star 5" gives Pair(5, "star") and "star x 5" gives Pair(2, "star"). split
        // always returns at least one element, so parts[0] exists even for an empty string.
        Pair(parts.getOrNull(1)?.toIntOrNull() ?: 2, parts[0])
      },
      weight = weight,
      paddingLeft = paddingLeft,
      paddingRight = paddingRight
    ),
    touchHandler = touchHandler,
  )

  // Uses the caller's provider as given and stores img whole with 2 as its number, without the
  // splitting done by the code-based constructor.
  constructor(
    eventProvider: @Composable (Int) -> YBoardKeyTapEvent,
    key: String,
    label: @Composable (Int) -> String = { "" },
    weight: Float = 1f,
    paddingLeft: Float = 0f,
    paddingRight: Float = 0f,
    img: String? = null,
    touchHandler: IKeyTouchHandler = DefaultTouchHandler,
  ) : this(
    eventProvider = eventProvider,
    fixedStyle = YBoardKeyFixedStyle(
      keyIndex = key,
      label = label,
      weight = weight,
      paddingLeft = paddingLeft,
      paddingRight = paddingRight,
      comment = img?.let { Pair(2, it) }
    ),
    touchHandler = touchHandler
  )

  // Every tap returns the same event instance, keyIndex may stay null, and no comment is set.
  constructor(
    event: YBoardKeyTapEvent,
    label: @Composable (Int) -> String = { "" },
    keyIndex: String? = null,
    weight: Float = 1f,
    paddingLeft: Float = 0f,
    paddingRight: Float = 0f,
    touchHandler: IKeyTouchHandler = DefaultTouchHandler,
  ) : this(
    eventProvider = { event },
    fixedStyle = YBoardKeyFixedStyle(
      keyIndex = keyIndex,
      label = label,
      weight = weight,
      paddingLeft = paddingLeft,
      paddingRight = paddingRight
    ),
    touchHandler = touchHandler
  )
}

/**
 * Maps each opening bracket or quote string to its closing one, covering both half-width and
 * full-width forms.
 */
val bracketPairs = mapOf(
    "(" to ")",      // 半角括号
    "（" to "）",    // 全角左括号
    "[" to "]",      // 半角方括号
    "【" to "】",    // 实心方头括号
    "{" to "}",      // 花括号
    "《" to "》",    // 书名号（双尖括号）
    "<" to ">",
    "‘" to "’",      // 单引号（左右）
    "“" to "”",      // 双引号（左右）
    "「" to "」",    // 单引号日语/粤语
    "『" to "』",    // 双引号日语/粤语
    "〈" to "〉",    // 窄角括号
    "〔" to "〕",    // 龟甲括号
    "〖" to "〗",    // 白方头括号
    "‹" to "›"      // 左右尖括号
)
