/*
 * Runs the keyboard as an input method service. onCreate publishes the service as the companion
 * instance, builds the YBoardViewModel and starts the Rime engine on the service's own event
 * emitter. System callbacks for input start and end, window show and hide, and selection changes
 * are written into YBoardState through viewModel.update. They are also forwarded to registered
 * EventListeners. The Compose root view is attached to the IME window with this service as its
 * lifecycle, view-model and saved-state owner.
 */
package com.yb.ims.core

import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.yb.ims.core.types.SelectionState
import com.yb.ims.framework.util.EventEmitter
import com.yb.ims.core.lifecycle.LifecycleInputMethodService
import com.yb.ims.helper.editorinfo.InputScenario
import com.yb.ims.helper.editorinfo.YEditorInfo
import com.yb.ims.helper.editorinfo.scenarioProps
import com.yb.ims.ime.core.Rime
import com.yb.ims.ime.core.RimeContext
import com.yb.ims.theme.YTheme
import com.yb.ims.ui.RootView
import com.yb.ims.ui.imspage.myemoticons.ToastModel
import com.yb.ims.utils.LogUtils
import com.yb.mobile.biz.agents.AllAiSceneInfo
import com.yb.mobile.service.config.AllAiConfig
import com.yb.mobile.service.config.YConfig
import com.yb.mobile.service.config.YConfigService

/**
 * 输入法服务：持有键盘的 ViewModel、编辑器实例和事件总线，把系统回调转给 TextInputManager 并写入 YBoardState
 */
class YIMS : LifecycleInputMethodService() {

    /**
     * Receives the service's lifecycle callbacks; implementations are added to eventListeners.
     */
    interface EventListener {
        fun onCreate()
        fun onDestroy()
        fun onStartInputView(instance: EditorInstance, restarting: Boolean)
        fun onWindowShown()
        fun onWindowHidden()
    }

    /** 显示 ToastModel：YBoardToast 在 eventEmitter 上接收 */
    inner class ToastState {
        /**
         * Sends the toast model through the service's eventEmitter.
         */
        fun show(model: ToastModel) = eventEmitter.emit(model)
    }

    val eventEmitter = EventEmitter()
    val eventListeners = mutableListOf<EventListener>()
    /**
     * Assigned in onCreate; reading it earlier throws.
     */
    lateinit var viewModel: YBoardViewModel
    lateinit var editorInstance: EditorInstance
    /**
     * Set in onCreate and cleared in onDestroy.
     */
    var textInputManager: TextInputManager? = null
    var selectionState: SelectionState? = null
    var rimeHandlerInfo: RimeHandlerInfo? = null
    /** 按键耗时记录 "按键,长度,耗时,时间"，供性能页查看 */
    var pendingTokens: MutableList<String>? = null
    val toastState = ToastState()
    /** 最后一次上屏信息 (lastCommitInfo) 由编辑器实例持有 */
    val commitState get() = editorInstance
    /**
     * Runs the posted create task and the window-shown message on the main thread, via
     * ImsHandlerCallback.
     */
    private val handler = Handler(Looper.getMainLooper(), ImsHandlerCallback())

    override fun onCreate() {
        super.onCreate()
        // The instance is published first so that companion accessors work during the rest of
        // onCreate and in posted tasks.
        instance = this
        // The factory seeds the view model with a default YBoardState. The service is the store
        // owner, so the model is scoped to this service.
        viewModel = ViewModelProvider(this, YBoardViewModelFactory(YBoardState()))[YBoardViewModel::class.java]
        // The task is posted, so it runs after onCreate returns.
        handler.post(YIMSCreateTask(this))
        textInputManager = TextInputManager.getInstance()
        eventListeners.forEach { it.onCreate() }
        YTheme.instance?.updateLayoutMode(resources.configuration)
        // Rime.startup returns early once the engine exists, but it still redirects request
        // results to this emitter.
        Rime.startup(this, eventEmitter)
        LogUtils.logInfo("YIMS.onCreate")
    }

    override fun onCreateInputView(): View {
        // ComposeView 在 attach 时向上查找这些 owner，输入法窗口的 decorView 是输入视图的根
        window.window!!.decorView.let { decor ->
            decor.setViewTreeLifecycleOwner(this)
            decor.setViewTreeViewModelStoreOwner(this)
            decor.setViewTreeSavedStateRegistryOwner(this)
        }
        // RootView gets the view model, so the UI reads and updates the same YBoardState.
        return RootView(this, viewModel)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        YTheme.instance?.updateLayoutMode(newConfig)
    }

    override fun onStartInputView(info: EditorInfo, restarting: Boolean) {
        super.onStartInputView(info, restarting)
        // keyboardInputting counts input starts since the last onFinishInputView, which resets it
        // to 0. The `!!` requires scenarioProps to hold an entry for every scenario that
        // scenarioOf can return. allAiSceneInfo is computed only when the editor reports a package
        // name.
        viewModel.update {
            it.copy(
                editorInfo = info,
                keyboardInputting = it.keyboardInputting + 1,
                forceKeyboardProps = scenarioProps[scenarioOf(info)]!!,
                // 新输入框没有待上屏的输入（引擎会话随即重置），切换方案时不把上一个框的输入提交进来
                imeContext = RimeContext(),
                // 智能体配置与当前输入框的场景信息（场景脚本读 YEditorInfo）
                allAiConfig = YConfigService.get(YConfig.all_ai_config_android, AllAiConfig()),
                allAiSceneInfo = info.packageName?.let { YConfigService.execute(YConfig.all_ai_scene_info_android, YEditorInfo(info), AllAiSceneInfo()) } ?: AllAiSceneInfo(),
            )
        }
        // 按强制的键盘状态切换方案（邮箱、网址、密码框用英文，其他框回到用户的键盘）
        viewModel.updateRimeSchema()
        // Listeners run after the state and schema reflect the new editor. editorInstance must
        // already be assigned at this point.
        eventListeners.forEach { it.onStartInputView(editorInstance, restarting) }
    }

    override fun onFinishInputView(finishingInput: Boolean) {
        super.onFinishInputView(finishingInput)
        viewModel.update { it.copy(keyboardInputting = 0) }
    }

    override fun onWindowShown() {
        super.onWindowShown()
        // The flag is read before it is set, so ImsWindowShown tells whether the window was
        // already showing when this call came.
        val alreadyShown = viewModel.state.value.keyboardShown
        viewModel.update { it.copy(keyboardShown = true) }
        eventEmitter.emit(ImsWindowShown(alreadyShown))
        eventListeners.forEach { it.onWindowShown() }
        // The message has what = 0 and carries the service as obj.
        handler.sendMessage(handler.obtainMessage(0, this))
    }

    override fun onWindowHidden() {
        super.onWindowHidden()
        viewModel.update { it.copy(keyboardShown = false) }
        eventListeners.forEach { it.onWindowHidden() }
    }

    override fun onUpdateSelection(
        oldSelStart: Int, oldSelEnd: Int, newSelStart: Int, newSelEnd: Int,
        candidatesStart: Int, candidatesEnd: Int
    ) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd)
        // The selection is kept both as a field for direct reads and in YBoardState for observers.
        val selection = SelectionState(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd)
        selectionState = selection
        viewModel.update { it.copy(selectionState = selection) }
    }

    override fun onDestroy() {
        // A snapshot is iterated so that a listener can unregister itself during onDestroy.
        eventListeners.toList().forEach { it.onDestroy() }
        eventListeners.clear()
        textInputManager = null
        super.onDestroy()
        // The instance is cleared only if it still points at this service, so a newer service that
        // replaced it is kept.
        if (instance === this) instance = null
    }

    /** 清除当前组合（未上屏的拼音） */
    fun clearComposition() {
        // This clears the engine's composition without a new session or a schema change. The
        // editor's composing span is then finished as it stands; without an input connection only
        // the engine is cleared.
        Rime.resetSession(false, null)
        currentInputConnection?.finishComposingText()
    }

    /** 当前输入框是否为文本输入（非 TYPE_NULL） */
    fun isTextInput(): Boolean =
        (currentInputEditorInfo?.inputType ?: 0) and InputType.TYPE_MASK_CLASS != InputType.TYPE_NULL

    /** 导航栏颜色跟随键盘背景色 token */
    fun updateNavigationBarColor(token: String) {
        val color = YTheme.getColor(token)
        @Suppress("DEPRECATION")
        window.window?.navigationBarColor = color.toArgb()
    }

    fun requireLogin(scene: Int): Boolean = com.yb.mobile.store.login.requireLogin(this, null)

    fun requireLoginWithDefaults(scene: Int): Boolean = requireLogin(scene)

    /**
     * The class is checked before the variation. A phone or numeric field, even a numeric
     * password, gives NUM9_KEYBOARD. Text with a password variation (0x81) gives
     * LANG_T26_KEYBOARD. Text with an email or URI variation gives FORCE_ASCII.
     */
    private fun scenarioOf(info: EditorInfo): InputScenario = when (info.inputType and InputType.TYPE_MASK_CLASS) {
        InputType.TYPE_CLASS_NUMBER, InputType.TYPE_CLASS_PHONE, InputType.TYPE_CLASS_DATETIME -> InputScenario.NUM9_KEYBOARD
        else -> when (info.inputType and InputType.TYPE_MASK_VARIATION) {
            InputType.TYPE_TEXT_VARIATION_PASSWORD, InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD,
            InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD -> InputScenario.LANG_T26_KEYBOARD
            InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS,
            InputType.TYPE_TEXT_VARIATION_URI -> InputScenario.FORCE_ASCII
            else -> InputScenario.NORMAL_INPUT
        }
    }

    companion object {
        /**
         * Java sees the getter as instanceOrNull(), which keeps it apart from getInstance() below.
         */
        @get:JvmName("instanceOrNull")
        var instance: YIMS? = null
            private set

        /**
         * This throws when no service is alive, that is before onCreate or after onDestroy.
         */
        @JvmStatic
        fun getInstance(): YIMS = instance!!

        @JvmStatic
        fun requireInstance(): YIMS = getInstance()

        val current: YIMS get() = getInstance()
        /**
         * These return null instead of throwing, unlike current.
         */
        val sharedInstance: YIMS? get() = instance
        val service: YIMS? get() = instance

        /** 清除联想（预测）状态 */
        @JvmStatic
        fun clearPrediction() {
            // This does nothing when no service is alive.
            instance?.clearComposition()
        }
    }
}
