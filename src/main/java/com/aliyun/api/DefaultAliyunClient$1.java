/*
 * Callable whose call method always throws a NullPointerException, because it executes throw null.
 */
package com.aliyun.api;

import java.util.concurrent.Callable;

class DefaultAliyunClient$1 implements Callable {
    DefaultAliyunClient$1() {
    }

    @Override
    public final Object call() throws Exception {
        throw null;
    }
}
