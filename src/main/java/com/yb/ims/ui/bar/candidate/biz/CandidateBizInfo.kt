/*
 * Connects candidate bizInfo tags to the extra panels. clickBizLink turns a tapped tag into an
 * AdditionMode on the shared view model, after checking login first; if that check fails, it
 * returns without changing anything. useInputCtxUpdate works the other way: it tells Rime which
 * tags to suppress while a matching panel or the candidate grid is open. It does this with two
 * chained effects. The first derives two flags from view-model state. The second runs only when
 * those flags change, serialises the ignored list to JSON and writes it into Rime's input context.
 */
package com.yb.ims.ui.bar.candidate.biz

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.yb.ims.core.YIMS
import com.yb.ims.framework.util.serialization.yJson
import com.yb.ims.ime.core.Rime
import com.yb.ims.ui.LocalVm
import com.yb.ims.utils.LogUtils
import com.yb.mobile.biz.navigation.addition.AdditionMode
import com.yb.mobile.biz.navigation.imspage.YBoardImsPage
import com.yb.mobile.store.login.requireLogin
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

/**
 * 处理候选词的bizInfo点击, 需登录后打开对应的附加面板
 */
fun clickBizLink(bizInfo: String, text: String) {
    val vm = YIMS.getInstance().viewModel
    // Branch order matters: a tag containing both "askAI/stock" and "jingqu" takes the stock
    // branch.
    when {
        bizInfo == "searchByEmoticon" -> {
            if(!YIMS.getInstance().requireLogin(2)) return
            vm.update { it.copy(additionMode = AdditionMode.Emoticons(text)) }
        }
        bizInfo.contains("askAI/stock") -> {
            if(!YIMS.getInstance().requireLogin(2)) return
            // The text is passed only for the exact tag, so "askAI/stock/abc" opens Ask with null.
            vm.update { it.copy(additionMode = AdditionMode.Ask(text.takeIf { bizInfo == "askAI/stock" })) }
        }
        // This catches tags like "jingqu" or "askAI/jingqu" with no trailing slash, and it opens
        // Ask with the candidate text.
        bizInfo.contains("jingqu") && !bizInfo.contains("askAI/jingqu/") -> {
            if(!YIMS.getInstance().requireLogin(2)) return
            vm.update { it.copy(additionMode = AdditionMode.Ask(text)) }
        }
        bizInfo.contains("askAI/jingqu/") -> {
            if(!YIMS.getInstance().requireLogin(2)) return
            // For example, "askAI/jingqu/foo" becomes "foo", and that parameter is used instead of
            // the candidate text.
            val lastParam = bizInfo.replace("askAI/jingqu/", "")
            vm.update { it.copy(additionMode = AdditionMode.Ask(lastParam)) }
        }
        else -> {
           LogUtils.logVerbose("clickBizLink unvaild bizInfo: $bizInfo")
        }
    }
}


@Composable
fun useInputCtxUpdate() {
    val vm = LocalVm.current
    val additionModeState = vm.useSelector { it.additionMode }
    val imsPageState = vm.useSelector { it.imsPage }
    // 需要告知rime忽略的bizInfo状态
    val bizInfoSearchEmoticonIgnored = remember { mutableStateOf(false) } //AI表情
    // Both flags are remembered across recompositions, so the second effect restarts only when a
    // flag's value actually flips.
    val bizInfoAskSearchIgnored = remember { mutableStateOf(false) } //AI问答相关

    LaunchedEffect(additionModeState.value, imsPageState.value) {
        // 进入表情模式或候选框模式时, 忽略bizInfo: searchByEmoticon
        bizInfoSearchEmoticonIgnored.value =
            additionModeState.value is AdditionMode.Emoticons || imsPageState.value == YBoardImsPage.CandidateGrid
        // 进入问ai模式或候选框模式时, 忽略bizInfo: askAI/predict和askAI/stock
        bizInfoAskSearchIgnored.value =
            additionModeState.value is AdditionMode.Ask || imsPageState.value == YBoardImsPage.CandidateGrid
    }

    LaunchedEffect(bizInfoSearchEmoticonIgnored.value, bizInfoAskSearchIgnored.value) {
        // 更新bizInfoIgnored给rime
        val trigger = mutableListOf<String>()
        if (bizInfoSearchEmoticonIgnored.value) {
            trigger.add("searchByEmoticon")
        }
        if (bizInfoAskSearchIgnored.value) {
            trigger.addAll(
                listOf(
                    "askAI/predict",
                    "askAI/stock"
                )
            )
        }

        // With both flags true, this gives ["searchByEmoticon","askAI/predict","askAI/stock"].
        // With both false, an empty array is sent.
        val bizInfoIgnored = yJson.encodeToString(ListSerializer(String.serializer()), trigger)
        Rime.updateInputCtx("bizInfoIgnored", bizInfoIgnored)
        LogUtils.logVerbose("updateInputCtx bizInfoIgnored: $trigger")
    }
}
