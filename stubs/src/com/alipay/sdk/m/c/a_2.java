// Stand-in for a minified holder of the Alipay SDK (see com.alipay.sdk.auth.OpenAuthTask): the
// list of Alipay client packages that may serve the open-auth request. None is known here, so the
// list is null and the sign-in is refused as "not installed".
package com.alipay.sdk.m.c;

import java.util.List;

public class a_2 {
    public static List<Client> a = null;

    /** A client package: a = package name, b = least version, c = signature digest. */
    public static class Client {
        public final String a;
        public final int b;
        public final String c;

        public Client(String a, int b, String c) {
            this.a = a;
            this.b = b;
            this.c = c;
        }
    }
}
