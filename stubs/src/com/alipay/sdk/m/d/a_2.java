// Stand-in for a minified auth-result handler of the Alipay SDK (see
// com.alipay.sdk.auth.OpenAuthTask). It is only registered in com.alipay.sdk.m.d.b.b; no result
// ever comes back to it here.
package com.alipay.sdk.m.d;

public class a_2 {
}
