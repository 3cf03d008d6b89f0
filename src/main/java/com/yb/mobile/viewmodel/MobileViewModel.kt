/*
 * Holds the state behind the app's main, room, chat and square screens as StateFlows, plus the
 * chat conversation, the Ask-AI reply list and a microphone recorder. Screens read the flows and
 * change them through the append and update methods or the mutable aliases at the end of the
 * class. Several states start from MainPreference values, and the setters write those values back.
 * Agent, template, group and square lists come from AppManager.repository flows, which stay
 * collected while screens observe them. Recording runs on its own thread and fills voiceBuffer
 * until stopVoiceRecording clears isRecording.
 */
package com.yb.mobile.viewmodel

import android.Manifest
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Bundle
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ActivityUtils
import com.yb.ims.eventbus.EventBus
import com.yb.ims.framework.MainPreference
import com.yb.ims.utils.LogUtils
import com.yb.mobile.activity.MainActivity
import com.yb.mobile.biz.agents.AgentInfo
import com.yb.mobile.biz.agents.AskAiAgents
import com.yb.mobile.data.Author
import com.yb.mobile.data.Message
import com.yb.mobile.repository.db.EmojiInSquareE
import com.yb.mobile.ui.chat.ChatState
import com.yb.mobile.ui.chat.ChatUiState
import com.yb.mobile.ui.main.MainState
import com.yb.mobile.ui.room.RoomSheetState
import com.yb.mobile.ui.room.RoomUiState
import com.yb.mobile.utils.AppManager
import com.yb.mobile.R
import com.yb.oneapi.youngboardserver.DeleteEmojiGatewayRequest
import kotlin.concurrent.thread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Each coroutine launched here runs in viewModelScope, so it is cancelled when the ViewModel is
 * cleared.
 */
class MobileViewModel : ViewModel() {
    var tryMessage2Shown = false
    var tryMessageShown = false
    var agentInfoPromptShown = false
    var isWaitingReply = false
    var pendingExtras: Bundle? = null
    @Volatile var isRecording = false
    var audioRecord: AudioRecord? = null
    /**
     * The recording thread replaces this with a longer copy after every chunk it reads, and
     * stopVoiceRecording resets it.
     */
    var voiceBuffer = ByteArray(4)

    /**
     * Only appendChatMessage(String) and appendMessage set this, and latestMessage reads it.
     */
    var lastMessage: Message? = null

    init {
        // Each String that EventBus delivers to this subscription becomes the current route.
        EventBus.subscribe<String>(viewModelScope) { route -> currentRoute.value = route }
    }

    // Navigation State
    val currentRoute = MutableStateFlow(MainActivity.defaultTemplate.route ?: "Templates")

    // UI State
    private val _mainState = MutableStateFlow(MainState())
    val mainState: StateFlow<MainState> = _mainState.asStateFlow()
    // Writable form of mainState, for the dialogs that reset it.
    val mainStateMutable: MutableStateFlow<MainState> get() = _mainState

    /**
     * Read once from MainPreference here, and updatePetName then writes both the preference and
     * this state.
     */
    val petName = mutableStateOf(MainPreference.kv.decodeString("PREF_PET_NAME", "")!!)
        
    private val _roomSheetState = MutableStateFlow(RoomSheetState(false))
    /**
     * The companion flag starts from the stored preference, and setRoomUiState writes each new
     * value back.
     */
    private val _roomUiState = MutableStateFlow(RoomUiState(MainPreference.kv.decodeBool("PREF_ENABLE_COMPANION", false)))
    val roomSheetState: StateFlow<RoomSheetState> = _roomSheetState.asStateFlow()
    // Writable form of roomSheetState, for callers that open or close the room sheet.
    val roomSheetMutable: MutableStateFlow<RoomSheetState> get() = _roomSheetState
    val roomUiState: StateFlow<RoomUiState> = _roomUiState.asStateFlow()
    
    private val _chatInputState = MutableStateFlow(ChatUiState())
    val chatInputState: StateFlow<ChatUiState> = _chatInputState.asStateFlow()
    /**
     * The speaker flag starts from the stored preference.
     */
    private val _chatState = MutableStateFlow(ChatState(MainPreference.kv.decodeBool("PREF_SPEAKER_ON", false)))
    val chatState: StateFlow<ChatState> = _chatState.asStateFlow()

    // Chat Messages
    private val _messages = MutableStateFlow<List<Message>>(listOf(Message.welcomeMessage))
    /**
     * The conversation starts with the welcome message, and initConversation resets it to that one
     * message.
     */
    val messages: StateFlow<List<Message>> = _messages.asStateFlow()

    /**
     * These string resource ids are exposed through emojiResponseIds; postEmojiResponse turns an
     * id into message text.
     */
    val emojiResponses = arrayOf(
        R.string.emoji_response,
        R.string.emoji_response2,
        R.string.emoji_response3,
        R.string.emoji_response4,
    )

    /**
     * This is a separate list from messages: appendResponse and appendChatMessage(String) add
     * here, while the other append methods add to messages.
     */
    private val _responseMessages = MutableStateFlow<List<Message>>(emptyList())
    val responseMessages: StateFlow<List<Message>> = _responseMessages.asStateFlow()

    /**
     * WhileSubscribed(5000) keeps the repository flow collected for 5 seconds after the last
     * observer leaves, so a short gap does not restart it; until the first emission, observers see
     * an empty AgentsState().
     */
    val agentsState: StateFlow<AgentsState> = AppManager.repository.getTextAiAgentInfos()
        .map { AgentsState(it) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AgentsState())

    val templateState: StateFlow<TemplateState> = AppManager.repository.getMemeGunsTemplates()
        .map { TemplateState(it) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), TemplateState())

    val groupState: StateFlow<GroupState> = AppManager.repository.getTemplateGroups()
        .map { GroupState(it) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), GroupState())

    val squareLoading = MutableStateFlow(false)

    /**
     * combine emits a new SquareState whenever either the emoji list or the loading flag changes.
     */
    val squareState: StateFlow<SquareState> = combine(AppManager.repository.getEmojiInSquares(), squareLoading) { emojis, loading ->
        SquareState(emojis, loading)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), SquareState())

    fun appendResponse(input: String, output: String, think: String?) {
        // The reply keeps its input and optional thinking text and is marked async.
        val msg = Message(text = output, author = Author.defaultAuthor, async = true, input = input, thinkText = think)
        // The newest message goes last, where the chat screens read it. A new list is assigned so the StateFlow sees a changed
        // value.
        _responseMessages.value = _responseMessages.value + msg
    }

    fun initConversation() {
        // The reset runs in a launched coroutine, so this returns at once and drops every earlier
        // message.
        viewModelScope.launch {
            _messages.emit(listOf(Message.welcomeMessage))
        }
    }

    companion object {
        /**
         * 返回当前的聊天代理。
         * 根据本地存储的设置选择使用聊天代理或完成代理。
         */
        @JvmStatic
        fun currentAgent(): AgentInfo {
            // When the key is unset the default is true, so chatAgent is chosen.
            val useR1 = MainPreference.kv.decodeBool("ASK_AI_USE_R1", true)
            return if (useR1) AskAiAgents.chatAgent else AskAiAgents.v3
        }

        /**
         * 根据本地存储的皮肤名称返回皮肤序号。
         */
        @JvmStatic
        fun currentSkinIndex(): Int {
            val name = MainPreference.kv.decodeString("PREF_CURRENT_SKIN", "")!!
            // For example, "blue" gives 1, and any name other than "pink" or "blue" gives 2.
            return when (name) {
                "pink" -> 0
                "blue" -> 1
                else -> 2
            }
        }
    }

    suspend fun postEmojiResponse(id: Int) {
        val msg = Message(AppManager.application.getString(id), Author.defaultAuthor)
        // This reads the current list and then emits a new one with the message added, so the
        // StateFlow sees a new value.
        _messages.emit(_messages.value + msg)
    }

    fun appendChatMessage(msg: String) {
        val message = Message(msg, Author.userAuthor)
        // The user's text goes to the Ask-AI list rather than the conversation, and it also
        // becomes lastMessage.
        _responseMessages.value = _responseMessages.value + message
        lastMessage = message
    }

    /**
     * A prepared message (a welcome or an automatic reply) joins the conversation.
     */
    fun appendChatMessage(message: Message) {
        // Unlike appendMessage, this leaves lastMessage unchanged.
        _messages.value = _messages.value + message
    }

    fun appendMessage(msg: String) {
        val message = Message(msg, Author.userAuthor)
        _messages.value = _messages.value + message
        lastMessage = message
    }

    fun likeEmojiInSquare(emoji: EmojiInSquareE) {
        // The repository call runs on the IO dispatcher, so the caller does not wait for it.
        viewModelScope.launch(Dispatchers.IO) {
           AppManager.repository.likeEmojiInSquare(emoji)
        }
    }

    fun deleteEmoji(request: DeleteEmojiGatewayRequest) {
        viewModelScope.launch(Dispatchers.IO) {
            // Any exception is logged and not rethrown, so a failed delete leaves no trace in the
            // UI state.
            try {
                val response = com.yb.oneapi.youngboardserver.deleteEmoji(request)
                LogUtils.logInfo("deleteEmoji " + response)
            } catch (e: Exception) {
                LogUtils.logException(e)
            }
        }
    }

    fun refreshState() {
        val enableCompanion = MainPreference.kv.decodeBool("PREF_ENABLE_COMPANION", false)
        // Setting the state again writes the same flag back to the preference through
        // setRoomUiState.
        setRoomUiState(RoomUiState(enableCompanion))
        // The agent and template updates are separate coroutines, so neither waits for the other
        // and their order is not fixed.
        viewModelScope.launch(Dispatchers.IO) { AppManager.repository.updateAgents() }
        viewModelScope.launch(Dispatchers.IO) { AppManager.repository.updateTemplates() }
    }

    fun updatePetName(name: String) {
        MainPreference.kv.encode("PREF_PET_NAME", name)
        petName.value = name
        // MainState goes back to its defaults once the new name is stored.
        _mainState.value = MainState()
        val userId = MainPreference.kv.decodeString("USER_ID", "")!!
        // The nickname update runs on the IO dispatcher with this ViewModel passed in, after the
        // name is already saved locally.
        viewModelScope.launch(Dispatchers.IO) { updateNickname(userId, this@MobileViewModel) }
    }

    fun setRoomUiState(state: RoomUiState) {
        _roomUiState.value = state
        MainPreference.kv.encode("PREF_ENABLE_COMPANION", state.companionEnabled)
    }

    /**
     * 停止语音录制
     * @param send 是否需要发送录音数据
     * 
     * 功能：
     * 1. 停止录音
     * 2. 如果需要发送，在协程中处理录音数据
     * 3. 清理录音相关资源
     */
    fun stopVoiceRecording(send: Boolean) {
        // With send, onVoiceFinish is launched on IO before the recorder is stopped and the buffer
        // is reset below.
        if (send) {
            viewModelScope.launch(Dispatchers.IO) {
                onVoiceFinish(this@MobileViewModel)
            }
        }
        // The recorder is stopped and released only while one exists, so a repeated call skips
        // this block.
        if (audioRecord != null) {
            // Clearing the flag first lets the reading thread leave its loop after its current
            // read.
            isRecording = false
            audioRecord?.stop()
            audioRecord!!.release()
            audioRecord = null
            voiceBuffer = ByteArray(4)
        }
    }

    /**
     * 开始语音录制
     * 
     * 流程：
     * 1. 检查录音权限
     * 2. 初始化录音器
     * 3. 启动录音线程
     * 4. 持续读取录音数据到缓冲区
     * 
     * 注意：使用16kHz采样率进行录音
     */
    fun startVoiceRecording() {
        // The permission check uses the top activity as its Context, and without RECORD_AUDIO the
        // call returns without recording.
        if (ContextCompat.checkSelfPermission(ActivityUtils.getTopActivity(),
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) return
        val sampleRate = 16000
        val channelConfig = AudioFormat.CHANNEL_IN_MONO
        val audioFormat = AudioFormat.ENCODING_PCM_16BIT
        
        // This is the minimum buffer size in bytes for this format; at 16 kHz mono 16-bit, one
        // second of audio is 32000 bytes.
        val bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat)
        
        audioRecord = AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, audioFormat, bufferSize)
        val recorder = audioRecord!!
        recorder.startRecording()
        isRecording = true
        // Each pass reads one chunk, then copies voiceBuffer into a longer array with the chunk at
        // its end; for example, a 4-byte buffer and a 1280-byte chunk give a 1284-byte array with
        // the chunk at offset 4.
        thread {
            while (isRecording) {
                val buffer = ByteArray(bufferSize)
                recorder.read(buffer, 0, bufferSize)
                val size = voiceBuffer.size
                val buf = voiceBuffer.copyOf(size + bufferSize)
                System.arraycopy(buffer, 0, buf, size, bufferSize)
                voiceBuffer = buf
            }
        }
    }

    val skinDrawableIds = listOf(R.drawable.skin_default, R.drawable.skin_default, R.drawable.skin_default)

    // The screens read and write the states above under these names.
    val chatMessages: StateFlow<List<Message>> get() = messages
    /**
     * These aliases return the same flow objects as the members above, so a write through one is
     * seen through every other name.
     */
    val chatMessagesMutable: MutableStateFlow<List<Message>> get() = _messages
    val responseMessagesMutable: MutableStateFlow<List<Message>> get() = _responseMessages
    val chatUiFlow: StateFlow<ChatUiState> get() = chatInputState
    val chatUiMutable: MutableStateFlow<ChatUiState> get() = _chatInputState
    val mutableChatUiFlow: MutableStateFlow<ChatUiState> get() = _chatInputState
    val chatStateFlow: StateFlow<ChatState> get() = chatState
    val chatStateMutable: MutableStateFlow<ChatState> get() = _chatState
    val roomUiFlow: StateFlow<RoomUiState> get() = roomUiState
    /**
     * This is the squareLoading flow itself, so setting it changes the loading value in
     * squareState.
     */
    val squareEnabled: MutableStateFlow<Boolean> get() = squareLoading
    val emojiResponseIds: Array<Int> get() = emojiResponses
    /**
     * Reads and writes go straight to pendingExtras.
     */
    var savedState: Bundle?
        get() = pendingExtras
        set(value) {
            pendingExtras = value
        }
    val latestMessage: Message? get() = lastMessage
    /**
     * Each access reads the preference again, so a changed setting takes effect on the next read.
     */
    val agentInfo: AgentInfo get() = MobileViewModel.currentAgent()
    var isInitialized = false

    fun getSkinIndex(): Int = currentSkinIndex()

    fun updateRoomUiState(state: RoomUiState) = setRoomUiState(state)

    /**
     * A message the user sent (typed, spoken or an emoji text) joins the conversation.
     */
    fun appendEmojiMessage(msg: String) = appendMessage(msg)

    /**
     * The reply to [input] joins the conversation of chatMessages, where the keyboard trial chat
     * reads it (appendResponse writes the Ask-AI list).
     */
    fun appendMessageWithInput(input: String, output: String, think: String?) {
        // This adds to messages and leaves lastMessage unchanged.
        _messages.value = _messages.value + Message(text = output, author = Author.defaultAuthor, async = true, input = input, thinkText = think)
    }
}
