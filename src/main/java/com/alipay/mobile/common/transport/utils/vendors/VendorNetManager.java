/*
 * Lazily creates one process-wide manager that wraps a vendor-specific network capability and
 * forwards to it quality queries, bandwidth events, listener registration and socket priority
 * requests. The constructor picks OlkNetHelper or LinkTurboHelper from the VendorUtils system
 * checks, but only when the client check on the application context passes; otherwise capability
 * stays null. Every method first checks capability, so without one the int getters return
 * VENDOR_CAPABILITY_NOT_ENABLE and the other methods do nothing. Capability results are either
 * returned or only logged.
 */
package com.alipay.mobile.common.transport.utils.vendors;

import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.transport.utils.MiscUtils;
import com.alipay.mobile.common.transport.utils.TransportEnvUtil;
import com.alipay.mobile.common.transport.utils.vendors.base.VendorBaseNetCapability;
import com.alipay.mobile.common.transport.utils.vendors.base.VendorNetConstants;
import com.alipay.mobile.common.transport.utils.vendors.linkturbokit.LinkTurboHelper;
import com.alipay.mobile.common.transport.utils.vendors.olk.APScoreCallback;
import com.alipay.mobile.common.transport.utils.vendors.olk.OlkNetHelper;
import com.alipay.mobile.common.transport.utils.vendors.utils.VendorUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * vendor net manager
 *
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-transport", ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-mobilesdk-transport")
public class VendorNetManager {

    /**
     * Volatile gate for the double-checked getInstance. It is set only after instance is assigned,
     * so a thread that reads true also sees the instance.
     */
    public static volatile boolean initialized = false;
    public static VendorNetManager instance = null;
    /**
     * Null when the client check fails or neither vendor check matches; this class never reassigns
     * it after construction.
     */
    public VendorBaseNetCapability capability = null;
    
    private VendorNetManager() {
        if(!MiscUtils.isInAlipayClient(TransportEnvUtil.getContext())) {
            return;
        }
        if (VendorUtils.isOppoSystem()) {
            capability = OlkNetHelper.getInstance();
        } else if (VendorUtils.isHonorSystem()) {
            capability = LinkTurboHelper.getInstance();
        }
    }
    
    public static VendorNetManager getInstance() {
        if (initialized) {
            return instance;
        }

        synchronized (VendorNetManager.class) {
            // The second check under the class lock stops two racing first callers from building
            // two managers.
            if (!initialized) {
                instance = new VendorNetManager();
                initialized = true;
            }
        }
        return instance;
    }
    
    /**
     * get the net qos level
     */
    public int getNetQosLevel() {
        if (null != capability) {
            return capability.getNetQosLevel();
        }
        return VendorNetConstants.VENDOR_CAPABILITY_NOT_ENABLE;
    }
    /**
     * get network score
     */
    public int getNetworkScore() {
        if (null != capability) {
            return capability.getNetworkScore();
        }
        return VendorNetConstants.VENDOR_CAPABILITY_NOT_ENABLE;
    }

    /**
     * get appDenyFlag
     */
    public int getAppDenyFlag() {
        if (null != capability) {
            return capability.getAppDenyFlag();
        }
        return VendorNetConstants.VENDOR_CAPABILITY_NOT_ENABLE;
    } 
    
    /**
     * notify slow(system app)
     */
    public void notifySystemAppSlow() {
        if (null != capability) {
            capability.setApState(true);
        }
    }

    /**
     * register listener(need implement in its vendor capability api)
     */
    public void registerListener(VendorNetListener listener) {
        if(null == capability) {
            return;
        }
        // The vendor checks run again here, and the listener goes to that vendor's own callback
        // holder rather than to capability. This relies on the same checks having chosen
        // capability in the constructor.
        if (VendorUtils.isOppoSystem()) {
            APScoreCallback.getInstance().registerListener(listener);
        } else if (VendorUtils.isHonorSystem()) {
            LinkTurboHelper.getInstance().registerListener(listener);
        }        
    }

    /**
     * set SmartBandWidth (NetworkTransfer)
     */
    public void startSmartBandWidth() {
        if (null != capability) {
            // Event code 1 starts smart bandwidth and code 2, in stopSmartBandWidth, stops it. The
            // result is only logged, not returned.
            int result = capability.setRealTimeEvent(1);
            LogCatUtil.info("VendorNetManager","[startSmartBandWidth] res:"+result);
        }
    }
    /**
     *stop SmartBandWidth (NetworkTransfer)
     */
    public void stopSmartBandWidth() {
        if (null != capability) {
            int result = capability.setRealTimeEvent(2);
            LogCatUtil.info("VendorNetManager","[stopSmartBandWidth] res:"+result);
        }
    }    

    /**
     * used for manually clearing high priority that was set before.
     * @param dstIp 需要优先的ip地址
     * @param dstPort 需要优先的端口号
     */
    public void clearSocketHighPriority(String dstIp, int dstPort, int socketfd) {
        if (capability != null) {
            // Pairs with setSocketHighPriority using the same ip, port and socket descriptor; the
            // result code is only logged.
            int res = capability.clearSocketPriority(dstIp, dstPort, socketfd);
            LogCatUtil.info("VendorNetManager", "[clearSocketPriority] dstIp:" + dstIp + ", dstPort:" + dstPort + ", res:" + res);
        }
    }

    /**
     * used for manually setting high priority for new request.
     *
     * @param dstIp 需要优先的ip地址
     * @param dstPort 需要优先的端口号
     */
    public void setSocketHighPriority(String dstIp, int dstPort, int socketfd) {
        if (capability != null) {
            int res = capability.setSocketPriority(dstIp, dstPort, socketfd);
            LogCatUtil.info("VendorNetManager", "[setSocketPriority] dstIp:" + dstIp + ", dstPort:" + dstPort + ", res:" + res);
        }
    }
}
