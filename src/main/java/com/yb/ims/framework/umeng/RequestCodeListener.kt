/*
 * Private SMS code-request listener whose success and failure callbacks both do nothing.
 */
package com.yb.ims.framework.umeng

import com.umeng.sms.listener.UMSMSCodeListener

private class RequestCodeListener : UMSMSCodeListener {
    override fun getCodeSuccess(ret: String) {}

    override fun getCodeFailed(code: Int, errMsg: String) {}
}
