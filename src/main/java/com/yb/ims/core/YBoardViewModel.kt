package com.yb.ims.core

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.yb.ims.data.AppPrefs
import com.yb.ims.data.feedback.InputErrorTracker
import com.yb.ims.eventbus.EnableSkinClicked
import com.yb.ims.eventbus.EventBus
import com.yb.ims.eventbus.KbdChanged
import com.yb.ims.eventbus.ScreenshotEvent
import com.yb.ims.framework.umeng.Umeng
import com.yb.ims.ime.core.Rime
import com.yb.ims.ime.core.RimeContextUpdated
import com.yb.ims.ime.core.RimeStatusUpdated
import com.yb.ims.theme.currentTheme
import com.yb.ims.ui.keyboard.KeyboardType
import com.yb.ims.ui.keyboard.popup.PopupViewModel
import com.yb.ims.ui.keyboard.props.LangKbdMode
import com.yb.ims.ui.keyboard.props.YKeyboardPropsPartial
import com.yb.ims.util.compose.StoreViewModel
import com.yb.ims.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class YBoardViewModel(
    initialState: YBoardState
) : StoreViewModel<YBoardState>(initialState) {

    val popupViewModel: PopupViewModel = PopupViewModel()

    val screenshot = mutableStateOf<String?>(null)
    var screenshotPath: String = ""

    init {
        YIMS.instance?.eventEmitter?.flowOf(RimeContextUpdated::class.java)
            ?.filterIsInstance<RimeContextUpdated>()?.onEach { event ->
                val context = event.context
                try {
                    // Must be read before the update below; until then the state still holds the
                    // previous context, so old and new input can be compared.
                    val oldTyped = state.value.imeContext.composition?.curInput.orEmpty()
                    val newTyped = context.composition?.curInput.orEmpty()

                    InputErrorTracker.track(oldTyped, newTyped)

                    // m_no_candidate: 有输入但无候选
                    if (state.value.keyboardProps.zhMode == LangKbdMode.T26
                        && !state.value.resolveKeyboardProps.ascii
                        && newTyped.isNotEmpty()
                        && context.candidates.size == 0
                    ) {
                        val preedit = context.composition?.preedit.orEmpty()
                        Umeng.trackEventWithParams("m_no_candidate", mapOf(
                            "preedit" to preedit,
                            "input" to newTyped,
                        ))
                    }
                } catch (e: Throwable) {
                    LogUtils.logDebug("[InputErrorTracker] onSequenceChanged error: ${e.message}")
                }

                // Status arrives together with the context here, so both are replaced in one
                // update.
                update { s ->
                    s.copy(
                        imeContext = context,
                        imeStatus = event.status
                    )
                }
            }?.launchIn(viewModelScope)

        // Status-only events change imeStatus and leave imeContext as it was.
        YIMS.instance?.eventEmitter?.flowOf(RimeStatusUpdated::class.java)
            ?.filterIsInstance<RimeStatusUpdated>()?.onEach {
                update { s -> s.copy(imeStatus = it.status) }
            }
            ?.launchIn(viewModelScope)

        viewModelScope.launch(Dispatchers.Main) {
            EventBus.flow
                .filterIsInstance<ScreenshotEvent>()
                .collectLatest {
                    // Stops here if a newer event has already superseded this one.
                    ensureActive()
                    LogUtils.logInfo("ScreenshotEvent ${it.filepath}")
                    screenshot.value = it.filepath
                    screenshotPath = it.scene
                    Umeng.trackEvent("all_ai_screenshot_selected")
                }
        }

        // The app's skin page enables a skin by its place in the list there: pink, blue, default.
        EventBus.subscribe<EnableSkinClicked>(viewModelScope) {
            currentTheme().loadSkin(listOf("pink", "blue", "default")[it.index])
        }
        // The app's keyboard options pick a layout as the keyboard's own selection page does.
        EventBus.subscribe<KbdChanged>(viewModelScope) {
            val mode = LangKbdMode.valueOf(it.langKbdMode.name)
            if (it.asciiMode) updateKeyboardPropsFields(KeyboardType.Lang, true, enMode = mode)
            else updateKeyboardPropsFields(KeyboardType.Lang, false, zhMode = mode)
        }

    }


    fun updateRimeSchema() {
        val props = state.value.resolveKeyboardProps
        val type = props.type
        val ascii = props.ascii
        val zhMode = props.zhMode
        val enMode = props.enMode

        // Examples: ascii=false with zhMode=T9 gives "luna_pinyin_t9"; ascii=true with enMode=T26
        // gives "simple_en". Non-Lang keyboards keep whatever schema is loaded.
        val schemaId = when (type) {
            KeyboardType.Lang -> {
                when {
                    !ascii && zhMode == LangKbdMode.T9 -> "luna_pinyin_t9"
                    !ascii && zhMode == LangKbdMode.T26 -> "luna_pinyin"
                    ascii && enMode == LangKbdMode.T9 -> "simple_en_t9"
                    ascii && enMode == LangKbdMode.T26 -> "simple_en"
                    else -> "luna_pinyin"
                }
            }
            else -> "keep_previous"
        }

        // On for every non-Lang keyboard; for Lang, on only for ascii with English T9.
        val asciiMode = type != KeyboardType.Lang || (enMode == LangKbdMode.T9 && ascii)

        YIMS.instance?.apply {
            // Pending input is committed before clearing so it is not lost: the raw keys typed, with
            // apostrophes stripped, e.g. "ni'hao" becomes "nihao" (the preedit holds the syllable
            // separators and the soft cursor). This runs even when the schema does not change.
            val preedit = state.value.imeContext.composition?.curInput.orEmpty().replace("'", "")
            editorInstance.commitText(preedit)
            clearComposition()

            // Reselects only on an actual change.
            if (schemaId != "keep_previous" && Rime.currentRimeSchema != schemaId) {
                // A failed switch is logged and swallowed, so the props update still completes.
                runCatching {
                    LogUtils.logInfo("selectSchema: schemaId=$schemaId")
                    Rime.selectRimeSchema(schemaId)
                    // ascii_mode is left untouched while Rime is handling a notification.
                    if (!Rime.isHandlingRimeNotification) {
                        Rime.setRimeOption("ascii_mode", asciiMode)
                    }
                }.onFailure {
                    it.printStackTrace()
                    LogUtils.logDebug("切换 schema 文件失败")
                }
            }
        }

        LogUtils.logInfo("setRimeSchema: $type $ascii $zhMode $enMode")
    }


    override fun onCleared() {
        val props = state.value.keyboardProps
        YIMS.getInstance()
        AppPrefs.getDefault()
        LogUtils.logInfo("VM onCleared: ${props.ascii} ${props.zhMode} ${props.enMode}")
    }

    fun updateKeyboardPropsFields(
        type: KeyboardType? = null,
        ascii: Boolean? = null,
        zhMode: LangKbdMode? = null,
        enMode: LangKbdMode? = null,
        callback: () -> Unit = {}
    ) {
        updateKeyboardProps(
            YKeyboardPropsPartial(type, ascii, zhMode, enMode),
            callback
        )
    }

    fun applyKeyboardPropsPartial(
        partial: YKeyboardPropsPartial
    ) {
        updateKeyboardProps(partial, {})
    }

    fun updateKeyboardProps(
        partial: YKeyboardPropsPartial,
        callback: () -> Unit
    ) {
        // Forced props are merged first, then the caller's partial, so the caller's fields take
        // precedence; the forced set is consumed on every update.
        update {
            with(it) {
                copy(
                    keyboardProps = keyboardProps
                        .merge(forceKeyboardProps)
                        .merge(partial),
                    forceKeyboardProps = YKeyboardPropsPartial()
                )
            }
        }

        // Runs after the new props are stored but before the schema is switched.
        callback()

        updateRimeSchema()

        YIMS.instance?.currentInputConnection?.setComposingText("", 1)
    }

    /**
     * The default modifier adds no change beyond the built-in reset.
     */
    fun reset(modify: (YBoardState) -> YBoardState = YBoardStateUnchanged) {
        update(YBoardStateReset(modify))
    }
}
