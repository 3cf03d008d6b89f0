/*
 * Private SMS code-check listener; its success and failure callbacks are empty and ignore their
 * arguments.
 */
package com.yb.ims.framework.umeng

import com.umeng.sms.listener.UMSMSCheckListener

private class VerifyCodeListener : UMSMSCheckListener {
    override fun checkCodeSuccess(ret: String) {}

    override fun checkCodeFailed(code: Int, errMsg: String) {}
}
