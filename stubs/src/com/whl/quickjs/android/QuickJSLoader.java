// Stand-in for the QuickJS Android wrapper (com.whl.quickjs), which Maven Central does not serve.
// Only the members QuickJSService calls. There is no JavaScript engine on this JVM (none is served
// offline), so loading and creating a context work, and evaluate() refuses with an exception.
package com.whl.quickjs.android;

public final class QuickJSLoader {
    private QuickJSLoader() {}

    /** Loads the native library in the real wrapper; nothing to load here. */
    public static void init() {}
}
