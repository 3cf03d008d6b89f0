package com.yb.ims.ui.keyboard.boards.constrants

import android.view.KeyEvent
import androidx.compose.runtime.getValue
import com.yb.ims.core.CapsMode
import com.yb.ims.helper.editorinfo.getImeActionLabel
import com.yb.ims.ui.LocalVm
import com.yb.ims.ui.keyboard.KeyboardType
import com.yb.ims.ui.keyboard.YBoardKey
import com.yb.ims.ui.keyboard.YBoardKeyFixedStyle
import com.yb.ims.ui.keyboard.YBoardKeyTapEvent
import com.yb.ims.ui.keyboard.boards.constrants.segments.segmentLongPressConfigs
import com.yb.ims.ui.keyboard.popup.backspace.BackspaceKeyTouchHandler
import com.yb.ims.ui.keyboard.popup.segment.SegmentKeyTouchHandler
import com.yb.ims.ui.keyboard.popup.voice.AsrState
import com.yb.ims.util.compose.modifiers.DefaultTouchHandler
import com.yb.mobile.biz.navigation.imspage.YBoardImsPage

/**
 * 特殊功能键
 */

/**
 * 大写、小写切换键
 */
val capsLockKey = YBoardKey(
    tapEvent = {
        val capsMode by LocalVm.current.useSelector { it.capsMode }
        when (capsMode) {
            // Taps cycle Lower → TempUpper → Upper → Lower, so three taps return to the starting
            // mode. Each branch sets the next mode explicitly instead of toggling.
            CapsMode.Upper -> YBoardKeyTapEvent(code = KeyEvent.KEYCODE_CAPS_LOCK, capsMode = CapsMode.Lower)
            CapsMode.TempUpper -> YBoardKeyTapEvent(code = KeyEvent.KEYCODE_CAPS_LOCK, capsMode = CapsMode.Upper)
            CapsMode.Lower -> YBoardKeyTapEvent(code = KeyEvent.KEYCODE_CAPS_LOCK, capsMode = CapsMode.TempUpper)
        }
    },
    style = YBoardKeyFixedStyle(
        fixedCode = {
            val capsMode by LocalVm.current.useSelector { it.capsMode }
            when (capsMode) {
                // Each caps mode gets its own fixed code so the key can be styled per state. Keep
                // these three in step with the tap branches above.
                CapsMode.Upper -> "KEYCODE_CAPS_LOCK_ON"
                CapsMode.TempUpper -> "KEYCODE_CAPS_LOCK_TEMP"
                CapsMode.Lower -> "KEYCODE_CAPS_LOCK"
            }
        },
        text = {
            val capsMode by LocalVm.current.useSelector { it.capsMode }
            when (capsMode) {
                // Upper and TempUpper share one label, so only the fixed code tells them apart.
                CapsMode.Upper, CapsMode.TempUpper -> "大写"
                CapsMode.Lower -> "小写"
            }
        },
        widthWeight = 1.5f
    )
)

/**
 * 大写、小写切换键，输入中时作为分词键
 */
val apostropheKey = YBoardKey(
    tapEvent = {
        val isComposing by LocalVm.current.useSelector { s -> s.imeStatus.isComposing() && !s.imeStatus.isPredicting() }
        val capsMode by LocalVm.current.useSelector { it.capsMode }
        when (capsMode) {
            // In Upper or TempUpper the key always works as caps, even while composing. Only Lower
            // can turn into the segment key.
            CapsMode.Upper -> YBoardKeyTapEvent(code = KeyEvent.KEYCODE_CAPS_LOCK, capsMode = CapsMode.Lower)
            CapsMode.TempUpper -> YBoardKeyTapEvent(code = KeyEvent.KEYCODE_CAPS_LOCK, capsMode = CapsMode.Upper)
            CapsMode.Lower -> {
                // isComposing is false while predicting, so after input becomes a prediction the
                // key goes back to switching caps.
                if (isComposing) {
                    // No caps mode is set here, so inserting a segment apostrophe leaves caps at
                    // Lower.
                    YBoardKeyTapEvent(code = KeyEvent.KEYCODE_APOSTROPHE)
                } else {
                    YBoardKeyTapEvent(code = KeyEvent.KEYCODE_CAPS_LOCK, capsMode = CapsMode.TempUpper)
                }
            }
        }
    },
    style = YBoardKeyFixedStyle(
        fixedCode = {
            val isComposing by LocalVm.current.useSelector { s -> s.imeStatus.isComposing() && !s.imeStatus.isPredicting() }
            val capsMode by LocalVm.current.useSelector { it.capsMode }
            when (capsMode) {
                CapsMode.Upper -> "KEYCODE_CAPS_LOCK_ON"
                CapsMode.TempUpper -> "KEYCODE_CAPS_LOCK_TEMP"
                // This must match the tap branching. Lower shows the apostrophe code exactly when
                // a tap would send KEYCODE_APOSTROPHE.
                CapsMode.Lower -> if (isComposing) "KEYCODE_APOSTROPHE" else "KEYCODE_CAPS_LOCK"
            }
        },
        text = {
            val isComposing by LocalVm.current.useSelector { s -> s.imeStatus.isComposing() && !s.imeStatus.isPredicting() }
            val capsMode by LocalVm.current.useSelector { it.capsMode }
            when (capsMode) {
                CapsMode.Upper, CapsMode.TempUpper -> "大写"
                // The label turns to "'词" under the same Lower-plus-composing condition that makes
                // the tap insert an apostrophe.
                CapsMode.Lower -> if (isComposing) "'词" else "小写"
            }
        },
        widthWeight = 1.5f
    )
)

/**
 * 九键模式的单引号键
 */
val apostropheKey9 = YBoardKey(
    tapEvent = {
        val isComposing by LocalVm.current.useSelector { s -> s.imeStatus.isComposing() && !s.imeStatus.isPredicting() }
        if (isComposing) {
            // Segments the composing input on the nine-key board, using the same
            // composing-not-predicting test as the 26-key apostrophe key.
            YBoardKeyTapEvent(code = KeyEvent.KEYCODE_APOSTROPHE)
        } else {
            // Outside composing the key commits "@" as text, which matches its "@#" label.
            YBoardKeyTapEvent(text = "@")
        }
    },
    style = YBoardKeyFixedStyle(
        fixedCode = {
            val isComposing by LocalVm.current.useSelector { s -> s.imeStatus.isComposing() && !s.imeStatus.isPredicting() }
            if (isComposing) "KEYCODE_APOSTROPHE" else "KEYCODE_1"
        },
        text = {
            val isComposing by LocalVm.current.useSelector { s -> s.imeStatus.isComposing() && !s.imeStatus.isPredicting() }
            if (isComposing) "'词" else "@#"
        },
    ),
    touchEventHandler = SegmentKeyTouchHandler(segmentLongPressConfigs[0])
)

/**
 * 退格键
 */
val backspaceKey = YBoardKey(
    tapEvent = YBoardKeyTapEvent(code = KeyEvent.KEYCODE_DEL),
    text = { "删除" },
    widthWeight = 1.5f,
    touchEventHandler = BackspaceKeyTouchHandler
)

/**
 * 重输键
 */
val resetKey = YBoardKey(
    tapEvent = YBoardKeyTapEvent(code = KeyEvent.KEYCODE_ESCAPE),
    text = { "重输" },
    fixedCode = "KEYCODE_RESET",
)

/**
 * 返回键
 */
val backKey = YBoardKey(
    tapEvent = YBoardKeyTapEvent(
        code = KeyEvent.KEYCODE_UNKNOWN,
        keyboardType = KeyboardType.Lang,
        currentImsPage = YBoardImsPage.Keyboard
    ),
    text = { "返回" },
    fixedCode = "KEYCODE_BACK",
)

/**
 * 切换到数字键盘键
 */
val toNumKey = YBoardKey(
    tapEvent = YBoardKeyTapEvent(code = KeyEvent.KEYCODE_NUM, keyboardType = KeyboardType.Num26),
    text = { "123" },
    widthWeight = 1.5f,
)

/**
 * 切换到九键数字键盘的键
 */
val toNum9Key = YBoardKey(
    tapEvent = YBoardKeyTapEvent(keyboardType = KeyboardType.Num9),
    text = { "123" },
    fixedCode = "KEYCODE_NUM9",
    widthWeight = 1.5f,
)


/**
 * Emoji键
 */
val toEmojiKey = YBoardKey(
    tapEvent = YBoardKeyTapEvent(code = KeyEvent.KEYCODE_UNKNOWN, currentImsPage = YBoardImsPage.Emoji),
    text = { "Emoji" },
    fixedCode = "EMOJI",
)

/**
 * 切换到符号键盘
 */
val toSymbolKey = YBoardKey(
    tapEvent = YBoardKeyTapEvent(keyboardType = KeyboardType.Symbol),
    text = { "符" },
    fixedCode = "KEYCODE_SYMBOL",
)

/**
 * 空格键
 */
val spaceKey =
    YBoardKey(
        tapEvent = YBoardKeyTapEvent(code = KeyEvent.KEYCODE_SPACE),
        text = { "空格" },
        widthWeight = 3f,
    )


/**
 * 空格语音键
 */
val spaceVoiceKey = YBoardKey(
    tapEvent = { YBoardKeyTapEvent(code = KeyEvent.KEYCODE_SPACE) },
    style = YBoardKeyFixedStyle(
        fixedCode = {
            val asrState by LocalVm.current.useSelector { it.asrState }
            when (asrState) {
                // Recording, PermissionRequired and Error all switch to the voice look. The tap
                // event stays KEYCODE_SPACE in every state; only the code and label change.
                AsrState.Recording, AsrState.PermissionRequired, is AsrState.Error -> "KEYCODE_SPACE_VOICE"
                else -> "KEYCODE_SPACE"
            }
        },
        text = {
            val asrState by LocalVm.current.useSelector { it.asrState }
            when (asrState) {
                // The label uses the same three states as the fixed code above, so the voice look
                // and "轻触结束" always appear together.
                AsrState.Recording, AsrState.PermissionRequired, is AsrState.Error -> "轻触结束"
                else -> "空格"
            }
        },
        widthWeight = 1.5f,
    ),
    touchEventHandler = DefaultTouchHandler
)

/**
 * 左空格语音键
 */
val spaceVoiceKeyLeft = YBoardKey(
    tapEvent = { YBoardKeyTapEvent(code = KeyEvent.KEYCODE_SPACE) },
    style = YBoardKeyFixedStyle(
        fixedCode = {
            val asrState by LocalVm.current.useSelector { it.asrState }
            when (asrState) {
                AsrState.Recording,
                AsrState.PermissionRequired -> "KEYCODE_SPACE_VOICE_LEFT"

                is AsrState.Error -> "KEYCODE_SPACE_VOICE_RIGHT"
                else -> "KEYCODE_SPACE_LEFT"
            }
        },
        text = {
            val asrState by LocalVm.current.useSelector { it.asrState }
            when (asrState) {
                // The label covers the same three states on the left, centre and right space keys.
                AsrState.Recording, AsrState.PermissionRequired, is AsrState.Error -> "轻触结束"
                else -> "空格"
            }
        },
        widthWeight = 2f,
    ),
    touchEventHandler = DefaultTouchHandler
)

/**
 * 右空格语音键
 */
val spaceVoiceKeyRight = YBoardKey(
    tapEvent = { YBoardKeyTapEvent(code = KeyEvent.KEYCODE_SPACE) },
    style = YBoardKeyFixedStyle(
        fixedCode = {
            val asrState by LocalVm.current.useSelector { it.asrState }
            when (asrState) {
                // All three active voice states share one right-side code.
                AsrState.Recording, AsrState.PermissionRequired, is AsrState.Error -> "KEYCODE_SPACE_VOICE_RIGHT"
                else -> "KEYCODE_SPACE_RIGHT"
            }
        },
        text = {
            val asrState by LocalVm.current.useSelector { it.asrState }
            when (asrState) {
                AsrState.Recording, AsrState.PermissionRequired, is AsrState.Error -> "轻触结束"
                else -> "空格"
            }
        },
        widthWeight = 2f,
    ),
    touchEventHandler = DefaultTouchHandler
)

/**
 * 回车键
 */
val enterKey = YBoardKey(
    tapEvent = YBoardKeyTapEvent(code = KeyEvent.KEYCODE_ENTER),
    text = {
        val editorInfo by LocalVm.current.useSelector { it.editorInfo }
        val isComposing by LocalVm.current.useSelector { s ->
            s.imeStatus.isComposing() && !s.imeStatus.isPredicting()
        }
        if (isComposing) {
            "确定"
        } else {
            // Falls back to "换行" when there is no editorInfo or it gives no action label. While
            // composing, "确定" is shown instead, but the key still sends KEYCODE_ENTER.
            editorInfo?.getImeActionLabel() ?: "换行"
        }
    },
    widthWeight = 1.5f,
)

/**
 * 切换键
 * 中 -> EN
 */
val toEnKey = YBoardKey(
    tapEvent = YBoardKeyTapEvent(code = KeyEvent.KEYCODE_SWITCH_CHARSET, isEn = true),
    text = { "中" },
)

/**
 * The label shows the current language, "EN", and the tap sends isEn = false. This mirrors
 * toEnKey, which shows "中" and sends isEn = true.
 */
val toZhKey = YBoardKey(
    tapEvent = YBoardKeyTapEvent(code = KeyEvent.KEYCODE_SWITCH_CHARSET, isEn = false),
    text = { "EN" },
)
