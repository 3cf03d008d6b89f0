// Stand-in for the vendor SMS SDK's check-code callback (com.umeng.sms.listener), which no Maven
// repository serves.
package com.umeng.sms.listener;

public interface UMSMSCheckListener {
    void checkCodeSuccess(String ret);

    void checkCodeFailed(int code, String errMsg);
}
