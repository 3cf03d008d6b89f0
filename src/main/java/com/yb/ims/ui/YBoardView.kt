/*
 * Builds the root input-method view. It reads keyboard state from the view model in LocalVm and
 * shows a privacy-consent screen until consent is stored. After that it shows one full page chosen
 * from imsPage, or by default the candidate bar and keyboard with their touch and voice popups.
 * Side effects mirror Rime engine events into its instance state, force that state to ready after
 * a timeout, and move chat apps back to the keyboard page when the window is shown again. A toast
 * and whatever composable sits in LocalPopup are drawn last, above every page.
 */
package com.yb.ims.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onPlaced
import com.yb.ims.R
import com.yb.ims.components.EmptyView
import com.yb.ims.core.ImsWindowShown
import com.yb.ims.core.YBoardState
import com.yb.ims.core.YBoardViewModel
import com.yb.ims.core.YIMS
import com.yb.ims.ime.core.Rime
import com.yb.ims.network.chatAppPackageNames
import com.yb.ims.theme.modifier.keyboardBackground
import com.yb.ims.ui.addition.YBoardAddition
import com.yb.ims.ui.bar.YBoardBar
import com.yb.ims.ui.bar.candidate.biz.useInputCtxUpdate
import com.yb.ims.ui.float_.YBoardToast
import com.yb.ims.ui.imspage.PrivacyView
import com.yb.ims.ui.imspage.YBoardEmoji
import com.yb.ims.ui.imspage.YBoardEmoticonSearch
import com.yb.ims.ui.imspage.allai.AllAiPage
import com.yb.ims.ui.imspage.asksearch.AskAiPage
import com.yb.ims.ui.imspage.candidate.YBoardCandidatePage
import com.yb.ims.ui.imspage.debug.DebugPage
import com.yb.ims.ui.imspage.deepseek.DeepseekPage
import com.yb.ims.ui.imspage.kaomoji.KaomojiPage
import com.yb.ims.ui.imspage.lightboard.LightBoardPage
import com.yb.ims.ui.imspage.links.Links
import com.yb.ims.ui.imspage.menu.YBoardKbdSelection
import com.yb.ims.ui.imspage.menu.YBoardMenu
import com.yb.ims.ui.imspage.myemoticons.MyEmoticons
import com.yb.ims.ui.imspage.skin.YBoardSkin
import com.yb.ims.ui.imspage.toolbar.ToolbarDiy
import com.yb.ims.ui.keyboard.YBoardKeyboard
import com.yb.ims.ui.keyboard.popup.YKeyTouchPopup
import com.yb.ims.ui.keyboard.popup.voice.YBoardAsrPopup
import com.yb.ims.utils.LogUtils
import com.yb.mobile.biz.navigation.addition.AdditionMode
import com.yb.mobile.biz.navigation.imspage.YBoardImsPage
import com.yb.mobile.utils.AppManager
import com.yb.mobile.utils.compose.useMultiProcessSync
import com.yb.ims.framework.util.multiprocess.MultiProcessDataSync
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Fallback view model, used when no provider supplies one.
 */
val LocalVm = compositionLocalOf { YBoardViewModel(YBoardState()) }
/**
 * Mutable slot for an overlay composable; null means no custom popup. Callers set value to show
 * one, and YBoardCustomPopup draws it.
 */
val LocalPopup = compositionLocalOf { mutableStateOf<(@Composable () -> Unit)?>(null) }

@Composable
fun YBoardCustomPopup() {
    // Reading value subscribes this composable, so setting or clearing the slot recomposes the
    // overlay.
    val items = LocalPopup.current.value
    items?.invoke()
}

/**
 * Placeholder that fills the keyboard background with a loading image and title.
 */
@Composable
private fun LoadingView(ims: YIMS) {
    EmptyView(
        modifier = Modifier.keyboardBackground(),
        imageResId = R.drawable.ic_empty_loading,
        title = "初始化…，请稍候"
    )
}

@Composable
fun YBoard(ims: YIMS) {
    val vm = LocalVm.current
    // Treated as a count: any value above zero counts as inputting in the addition check below.
    val isInput by vm.useSelector { it.keyboardInputting }
    val additionMode by vm.useSelector { it.additionMode }
    val imsPage by vm.useSelector { it.imsPage }
    // Cast so the generic sync helper accepts it. Only a value equal to true passes the consent
    // check, so null or false shows the privacy screen.
    val privacyAgreed by useMultiProcessSync(AppManager.privacyAgreed as MultiProcessDataSync<Any>)

    // 监听引擎初始化状态
    val rimeInstanceState by Rime.mInstanceState.collectAsState()

    // Keyed on Unit, so it subscribes once while YBoard is in the composition and cancels on
    // leaving. Every RimeInstanceState event is copied into mInstanceState, which
    // rimeInstanceState above collects.
    DisposableEffect(Unit) {
        val disposer = Rime.events
            .flowOf(Rime.RimeInstanceState::class.java)
            .onEach {
                Rime.mInstanceState.value = it
            }
            .launchIn(Rime.events.scope)
        onDispose {
            disposer.cancel()
        }
    }

    // 引擎初始化兜底
    LaunchedEffect(Unit) {
        // The state is read once, when the effect starts. If it is not STARTUP_DONE by then, the
        // state is forced to STARTUP_DONE after 5000 ms, whether or not the engine has sent that
        // event.
        if (rimeInstanceState != Rime.RimeInstanceState.STARTUP_DONE) {
            delay(5000)
            Rime.mInstanceState.value = Rime.RimeInstanceState.STARTUP_DONE
        }
    }

    // 监听窗口显示
    DisposableEffect(imsPage) {
        // Keyed on imsPage, so each page change cancels the old listener and subscribes again with
        // the new page captured. The addition reset below also reruns on every page change.
        val eventEmitter = YIMS.instance?.eventEmitter
        val windowShownJob = eventEmitter?.let { emitter ->
            emitter.flowOf(ImsWindowShown::class.java).onEach {
                if (imsPage.focusBack) {
                    val editInfo = vm.state.value.editorInfo
                    // Example: the page has focusBack, the editor package contains an entry of
                    // chatAppPackageNames, and the event reports isAlreadyShown, so the page
                    // returns to Keyboard. A null package never matches, because contains yields
                    // null and is compared with true.
                    if (editInfo?.packageName.let { chatAppPackageNames.any { pkg -> it?.contains(pkg) == true } } && it.isAlreadyShown) {
                        vm.update { state ->
                            state.copy(imsPage = YBoardImsPage.Keyboard)
                        }
                    }
                }
            }.launchIn(emitter.scope)
        }
        // The addition panel is cleared only when the mode is neither kept for the next input nor
        // alive while idle, and the current page disallows additions.
        if (!additionMode.keepWhenNextInput && !additionMode.aliveWhenNotInputting && !imsPage.allowAddition)
            vm.update {
                it.copy(additionMode = AdditionMode.None)
            }
        onDispose {
            windowShownJob?.cancel()
        }
    }

    Box(
        modifier = Modifier, contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize().align(Alignment.BottomStart)
        ) {
            when {
                privacyAgreed != true -> {
                    PrivacyView {
                        // Stores consent first, then starts services. The synced value then
                        // recomposes this view past the branch.
                        AppManager.privacyAgreed.setData(true)
                        AppManager.initServices()
                    }
                    // Non-local return through the inline Column and Box lambdas. It leaves YBoard
                    // itself, so the toast and custom popup are skipped while consent is pending.
                    return
                }
            }

            useInputCtxUpdate()

            if (additionMode.aliveWhenNotInputting) {
                LogUtils.e("[YBoardView] keepWhenNotInputting: $additionMode")
            }

            // Example: isInput 0 with a mode that is not alive while idle shows nothing. Either
            // condition passes only if the page allows additions.
            if ((isInput > 0 || additionMode.aliveWhenNotInputting) && imsPage.allowAddition) {
                YBoardAddition(additionMode)
            }

            // Each listed page replaces the bar and keyboard. Any page not listed, Keyboard
            // included, falls through to else.
            when (val page = imsPage) {
                is YBoardImsPage.AllAi -> {
                    AllAiPage(page)
                }

                is YBoardImsPage.AskSearch -> {
                    AskAiPage(page)
                }

                is YBoardImsPage.Link -> {
                    Links(page)
                }

                is YBoardImsPage.KbdSelection -> {
                    YBoardKbdSelection()
                }

                is YBoardImsPage.Menu -> {
                    YBoardMenu()
                }

                is YBoardImsPage.ToolbarDiy -> {
                    ToolbarDiy()
                }

                is YBoardImsPage.Emoji -> {
                    YBoardEmoji()
                }

                is YBoardImsPage.Skin -> {
                    YBoardSkin()
                }

                is YBoardImsPage.MyEmoticons -> {
                    MyEmoticons()
                }

                is YBoardImsPage.MyEmoticonsSearch -> {
                    YBoardEmoticonSearch()
                }

                is YBoardImsPage.LightBoard -> {
                    LightBoardPage()
                }

                is YBoardImsPage.Kaomoji -> {
                    KaomojiPage()
                }

                is YBoardImsPage.Deepseek -> {
                    DeepseekPage(page)
                }

                is YBoardImsPage.Debug -> {
                    DebugPage()
                }

                is YBoardImsPage.CandidateGrid -> {
                    YBoardCandidatePage()
                }

                else -> Box(modifier = Modifier
                    .keyboardBackground("transparent")
                    .onPlaced {
                        // Stores the keyboard area's root-coordinate bounds on each placement for
                        // the popup view model.
                        vm.popupViewModel.popupBounds.value = it.boundsInRoot()
                    }, contentAlignment = Alignment.TopStart) {
                    Column(
                        modifier = Modifier, verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        YBoardBar()
                        YBoardKeyboard()
                    }
                    // Declared after the Column in the same Box, so both popups paint over the bar
                    // and keyboard.
                    YKeyTouchPopup()
                    YBoardAsrPopup()
                }
            }
        }

        // Placed after the Column in the outer Box, so the toast overlays every page. The custom
        // popup is drawn last and is topmost.
        YBoardToast()

        YBoardCustomPopup()
    }
}
