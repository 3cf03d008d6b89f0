// Stand-in for the vendor transport SDK's BuildConfig (com.alipay.mobile.common.transport), which is
// not served: APGwEnvUtils reads BUNDLE_VERSION from it by reflection.
package com.alipay.mobile.common.transport;

public final class BuildConfig {
    public static final String BUNDLE_VERSION = "0";
}
