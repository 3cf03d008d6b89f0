/*
 * Renders a one-row translation strip that translates typed Chinese text into a target language
 * the user picks, and passes the result on to the virtual input session. The target label is read
 * from the key-value preference store, clamped to commonLanguages, and written back whenever the
 * user picks another. It is then mapped through languageCodes into the request. Changes to the
 * text or the target both go through one LaunchedEffect, which either fires the wrapped request on
 * IO or clears the result when the text is blank. A second effect listens for MyEditText focus
 * events to decide whether the edit area is live or covered by a hint, and the close box on the
 * right sets the addition mode to None.
 */
package com.yb.ims.ui.addition.translation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview

import com.yb.ims.R
import com.yb.ims.components.VirtualInput
import com.yb.ims.components.RIcon
import com.yb.ims.components.test.ImeFocusChange
import com.yb.ims.components.test.MyEditText
import com.yb.ims.framework.MainPreference
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.theme.helper.scaleSp
import com.yb.ims.ui.LocalVm
import com.yb.ims.util.compose.resolveInitialText
import com.yb.ims.util.compose.useVirtualInitialFocus
import com.yb.ims.util.compose.useVirtualSession
import com.yb.ims.utils.LogUtils
import com.yb.mobile.biz.navigation.addition.AdditionMode
import com.yb.mobile.ui.base.noRippleClickable
import com.yb.mobile.utils.compose.hooks.useRequest
import com.yb.mobile.utils.compose.hooks.useState
import com.yb.oneapi.youngboardserver.AiInputGatewayResult
import com.yb.oneapi.youngboardserver.AiInputGenerateRequest
import com.yb.oneapi.youngboardserver.generate
import com.yb.ims.util.compose.useDebounce

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Maps each display label to the code sent as translateSourceLanguage or translateTargetLanguage;
 * a label missing here would give a null code. Only the source label "中" and the entries of
 * commonLanguages are ever looked up, and each of those has an entry.
 */
val languageCodes = mapOf(
    "中" to "zh",
    "英" to "en",
    "日" to "jp",
    "粤语" to "yue",
    "文言文" to "wyw",
    "西班牙语" to "spa",
    "韩" to "kor",
    "法" to "fra",
    "俄" to "ru",
    "泰" to "th",
    "阿拉伯" to "ara",
    "意大利" to "it",
    "葡萄牙" to "pt",
    "德" to "de",
    "波兰" to "pl",
    "希腊" to "el",
    "荷兰" to "nl",
    "丹麦" to "dan",
    "保加利亚" to "bul",
    "爱沙尼亚" to "est",
    "罗马尼亚" to "rom",
    "芬兰" to "fin",
    "捷克" to "cs",
    "匈牙利" to "hu",
    "斯洛文尼亚" to "slo",
    "瑞典" to "swe",
    "繁" to "cht",
    "越南" to "vie",
)

/**
 * Labels offered in the picker, in display order. A stored label outside this list is neither
 * shown nor sent, because the page falls back to the default label instead.
 */
val commonLanguages = listOf("英", "日", "韩", "俄", "繁", "文言文", "粤语")

/**
 * Keeps the input text, the chosen target, the latest response and the keyboard flag as local
 * Compose state, so all of them are rebuilt when the page leaves composition; only the target
 * label is kept across that, through the preference store.
 */
@Composable
@Preview
fun TranslationPage() {
    val model = LocalVm.current
    // 从偏好里读取用户的语言
    val defaultLang = "英"
    // Falls back to the default both when decodeString yields null and when reading the store
    // throws.
    val savedLang = try {
        MainPreference.getKv().decodeString("TRANSLATION_LANG", defaultLang) ?: defaultLang
    } catch (e: Exception) {
        defaultLang // 防止转换异常导致崩溃
    }
    // The lambda writes each newly set label under the same key read above, so the choice is
    // restored the next time the page is composed.
    val (selectedLangState, setSelectedLangState) = useState(savedLang) { newLang ->
        // 用户修改语言后保存到kv存储中
        MainPreference.getKv().encode("TRANSLATION_LANG", newLang)
    }
    // Clamps the stored label to commonLanguages. For example, a stored "德" is not in the list, so
    // "英" is shown and sent, while the stored value stays "德" until the user picks again.
    // rememberUpdatedState lets the request block read the current choice through .value rather
    // than a value captured earlier.
    val selectedLang = rememberUpdatedState(
        if (commonLanguages.indexOf(selectedLangState)  != -1) {
            selectedLangState
        } else {
            defaultLang
        }
    )
    // Switches the middle slot between the language picker and the text input.
    var isSelectingLang by remember { mutableStateOf(false) }
    // Passed to VirtualInput together with boardState; the translation effect below restarts
    // whenever its value changes.
    val textState = remember { mutableStateOf(resolveInitialText()) }
    val textInput by textState
    val boardState = remember { mutableStateOf<MyEditText?>(null) }

    val requestScope = rememberCoroutineScope()
    // translationRes is read as a state whose data carries the gateway response, and
    // requestTranslation runs the block below in requestScope.
    val (
        translationRes,
        requestTranslation
    ) = useRequest(requestScope) {
        // The call runs on IO. Text and target are read when the block runs, not when it is
        // declared, so a delayed call sends the latest input and the latest target.
        withContext(Dispatchers.IO) {
            LogUtils.logInfo("发起翻译 agent 请求 ${textInput.trim()}")
            generate(
                AiInputGenerateRequest(
                    appId = "YOUR_AGENT_ID",
                    appType = "chat",
                    scene = "",
                    input = textInput.trim(),
                    translateSourceLanguage = languageCodes["中"],
                    translateTargetLanguage = languageCodes[selectedLang.value]
                )
            )
        }
    }
    // The effect below always goes through this wrapper instead of calling requestTranslation
    // directly.
    val (requestTranslationDebounce, _) = useDebounce {
        requestTranslation()
    }

    // Restarts on every text or target change. Whitespace-only input counts as empty: it sends
    // nothing and replaces the response data with a new AiInputGatewayResult, so the previous
    // translation is no longer passed to the session.
    LaunchedEffect(textInput, selectedLang.value) {
        LogUtils.logInfo("AskSearch textInput: $textInput")
        if (textInput.trim().isNotEmpty()) {
            requestTranslationDebounce()
        } else {
            translationRes.value =
                translationRes.value.copy(data = AiInputGatewayResult(true, null, ""))
        }
    }

    val imeFocusChangeEvts = MyEditText.eventEmitter
    val scope = rememberCoroutineScope()
    val isShowSystemKeyboard = remember { mutableStateOf(false) }
    // Each ImeFocusChange event recomputes the flag from whether any MyEditText currently holds
    // focus, so the flag follows actual focus rather than flipping on every event.
    LaunchedEffect(imeFocusChangeEvts) {
        imeFocusChangeEvts
            .flowOf(ImeFocusChange::class.java)
            .onEach {
                isShowSystemKeyboard.value = MyEditText.focusedEditText != null
            }
            .launchIn(scope)
    }

    // Hands the same boardState holder that VirtualInput receives below to useVirtualInitialFocus.
    useVirtualInitialFocus(boardState)

    // On every recomposition, passes the keyboard flag and the trimmed translation to the session;
    // the translation is null while the response has no data.
    useVirtualSession(isShowSystemKeyboard.value, translationRes.value.data?.result?.trim())
    // Fixed-height bar, with a weighted content area on the left and a fixed-width close box on
    // the right.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(scaleDp(66))
            .background(
                YTheme.getColor("bgAddition"),
                RectangleShape
            ),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        Row(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .padding(start = scaleDp(14), top = scaleDp(10))
                .background(
                    YTheme.getColor("surfaceAddition"),
                    RoundedCornerShape(scaleDp(12))
                )
                .padding(scaleDp(6)),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // Language chip that shows Chinese as the source and the clamped target; tapping it
            // opens or closes the picker.
            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .background(
                        YTheme.getColor("bg"),
                        RoundedCornerShape(scaleDp(8))
                    )
                    .padding(scaleDp(4))
                    .noRippleClickable(onClick = {
                        isSelectingLang = !isSelectingLang
                    }),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    "中",
                    color = YTheme.getColor("text"),
                    fontSize = scaleSp(11),
                    fontFamily = YTheme.getFontFamily(),
                    lineHeight = scaleSp(18)
                )
                RIcon(
                    R.drawable.ic_exchange_24,
                    "修改语言",
                    Modifier
                        .padding(scaleDp(2))
                        .size(scaleDp(12)),
                    YTheme.getColor("icon"),
                )
                Text(
                    selectedLang.value,
                    color = YTheme.getColor("text"),
                    fontSize = scaleSp(11),
                    fontFamily = YTheme.getFontFamily(),
                    lineHeight = scaleSp(18)
                )
            }
            Spacer(Modifier.width(scaleDp(6)).fillMaxHeight())
            // While the picker is open, it takes the place of the input area, so the text field is
            // not composed.
            if (isSelectingLang) {
                LazyRow(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .clip(RoundedCornerShape(scaleDp(8))),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Highlights the current target with primary colours. Picking a label stores
                    // it through the setter, which also persists it, and closes the picker so the
                    // input comes back.
                    items(commonLanguages.size) { idx ->
                        val lang = commonLanguages[idx]
                        Row(
                            modifier = Modifier
                                .padding(end = scaleDp(6))
                                .fillMaxHeight()
                                .background(
                                    YTheme.getColor(if (selectedLang.value == lang) "primary" else "bg"),
                                    RoundedCornerShape(scaleDp(8))
                                )
                                .padding(scaleDp(4))
                                .noRippleClickable(onClick = {
                                    setSelectedLangState(lang)
                                    isSelectingLang = false
                                }),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Each entry repeats the fixed source label, so it reads as a
                            // source-to-target pair.
                            Text(
                                "中",
                                color = YTheme.getColor(if (selectedLang.value == lang) "textOnPrimary" else "text"),
                                fontSize = scaleSp(11),
                                fontFamily = YTheme.getFontFamily(),
                                lineHeight = scaleSp(18)
                            )
                            RIcon(
                                R.drawable.ic_exchange_24,
                                "",
                                Modifier
                                    .padding(scaleDp(2))
                                    .size(scaleDp(12)),
                                YTheme.getColor(if (selectedLang.value == lang) "textOnPrimary" else "icon"),
                            )
                            Text(
                                lang,
                                color = YTheme.getColor(if (selectedLang.value == lang) "textOnPrimary" else "text"),
                                fontSize = scaleSp(11),
                                fontFamily = YTheme.getFontFamily(),
                                lineHeight = scaleSp(18)
                            )
                        }
                    }
                }
            } else {
                // VirtualInput stays composed here at all times. While no MyEditText has focus, a
                // hint box is drawn over it at full size and asks the user to tap the field.
                Box (
                    modifier = Modifier.weight(1f).fillMaxHeight(),
                    contentAlignment = Alignment.TopStart
                ) {
                    VirtualInput(
                        textState,
                        boardState,
                        onFocusChange = {  }
                    )
                    if (!isShowSystemKeyboard.value) {
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(
                                    YTheme.getColor("surface"),
                                    RectangleShape
                                )
                                ,
                            contentAlignment = Alignment.TopStart
                        ) {
                            Text(
                                "请点击输入框继续输入",
                                Modifier.align(Alignment.CenterStart),
                                color = YTheme.getColor("textPrimary")
                            )
                        }
                    }
                }

            }
        }
        // 关闭占位
        Box(
            modifier = Modifier
                .width(scaleDp(48))
                .fillMaxHeight()
                .noRippleClickable {
                    // Closing is done only by setting additionMode to None on the shared model's
                    // state; nothing on this page is reset first.
                    model.updateState {
                        it.copy(additionMode = AdditionMode.None)
                    }
                },
            contentAlignment = Alignment.TopStart
        ) {
            Icon(
                painterResource(R.drawable.ic_close),
                "关闭",
                Modifier
                    .padding(top = scaleDp(6))
                    .size(scaleDp(16))
                    .align(Alignment.Center),
                YTheme.getColor("icon")
            )
        }
    }
}
