/*
 * Decides whether a failed RPC may be retried through the edge gateway. It runs a chain of gates
 * in order: the global edge-gateway switch, a VPN-only rule, resend support for the api, an api
 * allow-list, and a check on the request URL. The first gate that fails returns false. Any
 * exception also yields false, so a config or lookup error disables the edge retry. A single
 * lazily created instance is shared through getInstance.
 */
package com.alipay.mobile.common.transport.http.edgegw;

import android.text.TextUtils;

import com.alipay.mobile.common.netsdkextdependapi.deviceinfo.DeviceInfoUtil;
import com.alipay.mobile.common.transport.TransportStrategy;
import com.alipay.mobile.common.transport.config.TransportConfigureItem;
import com.alipay.mobile.common.transport.config.TransportConfigureManager;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.transport.utils.MiscUtils;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.common.transport.utils.RetryService;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-transport", Level = "base-component", ExportJarName = "unknown",
    Product = ":android-phone-mobilesdk-transport")
public class EdgeGWManager {
	private static final String TAG = "EdgeGWManager";

    /**
     * whether a failed rpc should be retried through the edge gateway
     */
    public boolean shouldGoEdgeRetry(String api, String url) {
        try {
            boolean enableRpcEdgeGateway = false;
            try {
                //是否整体开关
                String enableEdgeGateway = TransportConfigureManager.getInstance()
                        .getStringValue(TransportConfigureItem.RPC_EDGE_GATEWAY);
                // The switch's config string is evaluated against this device's id, so the gate
                // can be on for some devices and off for others.
                enableRpcEdgeGateway = MiscUtils.grayscaleUtdid(DeviceInfoUtil.getDeviceId(), enableEdgeGateway);
                if (!enableRpcEdgeGateway) {
                    return false;
                }
            } catch (Throwable e) {
                LogCatUtil.warn(TAG, "enableRpcEdgeGateway ex= " + e.toString());
                return false;
            }

            //controlled by config that only do edge gw retry while under vpn, and vpn is really running
            boolean onlyVpnErrorAllowEdgeGW = true;
            try {
                String enableEdgeWhenVPN = TransportConfigureManager.getInstance().getStringValue(TransportConfigureItem.RPC_ERROR_UNDER_VPN_GO_EDGE);
                onlyVpnErrorAllowEdgeGW = MiscUtils.grayscaleUtdid(DeviceInfoUtil.getDeviceId(), enableEdgeWhenVPN);
            } catch (Throwable e) {
                LogCatUtil.warn(TAG, "onlyVpnErrorAllowEdgeGW ex= " + e.toString());
            }
            // With the VPN-only rule on, a device without an active VPN never takes the edge
            // route.
            if (onlyVpnErrorAllowEdgeGW && !NetworkUtils.isVpnUsedOptimized()) {
                return false;
            }
			
			// An api that the retry service does not allow to be resent is never retried here,
			// whatever the edge config says.
			boolean rpcRetry = RetryService.getInstance().isSupportResend(api, false);
			if (!rpcRetry) {
				return false;
            }
            
			boolean rpcEdgeList = false;
			try {
				//是否大接入服务api白名单
				String edgeList = TransportConfigureManager.getInstance().getStringValue(TransportConfigureItem.RPC_EDGE_GATEWAY_API_LIST);
                // A list of exactly "*" admits every api; any other value is matched against the
                // api by TransportStrategy.
                if (TextUtils.equals(edgeList, "*")) {
                    rpcEdgeList = true;
                } else {
                    rpcEdgeList = TransportStrategy.isApiInList(api, edgeList);
                }
				if (!rpcEdgeList) {
					return false;
				}
			} catch (Throwable e) {
				LogCatUtil.warn(TAG, "rpcInEdgeGatewayList ex= " + e.toString());
				return false;
			}
			// Null or empty URLs are rejected before contains() is called, which avoids a
			// NullPointerException.
			if (TextUtils.isEmpty(url)) {// can not go edge gw
                return false;
            }
			// Only URLs that contain this gateway host fragment qualify.
			if (!url.contains("edge-gateway.example")) {
                return false;
            }
			LogCatUtil.info(TAG, "shouldGoEdgeRetry true"
                    + ", API= " + api
                    + ",url= " + url);
			return true;
		} catch (Throwable e) {
			LogCatUtil.warn(TAG, "shouldGoEdgeRetry ex= " + e.toString());
		}
		return false;
	}
	
	private EdgeGWManager() {
	
	}
	/**
	 * 单例
	 */
	public static synchronized EdgeGWManager getInstance() {
        if (instance != null) {
            return instance;
		}
        synchronized (EdgeGWManager.class) {
            if (instance == null) {
                instance = new EdgeGWManager();
            }
        }
		return instance;
    }

	/**
	 * Stays null until the first getInstance call.
	 */
	public static EdgeGWManager instance;
}
