/*
 * Builds a phone-number SMS login screen in which every login path requires acceptance of the
 * terms first. LoginContainer draws the gradient backdrop and an optional exit row, then places
 * the caller's content in a centered column. LoginScreen holds two pieces of state:
 * privacyAccepted, and a pending action. Sending a code, submitting, or tapping a third-party icon
 * before acceptance stores that attempt as the pending action and opens the dialog; tapping agree
 * runs it and sets privacyAccepted. A listener on loginUserStore finishes the activity once user
 * data with an id is stored, which is how a successful phoneLogin closes the screen.
 */
package com.yb.mobile.ui.login

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.yb.ims.framework.util.getDeviceId
import com.yb.ims.utils.LogUtils
import com.yb.mobile.R
import com.yb.mobile.activity.bind.mobile.useSmsRequest
import com.yb.mobile.components.login.SmsCode
import com.yb.mobile.components.login.SmsCodeRef
import com.yb.mobile.components.style.button
import com.yb.mobile.components.style.dialog
import com.yb.mobile.store.login.LoginExtraInfo
import com.yb.mobile.store.login.loginUserStore
import com.yb.mobile.ui.base.noRippleClickable
import com.yb.mobile.ui.theme.Constants
import com.yb.mobile.ui.theme.constants.AppColors
import com.yb.mobile.ui.theme.constants.AppTextStyles
import com.yb.mobile.utils.AppManager
import com.yb.oneapi.youngboardserver.LoginGatewayRequest
import com.yb.oneapi.youngboardserver.newLogin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Content runs in ColumnScope, so callers can use Modifier.weight spacers to split the height left
 * below the top row.
 */
@Composable
fun LoginContainer(
    activity: Activity,
    showExit: Boolean = true,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The spread operator passes AppColors.gradientStops as the vararg color stops of the
    // gradient.
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .background(
                    Brush.linearGradient(*AppColors.gradientStops),
                ),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The whole 64dp row finishes the activity on tap when showExit is true. When it is
        // false, the icon is hidden and a tap does nothing.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .noRippleClickable {
                        if (showExit) {
                            activity.finish()
                        }
                    }
                    .height(64.dp)
                    .padding(horizontal = Constants.screenPadding),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The row keeps its 64dp height whether or not the icon is drawn, so the content below
            // stays in the same place.
            if (showExit) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_close),
                    contentDescription = "",
                    modifier =
                        Modifier
                            .size(15.dp)
                            .alpha(0.65F),
                    tint = Color.Unspecified,
                )
            }
        }
        // fillMaxSize here takes the height left after the 64dp row is measured; when the content
        // uses weighted spacers, they absorb all free space and Center has no visible effect.
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(horizontal = 28.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            content()
        }
    }
}

@Composable
fun LoginScreen(
    activity: Activity,
    login: (typ: String) -> Unit,
) {
    // Each key selects the icon in the loop below and is also the string passed to login; list
    // order gives the left-to-right icon order.
    val otherLoginLogics =
        listOf(
            "douyin" to { login("douyin") },
            "weibo" to { login("weibo") },
            "alipay" to { login("alipay") },
        )
    // This scope is tied to LoginScreen's composition and launches suspend work from click
    // handlers, which are not suspend functions.
    val scope = rememberCoroutineScope()
    // Action to resume once the terms are accepted; a non-null value shows the privacy dialog.
    var showPrivacyDialog: (() -> Unit)? by remember { mutableStateOf(null) }
    // Held with remember, so it starts false each time the screen enters composition.
    var privacyAccepted by remember { mutableStateOf(false) }
    // sendRes exposes the latest send response through .value, and sendReq(phone) starts a send
    // whose result is awaited below.
    val (sendRes, sendReq) = useSmsRequest()

    // Registers once per entry into composition; onDispose calls the returned unbind so the
    // listener does not outlive the screen. The !! throws if loginUserStore is null.
    DisposableEffect(Unit) {
        val unbind =
            loginUserStore!!.addListener {
                // Only data with a non-null id closes the screen; null data or a missing id is
                // ignored.
                if (it?.id != null) {
                    activity.finish()
                }
            }
        onDispose {
            unbind()
        }
    }

    // Rebuilt only when the sendRes object changes; sendRes.value is read at call time, so the
    // newest authCode is used.
    val phoneLogin: suspend (phone: String, code: String) -> Unit =
        remember(sendRes) {
            { phone: String, code: String ->
                run {
                    // The device id is read on the caller's dispatcher before the network call
                    // moves to IO.
                    val deviceId = getDeviceId()
                    val result =
                        withContext(Dispatchers.IO) {
                            // Null when no code has been sent yet or the send response had no
                            // data, and then it is sent as a null smsCodeToken.
                            val authCode = sendRes.value.data?.authCode
                            val extraInfo = LoginExtraInfo().toString()
                            newLogin(
                                LoginGatewayRequest(
                                    accountType = "mobile",
                                    deviceId = deviceId,
                                    mobile = phone,
                                    smsCode = code,
                                    smsCodeToken = authCode,
                                    extInfo = extraInfo,
                                ),
                            )
                        }
                    // A null success counts as failure. If success is true but result is null, the
                    // !! below throws.
                    if (result.success == true) {
                        // Storing the user fires the listener registered above, which finishes the
                        // activity when the id is non-null.
                        loginUserStore!!.setData(result.result!!)
                        AppManager.showToast("手机号登录成功")
                    } else {
                        // On failure the screen stays open; the error is only logged and a toast
                        // is shown.
                        LogUtils.logDebug("phoneLogin failed: ${result.errorMsg}")
                        AppManager.showToast("手机号登录失败")
                    }
                }
            }
        }

    // Returns true once the code is sent. The SmsCodeRef receiver lets a deferred retry call
    // requestSmsCode on the same component. privacyAccepted is a delegated state read, so the
    // remembered lambda still sees its current value.
    val sendCodeAction: suspend SmsCodeRef.(phone: String) -> Boolean =
        remember(sendReq) {
            {
                if (privacyAccepted) {
                    // await suspends until the send request completes.
                    val res = sendReq(it).await().data
                    if (res?.success == true) {
                        true
                    } else {
                        // A failed or empty response is reported by throwing; with a null response
                        // the exception message is null.
                        throw Exception(res?.errorMsg)
                    }
                } else {
                    // Returns false so no code is sent now; the stored action asks the same
                    // SmsCode to request again after agreement.
                    showPrivacyDialog = {
                        requestSmsCode()
                    }
                    false
                }
            }
        }

    // Not remembered, so a new lambda is created on every recomposition.
    val onSubmit: suspend (phone: String, code: String) -> Unit =
        { phone: String, code: String ->
            if (privacyAccepted) {
                phoneLogin(phone, code)
            } else {
                // The stored action keeps the phone and code entered at submit time and launches
                // phoneLogin in scope, because the dialog's click handler cannot suspend.
                showPrivacyDialog = {
                    scope.launch {
                        phoneLogin(phone, code)
                    }
                }
            }
        }

    // With showExit false there is no close icon and tapping the top row does nothing.
    LoginContainer(activity = activity, showExit = false) {
        // The spacer weights 0.5, 0.5, 1 and 0.4 sum to 2.4 and split the free height; with 240dp
        // free they get 50, 50, 100 and 40dp.
        Spacer(modifier = Modifier.weight(0.5F))
        Text(
            text = "手机号验证码登录",
            modifier = Modifier.padding(top = 4.dp),
            style = AppTextStyles.displayText,
        )
        Text(
            text = "未注册的手机号验证后将自动创建新账户",
            modifier = Modifier.padding(top = 6.dp),
            style = AppTextStyles.softText,
        )
        Spacer(modifier = Modifier.weight(0.5F))
        SmsCode(onSendCheck = sendCodeAction, onAuthClick = onSubmit)

        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Each click flips the value, so unlike a usual radio button it can be cleared again.
            RadioButton(
                selected = privacyAccepted,
                onClick = { privacyAccepted = !privacyAccepted },
                modifier = Modifier.scale(0.8F),
                colors = RadioButtonDefaults.colors(selectedColor = AppColors.primaryBlueAlt, unselectedColor = Color.Unspecified),
            )
            // fromHtml turns each anchor into a link styled in primaryBlueAlt; with a null
            // interaction listener, taps use the default URL handling.
            Text(
                text =
                    AnnotatedString.fromHtml(
                        """我已阅读并同意<a href="https://www.legal.example/terms-list.html?type=SERVICE_AGREEMENT">《服务协议》</a>""" +
                            """及<a href="https://www.legal.example/terms-list.html?type=PRIVACY_AGREEMENT">《隐私政策》</a>""",
                        TextLinkStyles(style = SpanStyle(color = AppColors.primaryBlueAlt)),
                        null,
                    ),
                style = AppTextStyles.spacedBody,
            )
        }
        Spacer(modifier = Modifier.weight(1F))
        Text(
            text = "其它登录方式",
            modifier = Modifier.padding(bottom = 18.dp),
            color = Color(0xFF83858B),
            fontSize = 12.sp,
            lineHeight = 18.sp,
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
        ) {
            // The loop variable login shadows the login parameter, so login() below calls the
            // pair's lambda.
            for ((typ, login) in otherLoginLogics) {
                // Keys without a branch fall back to the wechat drawable.
                Image(
                    painter =
                        painterResource(
                            id =
                                when (typ) {
                                    "wechat" -> R.drawable.ic_login_wechat
                                    "weibo" -> R.drawable.ic_login_weibo
                                    "alipay" -> R.drawable.ic_login_alipay
                                    "douyin" -> R.drawable.ic_login_douyin
                                    else -> R.drawable.ic_login_wechat
                                },
                        ),
                    contentDescription = "",
                    modifier =
                        Modifier
                            .padding(horizontal = 18.dp)
                            .size(30.dp)
                            .noRippleClickable {
                                // When accepted, the login runs in a launched coroutine; otherwise
                                // the lambda itself becomes the pending action and runs directly
                                // from the agree handler.
                                if (privacyAccepted) {
                                    scope.launch {
                                        login()
                                    }
                                } else {
                                    showPrivacyDialog = login
                                }
                            },
                )
            }
        }
        Spacer(modifier = Modifier.weight(0.4F))
    }

    // The dialog exists only while a pending action is stored, so clearing the action is what
    // closes it.
    if (showPrivacyDialog != null) {
        // Back press or an outside tap clears the pending action and leaves privacyAccepted
        // unchanged.
        Dialog(onDismissRequest = { showPrivacyDialog = null }, properties = DialogProperties()) {
            Column(
                modifier = Modifier.fillMaxWidth(0.8F).dialog().padding(10.dp),
            ) {
                Text(
                    text = "隐私政策和服务协议",
                    modifier =
                        Modifier
                            .align(Alignment.CenterHorizontally)
                            .padding(bottom = 6.dp),
                    style = AppTextStyles.headline,
                )
                // Uses the same links as the checkbox text, with wording that asks for agreement
                // before continuing.
                val htmlAnnotatedString =
                    AnnotatedString.fromHtml(
                        """请先阅读并同意<a href="https://www.legal.example/terms-list.html?type=SERVICE_AGREEMENT">《服务协议》</a>""" +
                            """及<a href="https://www.legal.example/terms-list.html?type=PRIVACY_AGREEMENT">《隐私政策》</a>才能继续登录。""",
                        TextLinkStyles(style = SpanStyle(color = AppColors.primaryBlueAlt)),
                        null,
                    )
                Text(
                    text = htmlAnnotatedString,
                    style = AppTextStyles.spacedBody,
                )
                Spacer(modifier = Modifier.height(24.dp))
                Row {
                    // Cancel drops the pending attempt without recording acceptance.
                    Text(
                        text = "取消",
                        modifier =
                            Modifier
                                .padding(horizontal = 4.dp)
                                .weight(1F)
                                .button(
                                    primary = false,
                                    onClick = {
                                        showPrivacyDialog = null
                                    },
                                ),
                        textAlign = TextAlign.Center,
                        style = AppTextStyles.spacedBody,
                    )
                    // Runs the stored action, clears it so the dialog closes, then sets
                    // privacyAccepted so later attempts skip the dialog.
                    Text(
                        text = "同意",
                        modifier =
                            Modifier
                                .padding(horizontal = 4.dp)
                                .weight(1F)
                                .button(
                                    onClick = {
                                        showPrivacyDialog?.invoke()
                                        showPrivacyDialog = null
                                        privacyAccepted = true
                                    },
                                ),
                        textAlign = TextAlign.Center,
                        style = AppTextStyles.spacedBody,
                    )
                }
            }
        }
    }
}
