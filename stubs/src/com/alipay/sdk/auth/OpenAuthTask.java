// Stand-in for the open-auth task of the Alipay SDK (com.alipay.sdk:alipaysdk-android), which the
// project imports as com.alipay.sdk.auth.OpenAuthTask and drives through its minified members
// (a, b, c, d, e, f) in AlipayKt.alipayLogin. The served AAR has the class elsewhere and without
// these members. No Alipay client can be reached here, so sign-in through it is refused: the task
// only keeps the state the project reads and posts results to the callback; the client lookup
// (com.alipay.sdk.m.c.a_2.a) is empty, so alipayLogin reports code 4001 (not installed).
package com.alipay.sdk.auth;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class OpenAuthTask {
    /** Callbacks of started tasks, by request id. */
    public static final Map<String, Callback> e = new HashMap<>();
    /** Time (elapsedRealtime) of the last start. */
    public static long f = 0L;

    /** Whether this task is running. */
    public boolean a = false;
    public final Activity b;
    public Callback c;
    public final Handler d = new Handler(Looper.getMainLooper());

    public OpenAuthTask(Activity activity) {
        this.b = activity;
    }

    /** A runnable that ends the task and hands [code] and [memo] to the callback. */
    public Runnable b(final int code, final String memo) {
        return new Runnable() {
            @Override
            public void run() {
                a = false;
                if (c != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("memo", memo);
                    c.a(bundle, code);
                }
            }
        };
    }

    /** Signs the request for the client; there is no client to sign for, so no payload. */
    public String a(long time, String requestId, BizType type, String scheme) throws org.json.JSONException {
        return null;
    }

    public enum BizType {
        Invoice("20000920"),
        AccountAuth("20000067"),
        Deduct("60000157");

        public final String appId;

        BizType(String appId) {
            this.appId = appId;
        }
    }

    public interface Callback {
        void a(Bundle result, int code);
    }
}
