/*
 * Holds WebViewWindow instances in a public final last-in-first-out Stack.
 */
package com.alipay.sdk.webview;

import com.alipay.sdk.auth.widget.WebViewWindow;

import java.util.Stack;

public class WebViewStack {

    public final Stack<WebViewWindow> windows = new Stack<WebViewWindow>();
}
