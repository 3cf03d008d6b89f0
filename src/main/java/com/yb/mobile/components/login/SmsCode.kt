/*
 * Builds a phone-number and SMS-code login form in Compose. SmsCode owns the phone, code and
 * loading state, validates both fields, and hosts SmsSendBtn. SmsSendBtn runs a 60-second resend
 * countdown based on a send timestamp read through usePreference(smsTimestampPref). A send goes
 * through an SmsCodeRef object whose requestSmsCode runs the caller's onSendCheck and, only on
 * true, stores the new timestamp. The action button runs onAuthClick in a coroutine, showing a
 * spinner meanwhile and a toast on failure. sendSms is a suspend helper that calls the server on
 * the IO dispatcher and turns any failure into false.
 */
package com.yb.mobile.components.login

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.yb.ims.framework.PrefItem
import com.yb.ims.utils.LogUtils
import com.yb.mobile.ui.base.noRippleClickable
import com.yb.mobile.ui.theme.constants.C
import com.yb.mobile.ui.theme.constants.T
import com.yb.mobile.utils.AppManager
import com.yb.mobile.utils.compose.hooks.usePreference
import com.yb.mobile.utils.error.errorText
import com.yb.oneapi.youngboardserver.SendSmsCodeRequest
import com.yb.oneapi.youngboardserver.sendSmsCode

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.math.ceil

@Preview
@Composable
fun SmsCode(
    actionBtnText: String = "登录",
    phoneState: MutableState<String> = remember{ mutableStateOf("") },
    codeState: MutableState<String> = remember { mutableStateOf("") },
    onSendCheck: suspend SmsCodeRef.(String) -> Boolean = { true },
    onAuthClick: suspend (phone: String, code: String) -> Unit = { _, _ -> },
) {
    // The same timestamp state is passed to SmsSendBtn, so the countdown and this form share one
    // value; 0L means no send has been recorded.
    val lastTimeState = usePreference(smsTimestampPref)
    val isLoading = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // A phone is valid only when it has exactly 11 digits, e.g. "1380013800" with 10 digits keeps
    // both the auth and send buttons disabled.
    val isValidPhone = phoneState.value.let { it.length == 11 && it.all { c -> c.isDigit() } }
    val isValidCode = codeState.value.let { it.length == 6 && it.all { c -> c.isDigit() } }
    // Including isLoading blocks a second submit while onAuthClick is still running.
    val isValid = isValidPhone && isValidCode && !isLoading.value

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        TextField(
            value = phoneState.value,
            onValueChange = { if (it.length <= 11 && it.all { c -> c.isDigit() }) phoneState.value = it },
            modifier = Modifier
                .fillMaxWidth()
                .background(C.emeraldGreen, RoundedCornerShape(12.dp)),
            textStyle = T.spacedBody,
            placeholder = { Text("请输入11位手机号码") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
            singleLine = true,
            colors = FieldColor
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(C.emeraldGreen, RoundedCornerShape(12.dp)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            TextField(
                value = codeState.value,
                onValueChange = { if (it.length <= 6 && it.all { c -> c.isDigit() }) codeState.value = it },
                modifier = Modifier.weight(1f),
                textStyle = T.spacedBody,
                placeholder = { Text("六位验证码") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true,
                colors = FieldColor
            )
            Box(Modifier.padding(horizontal = 4.dp).size(0.5.dp, 20.dp).background(Color.Gray, RectangleShape))
            // The lambda reads phoneState.value when it runs, so the number checked is the one
            // present at send time, not at composition.
            SmsSendBtn(
                lastTimeState,
                isValidPhone,
                onSendCheck = { onSendCheck(phoneState.value) }
            )
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .noRippleClickable(isValid) {
                    scope.launch {
                        isLoading.value = true
                        try{
                            onAuthClick(phoneState.value,codeState.value)
                        }catch (e:Throwable){
                            LogUtils.logException(e)
                            AppManager.showToast(errorText("出错了，请稍后再试",e))
                        }
                        // Reached after both success and a caught error, so the spinner is cleared
                        // either way.
                        isLoading.value = false
                    }
                }
                .alpha(if (isValid) 1f else 0.5f)
                .background(C.primaryBlue, RoundedCornerShape(12.dp)),
            contentAlignment = Alignment.Center
        ) {
            if (isLoading.value) {
                CircularProgressIndicator(modifier = Modifier.size(24.dp), strokeWidth = 2.dp)
            } else {
                Text(actionBtnText, style = T.spacedBody)
            }
        }
    }
}

/**
 * Shows the send button and its countdown label; enabled only when isValid is true and at least 60
 * seconds have passed since lastTimeState.
 */
@SuppressLint("RememberReturnType")
@Composable
fun SmsSendBtn(
    lastTimeState: MutableState<Long>,
    isValid: Boolean,
    onSendCheck: suspend SmsCodeRef.() -> Boolean = { true },
) {
    val scope = rememberCoroutineScope()
    val isSending = remember { mutableStateOf(false) }

    // The remembered SmsCodeRef below is created once, so it reads isValid through this State to
    // see the latest value instead of the first one.
    val currentIsValid = rememberUpdatedState(isValid)
    val currentTime = remember { mutableLongStateOf(System.currentTimeMillis()) }
    val lastTime = lastTimeState.value

    // 当lastTime变化时，重新计算currentTime
    remember(lastTime) {
        // Without this, currentTime could be older than a freshly stored lastTime, making
        // currentTime - lastTime negative and the label show more than 60 seconds.
        currentTime.longValue = System.currentTimeMillis()
    }

    // 每秒更新currentTime的Effect
    LaunchedEffect(lastTime) {
        // Restarted whenever lastTime changes; while any timestamp is stored it refreshes
        // currentTime every second, which drives the countdown recompositions.
        while (lastTimeState.value > 0) {
            delay(1000)  // 每秒更新一次
            currentTime.longValue = System.currentTimeMillis()
        }
    }
    // Example: sent 15,200 ms ago gives 60,000 - 15,200 = 44,800, shown as ceil(44.8) = 45. With
    // lastTime 0 the value is hugely negative, so no countdown runs.
    val canSendInterval = 60_000L - (currentTime.longValue - lastTime)

    val counting = canSendInterval > 0
    val text = if (counting) {
        "重新发送(${ceil(canSendInterval / 1000F).toInt()})"
    } else {
        "发送验证码"
    }
    val currentEnabled = currentIsValid.value && !counting

    // Created once per composition slot; it reaches isSending, currentIsValid and lastTimeState
    // through their State objects, so it stays current without being recreated.
    val smsCodeRef = remember{
        object : SmsCodeRef {
            override fun requestSmsCode() {
                // The object itself is passed as receiver to onSendCheck, so the check can call
                // requestSmsCode or other SmsCodeRef members.
                val self = this
                LogUtils.logVerbose("尝试发送验证码："+isSending.value+" "+currentIsValid.value)
                // Drops the request while a send is pending or the phone is invalid, which stops
                // double taps from sending twice.
                if(isSending.value || !currentIsValid.value) return
                scope.launch {
                    isSending.value = true
                    try {
                        if(onSendCheck(self)) {
                            // The cooldown starts only when onSendCheck returns true; false or an
                            // exception leaves the button immediately usable again.
                            lastTimeState.value = System.currentTimeMillis()
                            AppManager.showToast("验证码已发送")
                        }
                    }catch (e:Throwable){
                        AppManager.showToast(errorText("出错了，请稍后再试",e))
                        LogUtils.logException(e)
                    }
                    // Cleared after both outcomes so the button can be used again.
                    isSending.value = false
                }
            }
        }
    }

    Box(
        modifier = Modifier
            .alpha(if (currentEnabled) 1f else 0.5f)
            .noRippleClickable(currentEnabled){
                smsCodeRef.requestSmsCode()
            }
            .height(48.dp)
            .padding(horizontal = 7.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text,
            modifier = Modifier.width(90.dp),
            style = T.spacedBody,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Preference key for the last successful send time, defaulting to 0L so no countdown shows before
 * the first send.
 */
val smsTimestampPref = PrefItem("sms_timestamp",0L)

/**
 * Fixed colours that ignore the enabled and error flags: white text, cursor and icons, a dimmed
 * white placeholder, and transparent background and indicator so the rounded green background
 * behind the fields shows through.
 */
val FieldColor = object : TextFieldColors {
    @Composable
    override fun leadingIconColor(enabled: Boolean, isError: Boolean): State<Color> =
        remember { mutableStateOf(Color.White) }

    @Composable
    override fun textColor(enabled: Boolean): State<Color> =
        remember { mutableStateOf(Color.White) }

    @Composable
    override fun labelColor(enabled: Boolean, error: Boolean, interactionSource: InteractionSource): State<Color> =
        remember { mutableStateOf(Color.White) }

    @Composable
    override fun indicatorColor(enabled: Boolean, isError: Boolean, interactionSource: InteractionSource): State<Color> =
        remember { mutableStateOf(Color.Transparent) }

    @Composable
    override fun placeholderColor(enabled: Boolean): State<Color> =
        remember { mutableStateOf(Color.White.copy(alpha = 0.7f)) }

    @Composable
    override fun trailingIconColor(enabled: Boolean, isError: Boolean): State<Color> =
        remember { mutableStateOf(Color.White) }

    @Composable
    override fun cursorColor(isError: Boolean): State<Color> =
        remember { mutableStateOf(Color.White) }

    @Composable
    override fun backgroundColor(enabled: Boolean): State<Color> =
        remember { mutableStateOf(Color.Transparent) }
}

/**
 * Suitable as an onSendCheck body. It never throws: every error is logged, shown as a toast and
 * reported as false, so the caller's catch is not reached for these errors.
 */
suspend fun sendSms(phone:String):Boolean{
    return try {
        val result = withContext(Dispatchers.IO){
            val request = SendSmsCodeRequest(phone)
            sendSmsCode(request) // 调用接口方法
        }
        // A null success counts as failure; the server's errorMsg is thrown so the catch below
        // shows it through errorText.
        if (result.success == true) {
            true
        } else {
            throw Exception(result.errorMsg)
        }
    }catch (e:Throwable){
        LogUtils.logException(e)
        AppManager.showToast(errorText("出错了，请稍后再试",e))
        false
    }
}
