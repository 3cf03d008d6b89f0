/*
 * Stores one process-wide CustomProxyEntity behind a lazily created singleton and returns it only
 * while a transport strategy switch is on.
 */
package com.alipay.mobile.common.transport.config.proxy;

import com.alipay.mobile.common.transport.TransportStrategy;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-transport",
        ExportJarName = "unknown",
        Level = "base-component",
        Product = ":android-phone-mobilesdk-transport")
public class APNetProxyManager {

    private APNetProxyManager() {
    }

    /**
     * The second null check inside the lock stops two racing threads from each creating an
     * instance.
     */
    public static final APNetProxyManager getInstance() {
        if (instance == null) {
            synchronized (APNetProxyManager.class) {
                if (instance == null)
                    instance = new APNetProxyManager();
            }
        }
        return instance;
    }

    public static APNetProxyManager instance;

    public CustomProxyEntity customProxy;

    /**
     * With the switch off this yields null but keeps the stored entity, which comes back once the
     * switch is on again.
     */
    public CustomProxyEntity getCustomProxy() {
        if (!TransportStrategy.enableCustomProxySwitch())
            return null;
        return customProxy;
    }

    public void setCustomProxy(CustomProxyEntity proxyEntity) {
        customProxy = proxyEntity;
        LogCatUtil.debug("APNetProxyManager", "setCustomProxy proxyEntity= " + (proxyEntity == null ? "null" : proxyEntity.toString()));
    }


}
