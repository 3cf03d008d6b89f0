// Stand-in for the vendor one-tap login SDK's UMVerifyHelper (com.umeng.umverify), which no Maven
// repository serves: only the calls the project makes. One-tap login needs the carrier's network
// and the vendor's app key, so this stand-in refuses every token request through the listener, the
// way the SDK answers on a device where the carrier check fails.
package com.umeng.umverify;

import android.content.Context;

import com.umeng.umverify.listener.UMTokenResultListener;

public class UMVerifyHelper {
    private final UMTokenResultListener listener;

    private UMVerifyHelper(UMTokenResultListener listener) {
        this.listener = listener;
    }

    public static UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        return new UMVerifyHelper(listener);
    }

    /** Answers at once through onTokenFailed: no carrier token is available. */
    public void getLoginToken(Context context, int timeout) {
        if (listener != null) {
            listener.onTokenFailed("{\"code\":\"-1\",\"msg\":\"one-tap login is not available\"}");
        }
    }

    /** There is no login page to close. */
    public void quitLoginPage() {
    }
}
