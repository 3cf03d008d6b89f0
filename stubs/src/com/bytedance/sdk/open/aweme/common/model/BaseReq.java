// Stand-in for the Douyin open SDK (com.bytedance.sdk.open.*), which Maven Central does not serve.
// Only the members the project calls. No Douyin app exists on the JVM: authorize() opens nothing
// and returns false; handleIntent() turns an intent that carries the extras "authCode" (or
// "errorCode"/"errorMsg") into an Authorization.Response, so tests can drive the callback path.
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseReq {
    public abstract int getType();
}
