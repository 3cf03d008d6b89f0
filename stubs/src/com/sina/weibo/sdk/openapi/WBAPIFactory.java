// Stand-in for the Weibo open SDK (io.github.sinaweibosdk:core). The served AAR loads an Android-only
// native library (sharewind) when an app registers, which the JVM under Robolectric cannot load, and
// registering posts to the vendor's hosts. Only the members the project calls (LoginActivity); no
// Weibo app exists here: isWBAppInstalled asks the package manager, authorize reports an error.
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;

public class WBAPIFactory {
    public static IWBAPI createWBAPI(Context context) {
        return new IWBAPI() {
            private AuthInfo authInfo;

            @Override
            public void registerApp(Context ctx, AuthInfo info, SdkListener listener) {
                authInfo = info;
                if (listener != null) listener.onInitSuccess();
            }

            @Override
            public boolean isWBAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo("com.sina.weibo", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public void authorizeClient(Activity activity, WbAuthListener listener) {
                listener.onError(new UiError(-1, "no Weibo client to authorize with", authInfo == null ? "not registered" : authInfo.getAppKey()));
            }

            @Override
            public void authorizeCallback(Activity activity, int requestCode, int resultCode, Intent data) {
            }
        };
    }
}
