/*
 * Routes key presses and text between the input method service, the Rime engine and the current
 * editor. handleKey offers each key to Rime first and commits whatever Rime produced; keys Rime
 * leaves alone are handled here (hide, Enter, shortcut launch), or committed as a character, or
 * re-sent to the editor as a key with modifiers. commitText either sends text through Rime or
 * commits it directly, and for plain ASCII it waits for Rime's next context update so the text
 * lands after the flushed composition. onCreate registers one broadcast receiver and starts
 * collecting Rime notifications in the service's lifecycle scope, and onDestroy undoes both and
 * drops the singleton. softCursorPending is shared between key handling, which clears it, and
 * option notifications, which set it again.
 */
package com.yb.ims.core

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.text.InputType
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.yb.ims.data.AppPrefs
import com.yb.ims.data.db.DraftHelper
import com.yb.ims.data.schema.SchemaManager
import com.yb.ims.framework.util.EventEmitter
import com.yb.ims.ime.broadcast.IntentReceiver
import com.yb.ims.ime.core.Rime
import com.yb.ims.ime.core.RimeContextUpdated
import com.yb.ims.ime.core.RimeKeyNeighbor
import com.yb.ims.ime.core.RimeNotification
import com.yb.ims.ime.core.RimeStatusUpdated
import com.yb.ims.ime.enums.Keycode
import com.yb.ims.util.ShortcutUtils
import com.yb.ims.util.spm.Spm
import com.yb.ims.utils.LogUtils
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.withContext

/**
 * Only one instance is built through getInstance, and it adds itself to the service's event
 * listeners during construction.
 */
class TextInputManager private constructor() : YIMS.EventListener {
    /**
     * Starts true so that the first handled key sets the Rime option "soft_cursor"; a Rime option
     * beginning with "_key_" that turns on sets it back to true.
     */
    private var softCursorPending: Boolean = true
    private var receiver: IntentReceiver? = null
    private var job: Job? = null

    /**
     * Read from the service on every access, so it always returns the service's current editor
     * instance.
     */
    val editor: EditorInstance
        get() = YIMS.getInstance().editorInstance

    init {
        val enabledIMEs = Array(2) { Locale.getDefault() }
        EventEmitter()
        YIMS.getInstance().eventListeners.add(this)
    }

    /**
     * A restarted input clears the service's composition first; the Rime session is reset on every
     * start, restarting or not.
     */
    override fun onStartInputView(instance: EditorInstance, restarting: Boolean) {
        if (restarting) {
            val imeService = YIMS.getInstance()
            imeService.clearComposition()
        }
        Rime.resetSession(false, null)
    }

    override fun onWindowHidden() {
    }

    override fun onWindowShown() {

    }

    /**
     * Rime gets each key first and its output is committed, then the leftover keys go through the
     * local handling in the let block, then through the fallbacks below it. keyCode is compared
     * both with Android KeyEvent codes and with Keycode ordinals.
     */
    fun handleKey(
        keyCode: Int, metaState: Int, neighborInfo: Array<RimeKeyNeighbor>
    ) {
        val context = YIMS.getInstance()
        // The let block yields true when the key was consumed; if the service has no
        // textInputManager, handled is false and only the fallbacks run.
        val handled = context.textInputManager?.let { inputManager ->
            try {
                // The option is skipped while Rime is handling a notification, but the flag is
                // still cleared, so it is not tried again until a "_key_" option re-arms it. An
                // exception is printed and the key is still processed.
                if (inputManager.softCursorPending) {
                    val prefs = AppPrefs.getDefault()
                    val kbdPrefs = prefs.keyboardPrefs
                    if (!Rime.isHandlingRimeNotification) {
                        Rime.setRimeOption("soft_cursor", true)
                    }
                    inputManager.softCursorPending = false
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The timing record holds the press time, the keycode and the current preedit. It is
            // filled only when the previous record has been consumed; otherwise the old record
            // stays and this key is not timed.
            if (context.rimeHandlerInfo == null) {
                context.rimeHandlerInfo = RimeHandlerInfo(
                    System.currentTimeMillis(),
                    keyCode,
                    context.viewModel.state.value.imeContext.composition?.preedit
                )
            } else {
                LogUtils.logWarning("[RimePerformance] 耗时: 上次按键发起没消费，忽略这次按键")
            }

            val processed = Rime.processKey(keyCode, metaState, neighborInfo)
            // This runs whether or not Rime processed the key, so any text Rime produced is
            // delivered before the unprocessed-key paths run.
            context.editorInstance.commitRimeText()
            if (processed) {
                return@let true
            }
            // The check uses exact equality, so Ctrl combined with another modifier does not enter
            // this branch; control falls through to the next when in every case.
            if (context.currentInputConnection != null && metaState == KeyEvent.META_CTRL_ON) {
                val prefs = AppPrefs.getDefault()
                val kbdPrefs = prefs.keyboardPrefs
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_LEFT -> {}
                    KeyEvent.KEYCODE_DPAD_RIGHT -> {}
                    KeyEvent.KEYCODE_A -> {}
                    KeyEvent.KEYCODE_C -> {
                        LogUtils.logInfo("hookKeyboard copy fail")
                    }

                    KeyEvent.KEYCODE_V -> {}
                    KeyEvent.KEYCODE_X -> {
                        LogUtils.logInfo("hookKeyboard cut fail")
                    }
                }
            }
            // rime 没有处理的按键在这里处理
            when (keyCode) {
                // Back and Escape hide the keyboard and count as handled.
                KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_ESCAPE -> {
                    context.requestHideSelf(0)
                }

                // Editor attributes are checked in order. A TYPE_NULL input class gets raw Enter
                // events. IME_FLAG_NO_ENTER_ACTION gets a newline. A custom action label with a
                // real action id runs that id. Otherwise the masked IME action decides; for
                // example, imeOptions of IME_ACTION_SEARCH runs
                // performEditorAction(IME_ACTION_SEARCH).
                KeyEvent.KEYCODE_ENTER -> {
                    // 清草稿
                    DraftHelper.clearDrafts()
                    val attr = context.currentInputEditorInfo
                    if ((attr.inputType and InputType.TYPE_MASK_CLASS) == InputType.TYPE_NULL) {
                        context.sendDownUpKeyEvents(KeyEvent.KEYCODE_ENTER)
                    } else if ((attr.imeOptions and EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
                        val ic = context.currentInputConnection
                        ic?.commitText("\n", 1)
                    } else if (!attr.actionLabel.isNullOrEmpty() &&
                        attr.actionId != EditorInfo.IME_NULL
                    ) {
                        context.editorInstance.getInputConnection()?.performEditorAction(attr.actionId)
                    } else {
                        when (val action = attr.imeOptions and EditorInfo.IME_MASK_ACTION) {
                            EditorInfo.IME_ACTION_UNSPECIFIED, EditorInfo.IME_ACTION_NONE -> {
                                context.editorInstance.getInputConnection()?.commitText("\n", 1)
                            }

                            else -> {
                                context.editorInstance.getInputConnection()?.performEditorAction(action)
                            }
                        }
                    }

                }

                else -> {
                    // A key mapped to a shortcut category opens that category's main selector
                    // activity in a new task that keeps no history, and the key counts as handled.
                    val category = ShortcutUtils.categoryByKeyCode[keyCode]
                    if (category != null) {
                        val categoryIntent = Intent.makeMainSelectorActivity(
                            Intent.ACTION_MAIN,
                            category
                        )
                        categoryIntent.flags =
                            Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_TASK
                        ActivityUtils.startActivity(categoryIntent)
                        LogUtils.logInfo("\t<YoungBoardInput>\thandleKey()\topenCategory keycode=$keyCode")
                        return@let true
                    }

                    LogUtils.logInfo("\t<YoungBoardInput>\thandleKey()\treturn FALSE, keycode=$keyCode, metaState=$metaState")
                    return@let false
                }
            }

            // Only Back, Escape and Enter reach this point.
            LogUtils.logInfo("\t<YoungBoardInput>\thandleKey()\tEnterOrHide, keycode=$keyCode")
            true
        } ?: false

        if (handled) return

        // With Shift or no modifier, a keyCode at or past the Keycode.A ordinal is looked up in
        // the reverse map, and only a one-character result is committed as text.
        if ((metaState == KeyEvent.META_SHIFT_ON || metaState == 0)
            && keyCode >= Keycode.A.ordinal
        ) {
            val keycode = Keycode.fromCode(keyCode)
            val str = Keycode.reverseMap[keycode] ?: ""
            if (str.length == 1) {
                editor.commitText(str)
                return
            }
        }
        // Numpad keys are sent with NUM_LOCK added so the receiving app reads them as digits and
        // operators, not as navigation keys.
        if (keyCode >= KeyEvent.KEYCODE_NUMPAD_0 && keyCode <= KeyEvent.KEYCODE_NUMPAD_EQUALS) {
            val hardwareMetaKeyState = metaState or KeyEvent.META_NUM_LOCK_ON
            editor.sendKeyWithModifiers(keyCode, hardwareMetaKeyState);
            return
        }
        // Both slots default to 0, so a keyCode outside the Keycode range is sent as keycode 0
        // with meta 0.
        val keyPair = IntArray(2)
        val keycodeExcludingShift = keyCode
        val metaStateExcludingShift = metaState
        // 大写字母和上档符号转为对应的基础键加 Shift，超出范围时保持 0
        if (keycodeExcludingShift >= 0 && keycodeExcludingShift < Keycode.values().size) {
            // Ordinals before Keycode.A pass through unchanged. Capitals map to the lowercase key
            // plus Shift, for example Keycode.B becomes Keycode.b with META_SHIFT_ON.
            if (keycodeExcludingShift < Keycode.A.ordinal) {
                keyPair[0] = keycodeExcludingShift
                keyPair[1] = metaStateExcludingShift
            } else if (keycodeExcludingShift <= Keycode.Z.ordinal) {
                keyPair[0] = keycodeExcludingShift - Keycode.A.ordinal + Keycode.a.ordinal
                keyPair[1] = metaStateExcludingShift or (KeyEvent.META_SHIFT_ON)
            } else {
                // Shifted symbols map to their base key plus Shift, for example exclam becomes _1
                // with Shift. Any other ordinal past Z becomes keycode 0 with Shift.
                val unshiftedKeycode = when (keycodeExcludingShift) {
                    Keycode.exclam.ordinal -> Keycode._1.ordinal
                    Keycode.dollar.ordinal -> Keycode._4.ordinal
                    Keycode.percent.ordinal -> Keycode._5.ordinal
                    Keycode.asciicircum.ordinal -> Keycode._6.ordinal
                    Keycode.ampersand.ordinal -> Keycode._7.ordinal
                    Keycode.quotedbl.ordinal -> Keycode.apostrophe.ordinal
                    Keycode.colon.ordinal -> Keycode.semicolon.ordinal
                    Keycode.less.ordinal -> Keycode.comma.ordinal
                    Keycode.greater.ordinal -> Keycode.period.ordinal
                    Keycode.question.ordinal -> Keycode.slash.ordinal
                    Keycode.underscore.ordinal -> Keycode.minus.ordinal
                    Keycode.braceleft.ordinal -> Keycode.bracketleft.ordinal
                    Keycode.braceright.ordinal -> Keycode.bracketright.ordinal
                    Keycode.asciitilde.ordinal -> Keycode.grave.ordinal
                    Keycode.bar.ordinal -> Keycode.backslash.ordinal

                    else -> 0
                }
                keyPair[0] = unshiftedKeycode
                keyPair[1] = metaStateExcludingShift or (KeyEvent.META_SHIFT_ON)

            }
        }
        editor.sendKeyWithModifiers(keyPair[0], keyPair[1])
    }

    /**
     * 提交文本：不含大写字母的 ASCII 文本先提交 Rime 组合，待上下文更新后再输出
     */
    fun commitText(text: String?) {
        // Text goes through Rime only while Rime is enabled and not predicting; otherwise it is
        // committed directly with post-processing.
        if (text == null) return
        if (Rime.isEnabled() && Rime.mStatus?.isPredicting != true) {
            // Only the first code point is checked against 32..127, but the upper-case scan covers
            // every character, so "a中" passes the check while "aB" goes to Rime.commitText.
            if (text.isNotEmpty() && text.codePointAt(0) in 32..127) {
                var noUpperCase = true
                for (i in text.indices) {
                    if (text[i].isUpperCase()) {
                        noUpperCase = false
                        break
                    }
                }
                if (noUpperCase) {
                    // The composition is flushed first, then one RimeContextUpdated event triggers
                    // the commit. For example, typing "," while "ni" is composing outputs the
                    // flushed composition before ",".
                    Rime.commitRimeComposition()
                    val context = YIMS.getInstance()
                    val scope = context.lifecycleScope
                    context.eventEmitter.flowOf(RimeContextUpdated::class.java)
                        .take(1)
                        .onEach {
                            editor.commitRimeText {
                                editor.commitTextWithPostProcess(text)
                            }
                        }
                        .launchIn(scope)
                    return
                }
            }

            // Text that is not lower-case ASCII is handed to Rime, and whatever Rime then emits is
            // committed.
            Rime.commitText(text)
            editor.commitRimeText()
        } else {
            editor.commitTextWithPostProcess(text)
        }
    }

    /**
     * A single receiver instance handles all four actions, and it is kept so onDestroy can
     * unregister it.
     */
    override fun onCreate() {
        val receiver = IntentReceiver()
        val context = YIMS.getInstance()
        registerAppReceiver(context, receiver, IntentFilter("com.yb.ims.deploy"))
        registerAppReceiver(context, receiver, IntentFilter("com.yb.ims.sync"))
        registerAppReceiver(context, receiver, IntentFilter("com.yb.ims.timing.sync"))
        registerAppReceiver(context, receiver, IntentFilter(Intent.ACTION_SHUTDOWN))
        this.receiver = receiver

        job = Rime.notificationFlow_.asSharedFlow()
            .onEach { notification ->
                LogUtils.logInfo("handleRimeNotification $notification")
                when (notification) {
                    is RimeNotification.SchemaNotification -> {
                        // Only the part after the last '/' is used, so "a/b/luna_pinyin" selects
                        // "luna_pinyin"; a status update is emitted after the selection.
                        SchemaManager.selectSchema(notification.schemaId.substringAfterLast('/'))
                        val status = Rime.status
                        context.eventEmitter.emit(RimeStatusUpdated(status))
                    }
                    is RimeNotification.OptionNotification -> {
                        val value = notification.value
                        when (val option = notification.option) {
                            "ascii_mode" -> {}
                            "_hide_bar", "_hide_candidate" -> context.setCandidatesViewShown(!value)
                            else -> {
                                // The 10 and 5 are the lengths of "_keyboard_" and "_key_", so a
                                // name must have something after the prefix; only options that
                                // turn on are acted on.
                                if (option.startsWith("_keyboard_") && option.length > 10 && value) {
                                    val setting = option.substring(10)
                                } else if (option.startsWith("_key_") && option.length > 5 && value) {
                                    softCursorPending = true
                                }
                            }
                        }
                    }
                    is RimeNotification.DeployNotification -> {
                        val result: String = notification.state
                        LogUtils.logInfo("handleRimeNotification: $notification")
                        // The deploy state is stored on the main thread for any result string;
                        // only "success" and "failure" change the Rime instance state and emit an
                        // event.
                        withContext(Dispatchers.Main) {
                            context.viewModel.updateState {
                                it.copy(deployState = result)
                            }
                            if (result == "success") {
                                Rime.mInstanceState.value = Rime.RimeInstanceState.DEPLOY_DONE
                                Rime.events.emit(Rime.RimeInstanceState.DEPLOY_DONE)
                                Spm.sendClick("c397399.d528227", "b117939", emptyMap())
                            } else if (result == "failure") {
                                Rime.mInstanceState.value = Rime.RimeInstanceState.DEPLOY_FAILED
                                Rime.events.emit(Rime.RimeInstanceState.DEPLOY_FAILED)
                                Spm.sendClick("c397399.d528228", "b117939", emptyMap())
                            }
                        }
                    }
                    is RimeNotification.StartupNotification -> {
                        val result: String = notification.state
                        // Startup success or failure is recorded off the main thread; any other
                        // state only reaches the schema update check below.
                        withContext(Dispatchers.IO) {
                            if (result == "success") {
                                LogUtils.logDebug("[ImsLifecycle: rime startup done]")
                                Rime.mInstanceState.value = Rime.RimeInstanceState.STARTUP_DONE
                                Rime.events.emit(Rime.RimeInstanceState.STARTUP_DONE)
                                Spm.sendClick("c397400.d528221", "b117939", emptyMap())
                            } else if (result == "failure") {
                                Rime.mInstanceState.value = Rime.RimeInstanceState.STARTUP_FAILED
                                Rime.events.emit(Rime.RimeInstanceState.STARTUP_FAILED)
                                Spm.sendClick("c397400.d528226", "b117939", emptyMap())
                            }
                        }
                        // The engine starts on luna_pinyin: a board chosen or forced (by the field)
                        // before then gets its schema now.
                        if (result == "success") context.viewModel.updateRimeSchema()
                    }
                    else -> {
                        // Every other notification type is logged and reported with its toString.
                        LogUtils.logInfo("Unhandled Rime notification: $notification")
                        // record in spm
                        val statusStr = notification.toString()
                        Spm.sendClick(
                            "c397400.d528244", "b117939",
                            mapOf("status" to statusStr)
                        )
                    }
                }
            }
            .launchIn(context.lifecycleScope)
    }

    private fun registerAppReceiver(context: Context, receiver: IntentReceiver, filter: IntentFilter) {
        // RECEIVER_NOT_EXPORTED exists from API 33; on those versions other apps cannot send these
        // broadcasts to the receiver, while older versions register it without a flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(receiver, filter)
        }
    }

    /**
     * The receiver is unregistered and the notification collection cancelled, and instance is
     * cleared so the next getInstance builds a new manager.
     */
    override fun onDestroy() {
        receiver?.let {
            YIMS.getInstance().unregisterReceiver(it)
        }
        receiver = null
        job?.cancel()
        job = null
        instance = null
    }

    companion object {
        private var instance: TextInputManager? = null

        /**
         * Builds the manager on first use, or again after onDestroy has cleared instance.
         */
        fun getInstance(): TextInputManager {
            if (instance == null) {
                instance = TextInputManager()
            }
            return instance!!
        }

        /**
         * Matches text that starts with one brace group holding no braces, capturing it;
         * "{Shift+a}xy" captures "{Shift+a}".
         */
        private val LATIN_MODE_ASSERTION: Regex = Regex("^(\\{[^{}]+\\}).*\$")

        /**
         * Captures an optional "{Escape}" followed by a run of characters without braces;
         * "{Escape}abc{x}" captures "{Escape}abc".
         */
        private val PLAIN_TEXT_PATTERN: Regex = Regex("^((\\{Escape\\})?[^{}]+).*\$")

        /**
         * Matches a single hyphen or underscore.
         */
        private val PUNCT_PATTERN: Regex = Regex("[-_]")

    }
}
