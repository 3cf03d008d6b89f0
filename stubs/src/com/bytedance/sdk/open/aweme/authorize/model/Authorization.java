// Stand-in for the Douyin open SDK (com.bytedance.sdk.open.*), which Maven Central does not serve.
// Only the members the project calls. No Douyin app exists on the JVM: authorize() opens nothing
// and returns false; handleIntent() turns an intent that carries the extras "authCode" (or
// "errorCode"/"errorMsg") into an Authorization.Response, so tests can drive the callback path.
package com.bytedance.sdk.open.aweme.authorize.model;

import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public final class Authorization {
    private Authorization() {}

    /** Type of an authorization request/response. */
    public static final int TYPE = 2;

    public static class Request extends BaseReq {
        public String scope;
        public String state;
        public String callerLocalEntry;

        @Override
        public int getType() {
            return TYPE;
        }
    }

    public static class Response extends BaseResp {
        public String authCode;
        public String state;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
