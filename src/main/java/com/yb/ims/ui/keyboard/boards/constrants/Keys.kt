/*
 * Defines the shared special-function keys for the keyboard layouts as top-level YBoardKey values.
 * Stateful keys read view-model state through LocalVm.current.useSelector inside their event, key
 * index and label lambdas. Each of those lambdas derives its result from the same state: caps
 * mode, composing status, speech recognition state or editor info. When one branch changes, the
 * matching branches of the other two lambdas must change with it. Static keys pass a fixed tap
 * event, label and optional index. Mode, page and ascii switching are requested through fields on
 * YBoardKeyTapEvent rather than performed here.
 */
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
import com.yb.ims.ui.keyboard.popup.voice.ASRInputTouchHandler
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
    eventProvider = {
        val capsMode by LocalVm.current.useSelector { it.capsMode }
        when (capsMode) {
            // A tap cycles caps mode Lower → TempUpper → Upper → Lower, and keyMeta carries the
            // mode to switch to, not the current one. For example, while in Upper a tap sends
            // CAPS_LOCK with Lower.
            CapsMode.Upper -> YBoardKeyTapEvent(code = KeyEvent.KEYCODE_CAPS_LOCK, keyMeta = CapsMode.Lower)
            CapsMode.TempUpper -> YBoardKeyTapEvent(code = KeyEvent.KEYCODE_CAPS_LOCK, keyMeta = CapsMode.Upper)
            CapsMode.Lower -> YBoardKeyTapEvent(code = KeyEvent.KEYCODE_CAPS_LOCK, keyMeta = CapsMode.TempUpper)
        }
    },
    fixedStyle = YBoardKeyFixedStyle(
        keyIndex = {
            val capsMode by LocalVm.current.useSelector { it.capsMode }
            when (capsMode) {
                // The key index has a separate value for each of the three modes, so each can be
                // styled differently.
                CapsMode.Upper -> "KEYCODE_CAPS_LOCK_ON"
                CapsMode.TempUpper -> "KEYCODE_CAPS_LOCK_TEMP"
                CapsMode.Lower -> "KEYCODE_CAPS_LOCK"
            }
        },
        label = {
            val capsMode by LocalVm.current.useSelector { it.capsMode }
            when (capsMode) {
                // Upper and TempUpper share one label, so only the key index tells them apart.
                CapsMode.Upper, CapsMode.TempUpper -> "大写"
                CapsMode.Lower -> "小写"
            }
        },
        weight = 1.5f
    )
)

/**
 * 大写、小写切换键，输入中时作为分词键
 */
val apostropheKey = YBoardKey(
    eventProvider = {
        val isComposing by LocalVm.current.useSelector { s -> s.imeStatus.isComposing() && !s.imeStatus.isPredicting() }
        val capsMode by LocalVm.current.useSelector { it.capsMode }
        when (capsMode) {
            // In Upper and TempUpper this key follows the same cycle as capsLockKey. An apostrophe
            // can only be sent from Lower.
            CapsMode.Upper -> YBoardKeyTapEvent(code = KeyEvent.KEYCODE_CAPS_LOCK, keyMeta = CapsMode.Lower)
            CapsMode.TempUpper -> YBoardKeyTapEvent(code = KeyEvent.KEYCODE_CAPS_LOCK, keyMeta = CapsMode.Upper)
            CapsMode.Lower -> {
                // Composing here means composing and not predicting, so during prediction the key
                // falls back to toggling caps. For example, Lower while composing sends
                // APOSTROPHE, and Lower while idle sends CAPS_LOCK with TempUpper.
                if (isComposing) {
                    YBoardKeyTapEvent(code = KeyEvent.KEYCODE_APOSTROPHE)
                } else {
                    YBoardKeyTapEvent(code = KeyEvent.KEYCODE_CAPS_LOCK, keyMeta = CapsMode.TempUpper)
                }
            }
        }
    },
    fixedStyle = YBoardKeyFixedStyle(
        keyIndex = {
            val isComposing by LocalVm.current.useSelector { s -> s.imeStatus.isComposing() && !s.imeStatus.isPredicting() }
            val capsMode by LocalVm.current.useSelector { it.capsMode }
            when (capsMode) {
                CapsMode.Upper -> "KEYCODE_CAPS_LOCK_ON"
                CapsMode.TempUpper -> "KEYCODE_CAPS_LOCK_TEMP"
                // These index branches, and the label branches below, must mirror the event
                // branches above. Otherwise the key would show one action and perform another.
                CapsMode.Lower -> if (isComposing) "KEYCODE_APOSTROPHE" else "KEYCODE_CAPS_LOCK"
            }
        },
        label = {
            val isComposing by LocalVm.current.useSelector { s -> s.imeStatus.isComposing() && !s.imeStatus.isPredicting() }
            val capsMode by LocalVm.current.useSelector { it.capsMode }
            when (capsMode) {
                CapsMode.Upper, CapsMode.TempUpper -> "大写"
                // While composing in Lower, the label advertises the segmenting role instead of
                // the caps state.
                CapsMode.Lower -> if (isComposing) "'词" else "小写"
            }
        },
        weight = 1.5f
    )
)

/**
 * 九键模式的单引号键
 */
val apostropheKey9 = YBoardKey(
    eventProvider = {
        val isComposing by LocalVm.current.useSelector { s -> s.imeStatus.isComposing() && !s.imeStatus.isPredicting() }
        if (isComposing) {
            // Composing uses the same composing-but-not-predicting test as the 26-key apostrophe.
            // While composing, the key sends the apostrophe key code.
            YBoardKeyTapEvent(code = KeyEvent.KEYCODE_APOSTROPHE)
        } else {
            // When idle, the key sends the literal text "@" through inputText instead of a key
            // code, shows the index "KEYCODE_1" and the label "@#". Long presses go to
            // SegmentKeyTouchHandler with the first entry of segmentLongPressConfigs.
            YBoardKeyTapEvent(inputText = "@")
        }
    },
    fixedStyle = YBoardKeyFixedStyle(
        keyIndex = {
            val isComposing by LocalVm.current.useSelector { s -> s.imeStatus.isComposing() && !s.imeStatus.isPredicting() }
            if (isComposing) "KEYCODE_APOSTROPHE" else "KEYCODE_1"
        },
        label = {
            val isComposing by LocalVm.current.useSelector { s -> s.imeStatus.isComposing() && !s.imeStatus.isPredicting() }
            if (isComposing) "'词" else "@#"
        },
    ),
    touchHandler = SegmentKeyTouchHandler(segmentLongPressConfigs[0])
)

/**
 * 退格键
 */
val backspaceKey = YBoardKey(
    event = YBoardKeyTapEvent(code = KeyEvent.KEYCODE_DEL),
    label = { "删除" },
    weight = 1.5f,
    touchHandler = BackspaceKeyTouchHandler
)

/**
 * 重输键
 */
val resetKey = YBoardKey(
    event = YBoardKeyTapEvent(code = KeyEvent.KEYCODE_ESCAPE),
    label = { "重输" },
    keyIndex = "KEYCODE_RESET",
)

/**
 * 返回键
 */
val backKey = YBoardKey(
    event = YBoardKeyTapEvent(
        code = KeyEvent.KEYCODE_UNKNOWN,
        modeToggle = KeyboardType.Lang,
        imsPageToggle = YBoardImsPage.Keyboard
    ),
    label = { "返回" },
    keyIndex = "KEYCODE_BACK",
)

/**
 * 切换到数字键盘键
 */
val toNumKey = YBoardKey(
    event = YBoardKeyTapEvent(code = KeyEvent.KEYCODE_NUM, modeToggle = KeyboardType.Num26),
    label = { "123" },
    weight = 1.5f,
)

/**
 * 切换到九键数字键盘的键
 */
val toNum9Key = YBoardKey(
    event = YBoardKeyTapEvent(modeToggle = KeyboardType.Num9),
    label = { "123" },
    keyIndex = "KEYCODE_NUM9",
    weight = 1.5f,
)


/**
 * Emoji键
 */
val toEmojiKey = YBoardKey(
    event = YBoardKeyTapEvent(code = KeyEvent.KEYCODE_UNKNOWN, imsPageToggle = YBoardImsPage.Emoji),
    label = { "Emoji" },
    keyIndex = "EMOJI",
)

/**
 * 切换到符号键盘
 */
val toSymbolKey = YBoardKey(
    event = YBoardKeyTapEvent(modeToggle = KeyboardType.Symbol),
    label = { "符" },
    keyIndex = "KEYCODE_SYMBOL",
)

/**
 * 空格键
 */
val spaceKey =
    YBoardKey(
        event = YBoardKeyTapEvent(code = KeyEvent.KEYCODE_SPACE),
        label = { "空格" },
        weight = 3f,
    )


/**
 * 空格语音键
 */
val spaceVoiceKey = YBoardKey(
    eventProvider = { YBoardKeyTapEvent(code = KeyEvent.KEYCODE_SPACE) },
    fixedStyle = YBoardKeyFixedStyle(
        keyIndex = {
            val asrState by LocalVm.current.useSelector { it.asrState }
            when (asrState) {
                // Recording, waiting for permission and any error all switch to the voice index.
                // Every other speech state shows the plain space index. The tap event is the same
                // in every state, so the speech state only changes how the key looks; speech input
                // itself goes through ASRInputTouchHandler.
                AsrState.Recording, AsrState.PermissionRequired, is AsrState.Error -> "KEYCODE_SPACE_VOICE"
                else -> "KEYCODE_SPACE"
            }
        },
        label = {
            val asrState by LocalVm.current.useSelector { it.asrState }
            when (asrState) {
                // The label follows the same three-state grouping as the index, so the "tap to
                // end" text and the voice style appear together.
                AsrState.Recording, AsrState.PermissionRequired, is AsrState.Error -> "轻触结束"
                else -> "空格"
            }
        },
        weight = 1.5f,
    ),
    touchHandler = ASRInputTouchHandler()
)

/**
 * 左空格语音键
 */
val spaceVoiceKeyLeft = YBoardKey(
    eventProvider = { YBoardKeyTapEvent(code = KeyEvent.KEYCODE_SPACE) },
    fixedStyle = YBoardKeyFixedStyle(
        keyIndex = {
            val asrState by LocalVm.current.useSelector { it.asrState }
            when (asrState) {
                // Error has its own branch but maps to the same index as Recording and
                // PermissionRequired. The result matches the grouping used by the other voice
                // space keys.
                AsrState.Recording,
                AsrState.PermissionRequired -> "KEYCODE_SPACE_VOICE_LEFT"

                is AsrState.Error -> "KEYCODE_SPACE_VOICE_LEFT"
                else -> "KEYCODE_SPACE_LEFT"
            }
        },
        label = {
            val asrState by LocalVm.current.useSelector { it.asrState }
            when (asrState) {
                // The label rules are identical across the three voice space keys. Only the index
                // names and the weight differ: 1.5 for the middle key and 2 for the left and right
                // keys.
                AsrState.Recording, AsrState.PermissionRequired, is AsrState.Error -> "轻触结束"
                else -> "空格"
            }
        },
        weight = 2f,
    ),
    touchHandler = ASRInputTouchHandler()
)

/**
 * 右空格语音键
 */
val spaceVoiceKeyRight = YBoardKey(
    eventProvider = { YBoardKeyTapEvent(code = KeyEvent.KEYCODE_SPACE) },
    fixedStyle = YBoardKeyFixedStyle(
        keyIndex = {
            val asrState by LocalVm.current.useSelector { it.asrState }
            when (asrState) {
                // The right variant uses the _RIGHT index names and otherwise mirrors the left
                // key.
                AsrState.Recording, AsrState.PermissionRequired, is AsrState.Error -> "KEYCODE_SPACE_VOICE_RIGHT"
                else -> "KEYCODE_SPACE_RIGHT"
            }
        },
        label = {
            val asrState by LocalVm.current.useSelector { it.asrState }
            when (asrState) {
                AsrState.Recording, AsrState.PermissionRequired, is AsrState.Error -> "轻触结束"
                else -> "空格"
            }
        },
        weight = 2f,
    ),
    touchHandler = ASRInputTouchHandler()
)

/**
 * 回车键
 */
val enterKey = YBoardKey(
    event = YBoardKeyTapEvent(code = KeyEvent.KEYCODE_ENTER),
    label = {
        val editorInfo by LocalVm.current.useSelector { it.editorInfo }
        val isComposing by LocalVm.current.useSelector { s ->
            s.imeStatus.isComposing() && !s.imeStatus.isPredicting()
        }
        if (isComposing) {
            "确定"
        } else {
            // While composing, the label is the confirm text. Otherwise it comes from the editor's
            // IME action, falling back to the newline text when editorInfo is null or
            // getImeActionLabel returns null. The event is KEYCODE_ENTER in every case, whatever
            // label is shown.
            editorInfo?.getImeActionLabel() ?: "换行"
        }
    },
    weight = 1.5f,
)

/**
 * 切换键
 * 中 -> EN
 */
val toEnKey = YBoardKey(
    event = YBoardKeyTapEvent(code = KeyEvent.KEYCODE_SWITCH_CHARSET, asciiToggle = true),
    label = { "中" },
)

/**
 * This key and toEnKey send the same SWITCH_CHARSET code and differ only in asciiToggle. This key
 * has asciiToggle false and shows "EN", while toEnKey has asciiToggle true and shows "中".
 */
val toZhKey = YBoardKey(
    event = YBoardKeyTapEvent(code = KeyEvent.KEYCODE_SWITCH_CHARSET, asciiToggle = false),
    label = { "EN" },
)
