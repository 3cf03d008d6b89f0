/*
 * Abstract FrameLayout base for an in-app web view. It keeps the hosting Activity so the cookie
 * helper can reach the application context. Subclasses supply loading, release and readiness, and
 * static helpers handle cookies and WebView timers.
 */
package com.alipay.sdk.webview;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

public abstract class BaseWebView extends FrameLayout {
    /** webview版本号 **/
    public static final String VERSION = "v1";
    public Activity            activity;

    /** 初始化webview **/
    public BaseWebView(Activity context, String analCode) {
        super(context);
        this.activity = context;
    }

    /** 加载URL **/
    public abstract void loadUrl(String url);

    /** webview的返回功能，默认是canGoBack **/
    public boolean canGoBack() {
        // By default, going back is always allowed; subclasses that track history can override
        // this.
        return true;
    }

    /** 销毁WebView控件 **/
    public abstract void release();

    /** webview是否正常显示 **/
    public abstract boolean isPageReady();

    @SuppressWarnings("deprecation")
    public void setCookie2(String url, String value) {
        boolean emptyCookie = TextUtils.isEmpty(value);
        if (!emptyCookie) {
            // createInstance must run before the getInstance call below. Syncing before and after
            // the write flushes the cookie store. Null or empty values skip all cookie work.
            CookieSyncManager.createInstance(activity.getApplicationContext()).sync();
            CookieManager.getInstance().setCookie(url, value);
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * 恢复webview的计时器
     * 
     * @param webView
     */
    public static void resumeWebView(WebView webView) {
        if (webView != null) {
            try { // 忽略异常，免得影响正常流程
                // resumeTimers resumes timers for every WebView in the process, not only the one
                // passed in.
                webView.resumeTimers();
            } catch (Throwable t) {
            }

        }
    }

}
