// Stand-in for the QuickJS Android wrapper (com.whl.quickjs), which Maven Central does not serve.
// Only the members QuickJSService calls: there is no native library to load; QuickJSContext runs the
// scripts on Mozilla Rhino.
package com.whl.quickjs.android;

public final class QuickJSLoader {
    private QuickJSLoader() {}

    /** Loads the native library in the real wrapper; nothing to load here. */
    public static void init() {}
}
