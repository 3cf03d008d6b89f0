/*
 * Declares one operation, requestSmsCode, for holders of this reference to call.
 */
package com.yb.mobile.components.login

interface SmsCodeRef {
    fun requestSmsCode()
}
