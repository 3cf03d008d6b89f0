// Stand-in for the vendor one-tap login SDK's pre-login callback (com.umeng.umverify.listener),
// which no Maven repository serves.
package com.umeng.umverify.listener;

public interface UMPreLoginResultListener {
    void onTokenSuccess(String token);

    void onTokenFailed(String code, String msg);
}
