/*
 * Holds two reusable composable lambdas showing muted prompts, one for a phone number and one for
 * a six-digit SMS code.
 */
package com.yb.mobile.components.login

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

import com.yb.mobile.ui.theme.constants.T

internal object SmsCodePlaceholders {
    val phoneNumberPromptLambda:  @Composable () -> Unit = {
        Text("请输入手机号", style = T.mutedLabel)
    }

    val sixDigitCodePromptLambda: @Composable () -> Unit = {
            Text("请输入6位短信验证码", style = T.mutedLabel)
        }
}
