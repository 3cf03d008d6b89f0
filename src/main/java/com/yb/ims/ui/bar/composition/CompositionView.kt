/*
 * Shows the IME's current preedit text in the bar, reading the composition, the composition font
 * and the keyboard props from the view model through selectors. The preedit is split on
 * apostrophes into syllables. In T9 Chinese mode, a leading run of syllables whose combined length
 * fits the highlight limit is drawn in the theme's success color. All other text uses the
 * composition color.
 */
package com.yb.ims.ui.bar.composition

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.alipay.bifrost.a_2
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.theme.helper.scaleSp
import com.yb.ims.theme.hooks.useLayoutModeConfig
import com.yb.ims.theme.style.common.YTextStyle
import com.yb.ims.ui.LocalVm
import com.yb.ims.ui.keyboard.KeyboardType
import com.yb.ims.ui.keyboard.props.LangKbdMode
import com.yb.ims.utils.LogUtils

@Composable
fun CompositionView(modifier: Modifier = Modifier) {
  val vm = LocalVm.current
  val state = vm.useSelector { state -> state.imeContext.composition }

  val textLayoutResult = remember { mutableStateOf<TextLayoutResult?>(null) }

  val compositionFont = useLayoutModeConfig { style -> style?.barStyle?.compositionFont }
  // Logs the composition value on every recomposition.
  LogUtils.logVerbose("composition:${state.value}")

  // 音节高亮：仅 T9 九宫格（type == Lang && !ascii && zhMode == T9）下生效。
  // 可高亮的长度取 spellings 的第一个键；没有 spellings 时不限长度，其余情况不高亮。
  val minKey =
    vm.useSelector { state ->
      val keyboardState = state.resolveKeyboardProps
      if (keyboardState.type == KeyboardType.Lang &&
          !keyboardState.ascii &&
          keyboardState.zhMode == LangKbdMode.T9
      ) {
        // Takes the first key in the spellings map's iteration order as the highlight limit,
        // measured in preedit characters.
        state.imeContext.spellings?.keys?.firstOrNull() ?: Int.MAX_VALUE
      } else {
        0
      }
    }

  // A null composition or preedit becomes an empty string. Splitting it yields one empty syllable,
  // so nothing visible is appended.
  val composition = state.value?.preedit ?: ""
  val syllables = composition.split("'")

  val colored =
    buildAnnotatedString {
      // Counts only the characters of highlighted syllables; the apostrophes are not counted.
      var consumed = 0
      syllables.forEachIndexed { i, syl ->
        if (consumed + syl.length <= minKey.value) {
          withStyle(SpanStyle(color = YTheme.getColor("success"))) { append(syl) }
          consumed += syl.length
        } else {
          append(syl)
        }
        // 仅在音节之间重新插入分隔符。
        if (i < syllables.size - 1) append("'")
      }
    }

  Box(
    modifier =
      a_2.b(
        16,
        modifier
          .fillMaxWidth()
          .padding(start = scaleDp(8), top = scaleDp(4)),
      ),
    contentAlignment = Alignment.TopStart,
  ) {
    // A null compositionFont from the config is passed straight into resolveFontFamily.
    BasicText(
      text = colored,
      modifier =
        Modifier
          .fillMaxSize()
          .align(Alignment.Center)
          .pointerInput(Unit) {
            detectTapGestures(
              onTap = {},
            )
          },
      style =
        TextStyle(
          color = YTheme.getColor("textComposition"),
          fontSize = scaleSp(12),
          fontFamily = YTextStyle.resolveFontFamily(compositionFont.value),
          lineHeight = scaleSp(16),
        ),
      onTextLayout = { result ->
        textLayoutResult.value = result
      },
    )
  }
}
