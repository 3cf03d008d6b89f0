/*
 * Decides for each operation type whether an RPC gets the high performance level, by checking it
 * against the RPC_PERF_HIGH_LIST string through TransportStrategy.isApiInList. The answer is false
 * when MiscUtils.isInAlipayClient reports false and whenever any step throws, so a config or
 * lookup error never turns the high level on.
 */
package com.alipay.mobile.common.transport.strategy;

import android.content.Context;

import com.alipay.mobile.common.transport.TransportStrategy;
import com.alipay.mobile.common.transport.config.TransportConfigureItem;
import com.alipay.mobile.common.transport.config.TransportConfigureManager;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.transport.utils.MiscUtils;
import com.alipay.mobile.common.transport.utils.TransportEnvUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-transport", ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-mobilesdk-transport")
public class StnTransportStrategy {
    private static final String TAG = "StnTransportStrategy";
    
    public static boolean enableRpcPerfLevelHigh(String operationType){
        try {
            Context appContext = TransportEnvUtil.getContext();
            boolean isAliPay = MiscUtils.isInAlipayClient(appContext);
            if(!isAliPay){
                return false;
            }
            String rpcPerfHighList = TransportConfigureManager.getInstance().getStringValue(TransportConfigureItem.RPC_PERF_HIGH_LIST);
            boolean isInList = TransportStrategy.isApiInList(operationType, rpcPerfHighList);
            return isInList;

        } catch (Throwable t) {
            LogCatUtil.error(TAG, "enableRpcPerfLevelHigh ex= " + t);
            return false;
        }
    }
}
