// Stand-in for the vendor one-tap login SDK's token callback (com.umeng.umverify.listener), which
// no Maven repository serves.
package com.umeng.umverify.listener;

public interface UMTokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
