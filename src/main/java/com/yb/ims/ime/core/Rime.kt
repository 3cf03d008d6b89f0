package com.yb.ims.ime.core

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import com.sun.jna.Native
import com.sun.jna.NativeLong
import com.yb.ims.framework.util.EventEmitter
import com.yb.ims.ime.core.RimeApi.Companion.init
import com.yb.ims.ime.core.RimeApi.Companion.utf8
import java.io.File
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The input engine: librime (the system's librime.so.1) driven through its C API. One session
 * serves the keyboard. Results of each request (context, then status) are posted to the main
 * looper, stored in mContext/mStatus and emitted on the emitter given to [startup].
 */
object Rime {
    enum class RimeInstanceState { NONE, STARTUP_DONE, STARTUP_FAILED, DEPLOY_DONE, DEPLOY_FAILED }

    /** Where librime's shared data (schemas, dictionaries, prebuilt build/) is read from. */
    @JvmStatic
    var sharedDataDir: String = System.getProperty("rime.shared_data_dir") ?: "/usr/share/rime-data"

    @JvmStatic
    val mInstanceState = MutableStateFlow(RimeInstanceState.NONE)

    @JvmStatic
    val events = EventEmitter()

    @JvmStatic
    val notificationFlow_ = MutableSharedFlow<RimeNotification>(extraBufferCapacity = 16)

    /** True while librime's notification handler runs. */
    @JvmStatic
    @Volatile
    var isHandlingRimeNotification = false

    @JvmStatic
    var mContext = RimeContext()

    @JvmStatic
    var mStatus: RimeStatus? = null

    private var api: RimeApi? = null
    private var traits: RimeApi.Traits? = null
    private var emitter: EventEmitter = events
    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    private var session = NativeLong(0)

    // Text handed to commitText, given out with the next commit.
    private val pendingCommit = StringBuilder()

    // Kept referenced: librime calls it until finalize.
    private val notificationHandler = RimeApi.NotificationHandler { _, _, type, value ->
        isHandlingRimeNotification = true
        try {
            val v = value.utf8()
            when (type.utf8()) {
                "schema" -> RimeNotification.SchemaNotification(v.substringBefore('/'))
                "option" -> RimeNotification.OptionNotification(v.removePrefix("!"), !v.startsWith("!"))
                "deploy" -> RimeNotification.DeployNotification(v).also {
                    if (v == "success") setState(RimeInstanceState.DEPLOY_DONE)
                    if (v == "failure") setState(RimeInstanceState.DEPLOY_FAILED)
                }
                else -> null
            }?.let { notificationFlow_.tryEmit(it) }
        } finally {
            isHandlingRimeNotification = false
        }
    }

    /**
     * Starts librime on a background thread: user data under filesDir/yboard (where Config reads
     * the built schemas), deployment of the luna_pinyin schema (simplified characters) and those of
     * assets/rime (ten candidates a page), then a session. Reports StartupNotification
     * and mInstanceState. Request results are emitted on [eventEmitter].
     */
    @JvmStatic
    @JvmOverloads
    fun startup(context: Context, eventEmitter: EventEmitter = events) {
        emitter = eventEmitter
        if (api != null) return
        val userDir = File(context.filesDir, "yboard").apply { mkdirs() }
        // The schemas of the other layouts (nine-key pinyin, English) ship in assets/rime.
        val schemas = context.assets.list("rime").orEmpty().map { name ->
            context.assets.open("rime/$name").use { File(userDir, name).writeBytes(it.readBytes()) }
            name.removeSuffix(".schema.yaml")
        }
        File(userDir, "default.custom.yaml").takeUnless { it.exists() }?.writeText(
            "patch:\n  schema_list:\n" + (listOf("luna_pinyin") + schemas).joinToString("") { "    - schema: $it\n" } +
                "  menu/page_size: 10\n"
        )
        File(userDir, "luna_pinyin.custom.yaml").writeText("patch:\n  switches/@2/reset: 1\n")
        // The pink skin's key images ship in assets/skins/pink/images; SkinImageLoader reads them here.
        val images = File(userDir, "skins/pink/images").apply { mkdirs() }
        context.assets.list("skins/pink/images").orEmpty().forEach { name ->
            context.assets.open("skins/pink/images/$name").use { File(images, name).writeBytes(it.readBytes()) }
        }
        Thread {
            val ok = runCatching {
                val rime = RimeApi("librime.so.1")
                traits = RimeApi.Traits().init().apply {
                    shared_data_dir = sharedDataDir
                    user_data_dir = userDir.absolutePath
                    distribution_name = "YBoard"
                    distribution_code_name = "yboard"
                    distribution_version = "1.0"
                    app_name = "rime.yboard"
                    min_log_level = 2
                    log_dir = ""
                }
                // setup starts glog, which may run once a process. librime's own exit-time
                // destructors crash if sessions are still open, so finalize runs before them.
                if (System.getProperty("rime.setup.done") == null) {
                    rime.call("setup", traits)
                    Runtime.getRuntime().addShutdownHook(Thread { rime.call("finalize") })
                    System.setProperty("rime.setup.done", "true")
                }
                rime.call("set_notification_handler", notificationHandler, null)
                rime.call("initialize", traits)
                if (rime.call("start_maintenance", 0)) rime.call("join_maintenance_thread")
                api = rime
                // The session is handed on only once its schema is selected: selecting it clears any input.
                val s = rime.createSession()
                rime.call("select_schema", s, "luna_pinyin")
                session = s
            }.onFailure { it.printStackTrace() }.isSuccess && session.toLong() != 0L
            notificationFlow_.tryEmit(RimeNotification.StartupNotification(if (ok) "success" else "failure"))
            setState(if (ok) RimeInstanceState.STARTUP_DONE else RimeInstanceState.STARTUP_FAILED)
        }.start()
    }

    private fun setState(state: RimeInstanceState) {
        mInstanceState.value = state
        events.emit(state)
    }

    fun isEnabled(): Boolean = isActive() && mStatus?.isDisabled != true

    fun isActive(): Boolean = session.toLong() != 0L

    /** The engine's current status, or a blank one before startup. */
    @JvmStatic
    val status: RimeStatus
        get() = api?.takeIf { isActive() }?.let { rime ->
            val s = RimeApi.Status().init()
            if (!rime.call("get_status", session, s)) return@let null
            RimeStatus(
                s.schema_id.utf8(), s.schema_name.utf8(), s.is_disabled != 0, s.is_composing != 0,
                s.is_ascii_mode != 0
            ).also { rime.call("free_status", s) }
        } ?: RimeStatus()

    @JvmStatic
    val currentRimeSchema: String
        get() = status.schemaId

    private fun readContext(): RimeContext {
        val rime = api ?: return RimeContext()
        val c = RimeApi.Context().init()
        if (!rime.call("get_context", session, c)) return RimeContext()
        val m = c.menu
        val items = if (m.num_candidates == 0) arrayOf() else RimeApi.Candidate(m.candidates)
            .toArray(m.num_candidates).map { it.read(); (it as RimeApi.Candidate).toItem() }.toTypedArray()
        val labels = Array(if (c.select_labels == null) 0 else m.page_size) {
            c.select_labels!!.getPointer(it.toLong() * Native.POINTER_SIZE).utf8()
        }
        val input = rime.callString("get_input", session)
        val composition = c.composition.takeIf { it.length > 0 }?.let {
            RimeComposition(it.preedit.utf8(), input, it.sel_start, it.sel_end)
        }
        val menu = RimeMenu(items, m.num_candidates, m.page_no, m.highlighted_candidate_index)
        return RimeContext(composition, menu, labels, c.commit_text_preview.utf8(), spellings(input))
            .also { rime.call("free_context", c) }
    }

    // The syllables of luna_pinyin's dictionary, read once (a code is one or more syllables).
    private val syllables by lazy {
        File(sharedDataDir, "luna_pinyin.dict.yaml").readLines().mapNotNull { it.split('\t').getOrNull(1) }
            .flatMap { it.split(' ') }.filter { it.matches(Regex("[a-z]+")) }.toSet()
    }

    /**
     * On the nine-key pinyin schema, the syllables that the input's first keys spell, under key 0
     * (the input's start, where selectBySyllable puts one): "64" gives ni, mi, o, ng, ...
     */
    private fun spellings(input: String): Map<Int, List<SpellingInfo>> =
        if (currentRimeSchema != "luna_pinyin_t9") mapOf() else mapOf(0 to syllables.filter { s ->
            input.startsWith(s.map { "22233344455566677778889999"[it - 'a'] }.joinToString(""))
        }.map(::SpellingInfo))

    /**
     * Hands a request's results to the main looper: the context (with the status read there) and
     * then the status, as the keyboard's request-done runnable expects.
     */
    private fun requestDone(request: String) {
        val context = readContext()
        val status = status
        mainHandler.post {
            mContext = context
            emitter.emit(RimeContextUpdated(context, this.status))
            if (request == "selectCandidateOnCurrentPage") emitter.emit(RimeCandidateSelected(context))
        }
        mainHandler.post {
            mStatus = status
            emitter.emit(RimeStatusUpdated(status))
        }
    }

    /**
     * Sends an Android key press to librime as an X11 keysym; Shift makes letters upper-case.
     * The neighbour keys are not used: librime has no fuzzy touch input.
     */
    @JvmStatic
    fun processKey(keyCode: Int, metaState: Int, neighbours: Array<RimeKeyNeighbor>): Boolean {
        val rime = api ?: return false
        var keysym = RimeKeyMapping.toRimeKeysym(keyCode)
        if (keysym == 0xFFFFFF || !isActive()) return false
        val shift = metaState and KeyEvent.META_SHIFT_ON != 0
        if (shift && keysym in 0x61..0x7A) keysym -= 0x20
        var mask = 0
        if (shift) mask = mask or 1
        if (metaState and KeyEvent.META_CAPS_LOCK_ON != 0) mask = mask or (1 shl 1)
        if (metaState and KeyEvent.META_CTRL_ON != 0) mask = mask or (1 shl 2)
        if (metaState and KeyEvent.META_ALT_ON != 0) mask = mask or (1 shl 3)
        val processed = rime.call("process_key", session, keysym, mask)
        requestDone("processKey")
        return processed
    }

    /** Ends the composition and queues [text] after whatever it commits. */
    @JvmStatic
    fun commitText(text: String) {
        commitRimeComposition()
        synchronized(pendingCommit) { pendingCommit.append(text) }
    }

    @JvmStatic
    fun commitRimeComposition() {
        val rime = api ?: return
        rime.call("commit_composition", session)
        requestDone("commitComposition")
    }

    /** Gives the text committed since the last call (possibly empty) to [cb]. */
    @JvmStatic
    fun getRimeCommit(cb: Callback) {
        try {
            val text = StringBuilder()
            api?.let { rime ->
                val c = RimeApi.Commit().init()
                if (isActive() && rime.call("get_commit", session, c)) {
                    text.append(c.text.utf8())
                    rime.call("free_commit", c)
                }
            }
            synchronized(pendingCommit) { text.append(pendingCommit); pendingCommit.setLength(0) }
            cb.onSuccess(RimeCommit(text.toString()))
        } catch (e: Throwable) {
            cb.onFailure(e)
        }
    }

    /** Drops the composition; [recreate] starts a new session, [schemaId] selects a schema. */
    @JvmStatic
    fun resetSession(recreate: Boolean, schemaId: String?) {
        val rime = api ?: return
        if (recreate) {
            val schema = schemaId ?: currentRimeSchema
            rime.call("destroy_session", session)
            session = rime.createSession()
            selectRimeSchema(schema)
        } else {
            rime.call("clear_composition", session)
            schemaId?.let { selectRimeSchema(it) }
        }
        requestDone("resetSession")
    }

    @JvmStatic
    fun setRimeOption(name: String, v: Boolean) {
        api?.call("set_option", session, name, if (v) 1 else 0)
    }

    @JvmStatic
    fun getRimeOption(name: String): Boolean = api?.call("get_option", session, name) ?: false

    /** Selects a deployed schema; an unknown one throws and leaves the engine as it was. */
    @JvmStatic
    fun selectRimeSchema(id: String) {
        val rime = api ?: return
        val dir = rime.callString("get_user_data_dir")
        require(File(dir, "build/$id.schema.yaml").exists()) { "schema $id is not deployed" }
        rime.call("select_schema", session, id)
        requestDone("selectSchema")
    }

    /** Turns the candidate page back or forward, as Page_Up / Page_Down do. */
    @JvmStatic
    fun changeCandidatesPage(backward: Boolean) {
        val rime = api ?: return
        rime.call("process_key", session, if (backward) 0xFF55 else 0xFF56, 0)
        requestDone("changePage")
    }

    @JvmStatic
    fun selectRimeCandidateOnCurrentPage(i: Int) {
        val rime = api ?: return
        rime.call("select_candidate_on_current_page", session, NativeLong(i.toLong()))
        requestDone("selectCandidateOnCurrentPage")
    }

    /** Up to [n] candidates of the whole list from index [start], or null before startup. */
    @JvmStatic
    fun getRimeAllCandidates(start: Int, n: Int): Array<CandidateListItem>? {
        val rime = api?.takeIf { isActive() } ?: return null
        val it = RimeApi.CandidateListIterator()
        if (!rime.call("candidate_list_from_index", session, it, start)) return arrayOf()
        val items = ArrayList<CandidateListItem>()
        while (items.size < n && rime.call("candidate_list_next", it)) items.add(it.candidate.toItem())
        rime.call("candidate_list_end", it)
        return items.toTypedArray()
    }

    /** Spells the leading keys of the input as [spelling]'s pinyin, e.g. "64" with "ni". */
    @JvmStatic
    fun selectBySyllable(spelling: SpellingInfo?) {
        val rime = api ?: return
        val pinyin = spelling?.pinyin ?: return
        val rest = rime.callString("get_input", session).drop(pinyin.length)
        rime.call("clear_composition", session)
        rime.call("simulate_key_sequence", session, "$pinyin'$rest")
        requestDone("selectBySyllable")
    }

    /** The text before the cursor, kept as a session property for the engine's prediction. */
    @JvmStatic
    fun updatePredictCtx(text: String) = updateInputCtx("predict_ctx", text)

    /** Sets the session property [key] (e.g. "bizInfoIgnored" with a JSON array). */
    @JvmStatic
    fun updateInputCtx(key: String, value: String) {
        api?.call("set_property", session, key, value)
    }

    interface Callback {
        fun onSuccess(result: RimeCommit)

        fun onFailure(error: Throwable)
    }
}
