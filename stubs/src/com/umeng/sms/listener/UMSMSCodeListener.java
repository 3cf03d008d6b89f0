// Stand-in for the vendor SMS SDK's request-code callback (com.umeng.sms.listener), which no Maven
// repository serves.
package com.umeng.sms.listener;

public interface UMSMSCodeListener {
    void getCodeSuccess(String ret);

    void getCodeFailed(int code, String errMsg);
}
