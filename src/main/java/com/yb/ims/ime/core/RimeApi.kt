/*
 * Wraps librime's function table, obtained once by calling rime_get_api in a library loaded by
 * name. Every call, callString and createSession finds its entry through fn, which takes the
 * name's index in NAMES and reads the pointer at that slot. utf8Args first copies each String
 * argument into a NUL-terminated UTF-8 buffer. The Structure subclasses mirror the C structs field
 * for field; init() sets data_size on the Versioned ones, and utf8() reads text held as Pointer.
 */
package com.yb.ims.ime.core

import com.sun.jna.Callback
import com.sun.jna.Function
import com.sun.jna.Memory
import com.sun.jna.Native
import com.sun.jna.NativeLibrary
import com.sun.jna.NativeLong
import com.sun.jna.Pointer
import com.sun.jna.Structure

/**
 * JNA glue for librime's C API (rime_api.h): the RimeApi table of function pointers returned by
 * rime_get_api(), and the structs Rime reads. Text from librime is UTF-8, so strings are read
 * through Pointer fields with an explicit charset.
 */
internal class RimeApi(library: String) {
    /**
     * Read once at construction and shared by every lookup; the entries themselves are resolved
     * again on each call, not cached.
     */
    private val table: Pointer =
        NativeLibrary.getInstance(library).getFunction("rime_get_api").invokePointer(arrayOf())

    /** The table entry [name]: entries follow the int data_size, one pointer-sized slot each. */
    private fun fn(name: String): Function {
        // Slot 0 holds data_size in a pointer-sized slot, so entries start at 1. For example,
        // create_session is index 13, so it is slot 14, at byte offset 112 with 8-byte pointers. A
        // name not in NAMES throws IllegalArgumentException carrying that name.
        val slot = NAMES.indexOf(name).also { require(it >= 0) { name } } + 1
        return Function.getFunction(table.getPointer(slot.toLong() * Native.POINTER_SIZE))
    }

    /**
     * Calls an entry; its Bool result, meaningless for void ones. Session ids and size_t go as
     * NativeLong, strings as UTF-8.
     */
    fun call(name: String, vararg args: Any?): Boolean = fn(name).invokeInt(utf8Args(args)) != 0

    /**
     * Works like call, but reads the returned char* as UTF-8; a null result becomes an empty
     * string.
     */
    fun callString(name: String, vararg args: Any?): String =
        fn(name).invokePointer(utf8Args(args)).utf8()

    /**
     * The return type is NativeLong, so the session id keeps native long width and can be passed
     * back unchanged to later entries.
     */
    fun createSession() = fn("create_session").invoke(NativeLong::class.java, arrayOf()) as NativeLong

    /**
     * Each String becomes native memory holding its UTF-8 bytes; every other argument, null
     * included, is passed as it is. "中" is 3 bytes, so it gets a 4-byte buffer.
     */
    private fun utf8Args(args: Array<out Any?>): Array<Any?> = Array(args.size) { i ->
        (args[i] as? String)?.let { s ->
            val bytes = s.toByteArray(Charsets.UTF_8)
            // The extra byte is the NUL terminator the C side reads up to.
            Memory(bytes.size + 1L).apply { write(0, bytes, 0, bytes.size); setByte(bytes.size.toLong(), 0) }
        } ?: args[i]
    }

    /**
     * Callback shape for set_notification_handler; type and value arrive as raw C string pointers.
     */
    fun interface NotificationHandler : Callback {
        fun invoke(contextObject: Pointer?, sessionId: NativeLong, type: Pointer?, value: Pointer?)
    }

    /** A struct whose first field is int data_size, set as RIME_STRUCT_INIT does. */
    abstract class Versioned : Structure() {
        @JvmField var data_size = 0
    }

    /**
     * JNA lays the fields out in exactly this order, so it must match the C declaration;
     * reordering shifts every later offset.
     */
    @Structure.FieldOrder(
        "data_size", "shared_data_dir", "user_data_dir", "distribution_name",
        "distribution_code_name", "distribution_version", "app_name", "modules", "min_log_level",
        "log_dir", "prebuilt_data_dir", "staging_dir"
    )
    class Traits : Versioned() {
        @JvmField var shared_data_dir: String? = null
        @JvmField var user_data_dir: String? = null
        @JvmField var distribution_name: String? = null
        @JvmField var distribution_code_name: String? = null
        @JvmField var distribution_version: String? = null
        @JvmField var app_name: String? = null
        @JvmField var modules: Pointer? = null
        @JvmField var min_log_level = 0
        @JvmField var log_dir: String? = null
        @JvmField var prebuilt_data_dir: String? = null
        @JvmField var staging_dir: String? = null
    }

    /**
     * This is a plain Structure with no data_size, because it sits inline inside Context.
     */
    @Structure.FieldOrder("length", "cursor_pos", "sel_start", "sel_end", "preedit")
    class Composition : Structure() {
        @JvmField var length = 0
        @JvmField var cursor_pos = 0
        @JvmField var sel_start = 0
        @JvmField var sel_end = 0
        @JvmField var preedit: Pointer? = null
    }

    @Structure.FieldOrder("text", "comment", "reserved")
    class Candidate @JvmOverloads constructor(p: Pointer? = null) : Structure(p) {
        @JvmField var text: Pointer? = null
        @JvmField var comment: Pointer? = null
        @JvmField var reserved: Pointer? = null

        fun toItem() = CandidateListItem(comment.utf8(), text.utf8(), "")
    }

    @Structure.FieldOrder(
        "page_size", "page_no", "is_last_page", "highlighted_candidate_index", "num_candidates",
        "candidates", "select_keys"
    )
    class Menu : Structure() {
        @JvmField var page_size = 0
        @JvmField var page_no = 0
        @JvmField var is_last_page = 0
        @JvmField var highlighted_candidate_index = 0
        @JvmField var num_candidates = 0
        /**
         * Points at num_candidates Candidate structs laid out one after another.
         */
        @JvmField var candidates: Pointer? = null
        @JvmField var select_keys: Pointer? = null
    }

    /**
     * composition and menu are Structure fields, so JNA embeds them by value right after data_size
     * rather than as pointers.
     */
    @Structure.FieldOrder("data_size", "composition", "menu", "commit_text_preview", "select_labels")
    class Context : Versioned() {
        @JvmField var composition = Composition()
        @JvmField var menu = Menu()
        @JvmField var commit_text_preview: Pointer? = null
        @JvmField var select_labels: Pointer? = null
    }

    @Structure.FieldOrder("data_size", "text")
    class Commit : Versioned() {
        @JvmField var text: Pointer? = null
    }

    @Structure.FieldOrder(
        "data_size", "schema_id", "schema_name", "is_disabled", "is_composing", "is_ascii_mode",
        "is_full_shape", "is_simplified", "is_traditional", "is_ascii_punct"
    )
    class Status : Versioned() {
        @JvmField var schema_id: Pointer? = null
        @JvmField var schema_name: Pointer? = null
        /**
         * C Bool flags come through as int; nonzero means true.
         */
        @JvmField var is_disabled = 0
        @JvmField var is_composing = 0
        @JvmField var is_ascii_mode = 0
        @JvmField var is_full_shape = 0
        @JvmField var is_simplified = 0
        @JvmField var is_traditional = 0
        @JvmField var is_ascii_punct = 0
    }

    @Structure.FieldOrder("ptr", "index", "candidate")
    class CandidateListIterator : Structure() {
        @JvmField var ptr: Pointer? = null
        @JvmField var index = 0
        @JvmField var candidate = Candidate()
    }

    companion object {
        /** The RimeApi members in header order (librime 1.8), up to the last one Rime calls. */
        private val NAMES = ("setup set_notification_handler initialize finalize start_maintenance " +
            "is_maintenance_mode join_maintenance_thread deployer_initialize prebuild deploy " +
            "deploy_schema deploy_config_file sync_user_data create_session find_session " +
            "destroy_session cleanup_stale_sessions cleanup_all_sessions process_key " +
            "commit_composition clear_composition get_commit free_commit get_context free_context " +
            "get_status free_status set_option get_option set_property get_property " +
            "get_schema_list free_schema_list get_current_schema select_schema schema_open " +
            "config_open config_close config_get_bool config_get_int config_get_double " +
            "config_get_string config_get_cstring config_update_signature config_begin_map " +
            "config_next config_end simulate_key_sequence register_module find_module run_task " +
            "get_shared_data_dir get_user_data_dir get_sync_dir get_user_id " +
            "get_user_data_sync_dir config_init config_load_string config_set_bool config_set_int " +
            "config_set_double config_set_string config_get_item config_set_item config_clear " +
            "config_create_list config_create_map config_list_size config_begin_list get_input " +
            "get_caret_pos select_candidate get_version set_caret_pos " +
            "select_candidate_on_current_page candidate_list_begin candidate_list_next " +
            "candidate_list_end user_config_open candidate_list_from_index").split(" ")

        /**
         * data_size counts the struct's bytes after the int itself, padding included. With 8-byte
         * pointers, Commit takes 4 + 4 padding + 8 = 16 bytes, so data_size is 12. The result is
         * the same object, typed as its subclass.
         */
        fun <T : Versioned> T.init(): T = apply { data_size = size() - 4 }

        /**
         * A null pointer gives an empty string, so callers cannot tell it apart from empty text.
         */
        fun Pointer?.utf8(): String = this?.getString(0, "UTF-8") ?: ""
    }
}
