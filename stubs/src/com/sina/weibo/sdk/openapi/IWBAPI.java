// Stand-in for the Weibo open SDK (io.github.sinaweibosdk:core). The served AAR loads an Android-only
// native library (sharewind) when an app registers, which the JVM under Robolectric cannot load, and
// registering posts to the vendor's hosts. Only the members the project calls (LoginActivity); no
// Weibo app exists here: isWBAppInstalled asks the package manager, authorize reports an error.
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WbAuthListener;

public interface IWBAPI {
    void registerApp(Context context, AuthInfo authInfo, SdkListener listener);

    boolean isWBAppInstalled();

    void authorizeClient(Activity activity, WbAuthListener listener);

    void authorizeCallback(Activity activity, int requestCode, int resultCode, Intent data);
}
