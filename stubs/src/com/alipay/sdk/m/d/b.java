// Stand-in for a minified registry of the Alipay SDK (see com.alipay.sdk.auth.OpenAuthTask): the
// result handlers of started requests, by request id.
package com.alipay.sdk.m.d;

import java.util.HashMap;
import java.util.Map;

public class b {
    public static final Map<String, a_2> b = new HashMap<>();
}
