// Stand-in for the Douyin open SDK (com.bytedance.sdk.open.*), which Maven Central does not serve.
// Only the members the project calls. No Douyin app exists on the JVM: authorize() opens nothing
// and returns false; handleIntent() turns an intent that carries the extras "authCode" (or
// "errorCode"/"errorMsg") into an Authorization.Response, so tests can drive the callback path.
package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import android.content.Intent;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

public final class DouYinOpenApiFactory {
    private static DouYinOpenConfig config;
    private static boolean debuggable;

    private DouYinOpenApiFactory() {}

    public static boolean init(DouYinOpenConfig openConfig) {
        config = openConfig;
        return openConfig != null;
    }

    public static void setDebuggable(boolean value) {
        debuggable = value;
    }

    public static DouYinOpenApi create(Activity activity) {
        return new DouYinOpenApi() {
            @Override
            public boolean authorize(Authorization.Request request) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IApiEventHandler handler) {
                if (intent == null || (!intent.hasExtra("authCode") && !intent.hasExtra("errorCode"))) {
                    handler.onErrorIntent(intent);
                    return false;
                }
                Authorization.Response resp = new Authorization.Response();
                resp.authCode = intent.getStringExtra("authCode");
                resp.state = intent.getStringExtra("state");
                resp.errorCode = intent.getIntExtra("errorCode", 0);
                resp.errorMsg = intent.getStringExtra("errorMsg");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
