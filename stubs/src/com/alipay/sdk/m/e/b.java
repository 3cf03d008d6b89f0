// Stand-in for the minified client check of the Alipay SDK (see com.alipay.sdk.auth.OpenAuthTask):
// an installed client package, its least version and expected signature digest. a() tells whether
// the signature fails the check, b() whether the client is too old. Signatures cannot be verified
// here, so every client fails the check and the sign-in is refused.
package com.alipay.sdk.m.e;

import android.content.pm.PackageInfo;

public class b {
    public final PackageInfo a;
    private final int minVersion;
    private final String signature;

    public b(PackageInfo packageInfo, int minVersion, String signature) {
        this.a = packageInfo;
        this.minVersion = minVersion;
        this.signature = signature;
    }

    public boolean a() {
        return true;
    }

    public boolean b() {
        return a == null || a.versionCode < minVersion;
    }
}
