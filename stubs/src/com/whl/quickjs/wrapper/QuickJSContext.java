// Stand-in for the QuickJS Android wrapper (com.whl.quickjs), which Maven Central does not serve.
// Only the members QuickJSService calls; the scripts run on Mozilla Rhino (org.mozilla:rhino), a
// served JavaScript engine for the JVM. A string result comes back as a java.lang.String.
package com.whl.quickjs.wrapper;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.Scriptable;

public class QuickJSContext {
    private final Scriptable scope;

    private QuickJSContext(Scriptable scope) {
        this.scope = scope;
    }

    public static QuickJSContext create() {
        return new QuickJSContext((Scriptable) ContextFactory.getGlobal().call(Context::initStandardObjects));
    }

    public Object evaluate(String script) {
        return ContextFactory.getGlobal().call(cx -> {
            Object result = cx.evaluateString(scope, script, "script", 1, null);
            return result instanceof CharSequence ? result.toString() : Context.jsToJava(result, Object.class);
        });
    }

    public void destroy() {
        // Rhino holds no native engine: nothing to release.
    }
}
