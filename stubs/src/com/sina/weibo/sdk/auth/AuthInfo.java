// Stand-in for the Weibo open SDK (io.github.sinaweibosdk:core). The served AAR loads an Android-only
// native library (sharewind) when an app registers, which the JVM under Robolectric cannot load, and
// registering posts to the vendor's hosts. Only the members the project calls (LoginActivity); no
// Weibo app exists here: isWBAppInstalled asks the package manager, authorize reports an error.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public final class AuthInfo {
    private final String appKey, redirectUrl, scope, packageName;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
        this.packageName = context.getPackageName();
    }

    public String getAppKey() { return appKey; }
    public String getRedirectUrl() { return redirectUrl; }
    public String getScope() { return scope; }
    public String getPackageName() { return packageName; }
}
