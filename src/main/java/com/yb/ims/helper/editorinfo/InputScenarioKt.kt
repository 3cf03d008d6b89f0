package com.yb.ims.helper.editorinfo

import com.yb.ims.ui.keyboard.KeyboardType
import com.yb.ims.ui.keyboard.props.LangKbdMode
import com.yb.ims.ui.keyboard.props.YKeyboardPropsPartial

/** 场景下指定输入法状态 */
val scenarioProps =
  mapOf(
    InputScenario.FORCE_ASCII to YKeyboardPropsPartial(ascii = true),
    InputScenario.NUM9_KEYBOARD to YKeyboardPropsPartial(type = KeyboardType.Num9),
    InputScenario.LANG_T26_KEYBOARD to
      YKeyboardPropsPartial(type = KeyboardType.Lang, ascii = true, zhMode = LangKbdMode.T26),
    InputScenario.NORMAL_INPUT to YKeyboardPropsPartial(),
  )
