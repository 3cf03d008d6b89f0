// Stand-in for the Weibo open SDK (io.github.sinaweibosdk:core). The served AAR loads an Android-only
// native library (sharewind) when an app registers, which the JVM under Robolectric cannot load, and
// registering posts to the vendor's hosts. Only the members the project calls (LoginActivity); no
// Weibo app exists here: isWBAppInstalled asks the package manager, authorize reports an error.
package com.sina.weibo.sdk.openapi;

public interface SdkListener {
    void onInitSuccess();

    void onInitFailure(Exception e);
}
