package com.yb.ims.helper.editorinfo

/** 输入场景：决定输入框获得焦点时强制的键盘状态（见 scenarioProps） */
enum class InputScenario { FORCE_ASCII, NUM9_KEYBOARD, LANG_T26_KEYBOARD, NORMAL_INPUT }
