/*
 * Static helpers that forward each user and session query to the default bean of the
 * UserInfoManagerFactory singleton. Most methods catch any Throwable, log it at WARNING and return
 * a neutral value: an empty string for ids, false for booleans and null for the id list. login and
 * getLastUserId have no such guard, so any exception from the factory or the bean reaches their
 * callers.
 */
package com.alipay.mobile.common.netsdkextdependapi.userinfo;

import android.content.Context;
import android.os.Bundle;

import com.alipay.bifrost.BifrostModifiers;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;
import java.util.logging.Level;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-netsdkextdependapi", ExportJarName = "unknown", Level = "product", Product = ":android-phone-mobilesdk-netsdkextdependapi")
public class UserInfoUtil {

    /**
     * get current session id string.
     */
    public static String getSessionId() {
        try {
            return UserInfoManagerFactory.getInstance().getDefaultBean().getSessionId();
        } catch (Throwable t) {
            BifrostModifiers.logThrowable(t, new StringBuilder("[getSessionId] Exception: "), Level.WARNING);
        }
        // Only reached when the lookup threw, so callers cannot tell a failure from a bean that
        // returned an empty id.
        return "";
    }

    /**
     * get logined user id string.
     */
    public static String getUserId() {
        try {
            return UserInfoManagerFactory.getInstance().getDefaultBean().getUserId();
        } catch (Throwable t) {
            BifrostModifiers.logThrowable(t, new StringBuilder("[getUserId] Exception: "), Level.WARNING);
        }
        return "";
    }

    /**
     * rpc auth; returns false when the check fails with an exception
     */
    public static boolean rpcAuth(Bundle param) {
        try {
            return UserInfoManagerFactory.getInstance().getDefaultBean().rpcAuth(param);
        } catch (Throwable t) {
            BifrostModifiers.logThrowable(t, new StringBuilder("[rpcAuth] Exception: "), Level.WARNING);
        }
        return false;
    }

    public static List<String> getUserIdList(){
        try {
            // The default bean is cast to UserInfoManager; if it is some other type, the
            // ClassCastException is caught like any other failure.
            return ((UserInfoManager) UserInfoManagerFactory.getInstance().getDefaultBean()).getUserIdList();
        } catch (Throwable t) {
            BifrostModifiers.logThrowable(t, new StringBuilder("[getUserIdList] Exception: "), Level.WARNING);
        }
        // Callers must null-check, because a failure yields null rather than an empty list.
        return null;
    }

    public static boolean isUserAgreed(Context context) {
        try {
            return UserInfoManagerFactory.getInstance().getDefaultBean().isUserAgreed(context);
        } catch (Throwable t) {
            BifrostModifiers.logThrowable(t, new StringBuilder("[isUserAgreed] Exception: "), Level.WARNING);
        }
        // A failure reads as "not agreed".
        return false;
    }

    public static boolean login() {
        // Unguarded: an exception from the factory or the bean propagates to the caller.
        return UserInfoManagerFactory.getInstance().getDefaultBean().login();
    }

    public static final String getLastUserId(){
       return   UserInfoManagerFactory.getInstance().getDefaultBean().getLastUserId();
    }

    /**
     * is login state
     */
    public static boolean isLoginState(){
        try {
            return UserInfoManagerFactory.getInstance().getDefaultBean().isLoginState();
        } catch (Throwable t) {
            BifrostModifiers.logThrowable(t, new StringBuilder("[isLoginState] Exception: "), Level.WARNING);
        }
        return false;
    }
}
