// Stand-in for the QuickJS Android wrapper (com.whl.quickjs), which Maven Central does not serve.
// Only the members QuickJSService calls. There is no JavaScript engine on this JVM (none is served
// offline), so loading and creating a context work, and evaluate() refuses with an exception.
package com.whl.quickjs.wrapper;

public class QuickJSContext {
    private QuickJSContext() {}

    public static QuickJSContext create() {
        return new QuickJSContext();
    }

    public Object evaluate(String script) {
        throw new UnsupportedOperationException("no JavaScript engine in the QuickJS stand-in");
    }
}
