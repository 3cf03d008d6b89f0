/*
 * Resolves the starting text for a virtual input field and drives that field's focus from Compose.
 * resolveInitialText takes the text from the editor's last commit, or from the clipboard as a
 * fallback. useVirtualInitialFocus focuses the field 100 ms after it appears and can fill it from
 * new clipboard copies. It also clears focus when the IME window is shown again. That clearing is
 * held back for three seconds after keyboardShown turns true, and for 100 ms after a commit.
 */
package com.yb.ims.util.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import com.yb.ims.components.test.MyEditText
import com.yb.ims.core.ImsWindowShown
import com.yb.ims.core.YIMS
import com.yb.ims.framework.MainPreference
import com.yb.ims.framework.MemoryItem
import com.yb.ims.ui.LocalVm
import com.yb.ims.utils.LogUtils
import com.yb.mobile.utils.AppManager
import com.yb.mobile.utils.clipboard.ClipboardTextManager
import com.yb.mobile.utils.compose.hooks.useStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Last clipboard text pushed into the field; onCopiedText ignores any copy equal to it, so one
 * copy fills the field once.
 */
val lastCopiedTextStorage = MemoryItem<String>()

fun resolveInitialText(
    useCommitText: Boolean = true,
    useClipboard: Boolean = false,
    default: String = ""
): String {
    var initialText = default
    if (useCommitText) {
        val lastCommitInfo =
            YIMS.getInstance().editorInstance.lastCommitInfo
        // A stored pendingText wins; otherwise up to 100 characters before the cursor are read
        // from the input connection, or "" when there is no connection.
        val commitText = lastCommitInfo.pendingText ?: YIMS.getInstance().editorInstance
                .getInputConnection()?.getTextBeforeCursor(100, 0)?.toString() ?: ""

        // Writing the result back makes later calls reuse this text instead of reading the
        // connection again.
        lastCommitInfo.pendingText = commitText
        initialText = commitText.trim()
    }
    // The clipboard is read only when the commit path is disabled or produced exactly the default.
    if (useClipboard && initialText == default) {
        val clipboardTextManager =
            ClipboardTextManager(AppManager.application)
        val lastInputText =
            MainPreference.getKv().decodeString(VirtualInputConfig.lastInputTextKey, "")!!
        val text = clipboardTextManager.getPrimaryText().trim()
        // Clipboard text equal to the stored last input yields "" rather than the default, so the
        // same clip is offered once; a new clip is stored before it is returned.
        initialText = if (text == lastInputText) "" else {
            MainPreference.getKv().encode(VirtualInputConfig.lastInputTextKey, text)
            text
        }
    }
    return initialText
}

@Composable
fun useVirtualInitialFocus(
    editTextRef: State<MyEditText?>,
    initialFocus: Boolean = true,
    isFocus: Boolean = true,
    useClipboardListener: Boolean = false,
    showResultRef: MutableState<Boolean>? = null,
    foldOnHostInput: Boolean = true,
    enabled: Boolean = true,
    onInitialTextSet: ((String) -> Unit)? = {}
) {
    val composeScope = rememberCoroutineScope()
    val context = LocalContext.current
    if (useClipboardListener) {
        val lastCopiedText = useStorage(lastCopiedTextStorage)
        val currentEnabled = rememberUpdatedState(enabled)
        // Keyed on the current edit text, so a new view instance registers again and the previous
        // registration is disposed.
        DisposableEffect(editTextRef.value) {
            val clipboardHelper = ClipboardTextManager(context)
            fun onCopiedText(copiedText: String) {
                val data = copiedText.trim()
                // Example: a copy of "  abc " becomes "abc"; it is dropped if the hook is disabled
                // or "abc" was already applied.
                if (data.isBlank() || !currentEnabled.value || data == lastCopiedText.value) {
                    return
                }
                editTextRef.value?.setText(data)
                if (initialFocus) {
                    editTextRef.value?.focus()
                }
                lastCopiedText.value = data
            }

            // Listener registration and the initial focus run on the main thread after a 100 ms
            // delay.
            composeScope.launch(Dispatchers.Main) {
                delay(100)
                clipboardHelper.clipboardManager.addPrimaryClipChangedListener(clipboardHelper.listener)
                val copiedTextListener: (String) -> Unit = { onCopiedText(it) }
                if (!clipboardHelper.items.contains(copiedTextListener)) {
                    clipboardHelper.items.add(copiedTextListener)
                }
                if (editTextRef.value != null && initialFocus) {
                    editTextRef.value?.focus()
                }
            }
            onDispose {
                // Only the platform clip listener is removed here.
                clipboardHelper.clipboardManager.removePrimaryClipChangedListener(clipboardHelper.listener)
            }
        }
    } else {
        LaunchedEffect(editTextRef.value) {
            composeScope.launch(Dispatchers.Main) {
                delay(100)
                if (editTextRef.value != null && initialFocus) {
                    editTextRef.value?.focus()
                }
            }
        }
    }

    // Whenever focus is requested and a result flag is given, the result panel is hidden.
    LaunchedEffect(showResultRef, isFocus) {
        if (showResultRef != null && isFocus) {
            showResultRef.value = false
        }
    }

    val shownState = LocalVm.current.useSelector {
        it.keyboardShown
    }
    // Right after the keyboard shows, window-shown events must not clear the focus for a while
    val isJustKeyboardShown = remember { mutableStateOf(false) }
    // Each time the keyboard shows, focus-clearing is suppressed for 3000 ms; hiding ends the
    // exemption at once.
    LaunchedEffect(shownState.value) {
        if (!shownState.value) {
            isJustKeyboardShown.value = false
            LogUtils.logVerbose("ImsWindowShown 解除聚焦豁免")
        } else {
            isJustKeyboardShown.value = true
            LogUtils.logVerbose("ImsWindowShown 聚焦豁免")
            delay(3000)
            isJustKeyboardShown.value = false
            LogUtils.logVerbose("ImsWindowShown 解除聚焦豁免")
        }
    }

    // composeScope is stable across recompositions, so the event collection starts once and ends
    // with the composition.
    LaunchedEffect(composeScope) {
        val yims = YIMS.getInstance()
        val eventEmitter = yims.eventEmitter

        eventEmitter.flowOf<ImsWindowShown>(ImsWindowShown::class.java)
            .onEach {
                if (editTextRef.value != null) {
                    val lastCommitInfo = yims.editorInstance.lastCommitInfo
                    val pastTime = (System.currentTimeMillis() - lastCommitInfo.timestamp)
                    // Example: an event 50 ms after a commit keeps focus; one 500 ms after, with
                    // the window already shown and no exemption, clears it.
                    if (pastTime > 100 && it.isAlreadyShown && !isJustKeyboardShown.value) {
                        editTextRef.value?.clearFocus()
                        // Folding the result panel on host input is optional; focus is cleared
                        // either way.
                        if (foldOnHostInput) {
                            showResultRef?.value = false
                        }
                        LogUtils.logVerbose("ImsWindowShown 事件导致取消展示")
                    } else {
                        LogUtils.logInfo("来源于 session 提交的 input 变更")
                    }
                }
            }.launchIn(composeScope)
    }
}

/** useVirtualInitialFocus under the name the AI panels call it by. */
@Composable
fun EnableVirtualInitialFocus(
    editTextRef: State<MyEditText?>,
    initialFocus: Boolean = true,
    isFocus: Boolean = true,
    useClipboardListener: Boolean = false,
    showResultRef: MutableState<Boolean>? = null,
    foldOnHostInput: Boolean = true,
) = useVirtualInitialFocus(editTextRef, initialFocus, isFocus, useClipboardListener, showResultRef, foldOnHostInput)
