/*
 * Holds one client IP string for the process in a lazily created singleton. The value starts as an
 * empty string, getCIP returns it as is, and updateCIP replaces it only when the new value
 * differs.
 */
package com.alipay.mobile.common.transport.utils;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

/** 在进程内保存客户端IP */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-transport", ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-mobilesdk-transport")
public class ClientIPService {
    public static ClientIPService instance;
    public String clientIp;


    private  ClientIPService(){
        clientIp = "";
    }

    public static ClientIPService getInstance(){
        if(instance != null){
            return instance;
        }

        synchronized (ClientIPService.class){
            if(instance == null){
                instance = new ClientIPService();
            }
        }
        return instance;
    }

    public String getCIP(){
        return clientIp;
    }

    public void updateCIP(String cip){
        try {
            // TextUtils.equals treats two nulls as equal. Passing null when the stored value is
            // non-null stores null, so getCIP can later return null.
            if(TextUtils.equals(clientIp, cip)){
                return;
            }
            this.clientIp = cip;
        } catch (Throwable t) {
            LogCatUtil.error("ClientIPService", "updateCIP cip= " + cip + ",ex= " + t);
        }
    }

}
