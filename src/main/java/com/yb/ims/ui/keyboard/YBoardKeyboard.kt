/*
 * Reads the theme's layout mode and the view model's resolved keyboard props, then chooses at most
 * one board composable from the keyboard type, the ascii flag, the Chinese or English sub-mode and
 * portrait versus landscape. PredictEffect runs on each composition before the board is chosen,
 * and YBoardGuide is composed after the when block, whichever branch ran. Only the 26-key language
 * and Num26 boards have separate portrait and landscape variants; the T9, Num9 and symbol boards
 * ignore layout mode.
 */
package com.yb.ims.ui.keyboard

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.yb.ims.theme.YPreview
import com.yb.ims.theme.currentTheme
import com.yb.ims.ui.LocalVm
import com.yb.ims.ui.guide.YBoardGuide
import com.yb.ims.ui.keyboard.boards.YBoardSymbols
import com.yb.ims.ui.keyboard.boards.YBoardEN26Landscape
import com.yb.ims.ui.keyboard.boards.YBoardEN26Portrait
import com.yb.ims.ui.keyboard.boards.YBoardEN9
import com.yb.ims.ui.keyboard.boards.YBoardNum26Portrait
import com.yb.ims.ui.keyboard.boards.YBoardZH26Landscape
import com.yb.ims.ui.keyboard.boards.YBoardZH26Portrait
import com.yb.ims.ui.keyboard.boards.YBoardZH9
import com.yb.ims.ui.keyboard.boards.hooks.PredictEffect
import com.yb.ims.ui.keyboard.boards.YBoardNum26Landscape
import com.yb.ims.ui.keyboard.boards.YBoardNum9
import com.yb.ims.ui.keyboard.props.LangKbdMode
import com.yb.ims.utils.LogUtils

/**
 * 根据键盘类型、输入模式和横竖屏选择要显示的键盘
 */
@Composable
fun YBoardKeyboard() {
  val layoutMode = currentTheme().useSelector { it.layoutMode }
  val vm = LocalVm.current
  val props = vm.useSelector {
    it.resolveKeyboardProps
  }
  PredictEffect()
  val info = props.value
  when(info.type) {
    KeyboardType.Lang -> {
      val isAscii = info.ascii;
      val zhMode = info.zhMode.toString();
      val enMode = info.enMode.toString();
      LogUtils.logInfo("ascii: $isAscii, $zhMode $enMode");
      // The ascii flag picks which sub-mode counts, so ascii=false with zhMode T26 in "landscape"
      // draws YBoardZH26Landscape. Any unmatched combination, such as ascii=true with an enMode
      // other than T26 or T9, ends at the placeholder.
      if(isAscii == false && info.zhMode == LangKbdMode.T26) {
        // Only the exact string "portrait" selects the portrait board; any other layout value
        // falls to landscape.
        if(layoutMode.value == "portrait") {
          YBoardZH26Portrait();
        }else {
          YBoardZH26Landscape();
        }
      }else if(isAscii == true && info.enMode == LangKbdMode.T26) {
        if(layoutMode.value == "portrait") {
          YBoardEN26Portrait();
        }else {
          YBoardEN26Landscape();
        }
      }else if(isAscii == false && info.zhMode == LangKbdMode.T9) {
        YBoardZH9();
      }else if(isAscii == true && info.enMode == LangKbdMode.T9) {
        YBoardEN9();
      }else {
        YBoardPlaceholder();
      }
    }
    KeyboardType.Num26 -> {
      if(layoutMode.value == "portrait") {
        YBoardNum26Portrait();
      }else {
        YBoardNum26Landscape();
      }
    }
    KeyboardType.Num9 -> {
      YBoardNum9();
    }
    KeyboardType.Symbol -> {
      YBoardSymbols();
    }
    else -> {}
  }
  YBoardGuide();
}

@Preview
@Composable
private fun Zh26Preview() {
  YPreview() {
    YBoardKeyboard();
  }
}
