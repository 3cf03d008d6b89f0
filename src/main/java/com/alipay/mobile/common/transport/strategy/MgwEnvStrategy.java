/*
 * Answers routing questions for each request from remote configuration: whether elastic routing
 * and the two Z90 switches are on for this device, and whether an operation type is in the elastic
 * blacklist or the gateway host list. Each method reads one string item from
 * TransportConfigureManager. It reduces that string either with MiscUtils.grayscaleUtdid, keyed by
 * the device id, or with TransportStrategy.isApiInList, keyed by the operation type. The methods
 * are static and keep no state. Any Throwable is logged and answered with false, so a config or
 * environment error turns the feature off.
 */
package com.alipay.mobile.common.transport.strategy;

import android.content.Context;

import com.alipay.mobile.common.netsdkextdependapi.appinfo.AppInfoUtil;
import com.alipay.mobile.common.netsdkextdependapi.deviceinfo.DeviceInfoUtil;
import com.alipay.mobile.common.transport.TransportStrategy;
import com.alipay.mobile.common.transport.config.TransportConfigureItem;
import com.alipay.mobile.common.transport.config.TransportConfigureManager;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.transport.utils.MiscUtils;
import com.alipay.mobile.common.transport.utils.TransportEnvUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-transport", ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-mobilesdk-transport")
public class MgwEnvStrategy {
    private static final String TAG = "MgwEnvStrategy";
    /**
     * 是否开启弹性路由（按设备灰度）
     */
    public static boolean enableElasticRoute(){
        try {
            Context appContext = TransportEnvUtil.getContext();
            // When MiscUtils.isInAlipayClient reports false, the RPC_ELASTIC_ROUTE item is never
            // read and elastic routing stays off.
            boolean isAliPay = MiscUtils.isInAlipayClient(appContext);
            if(!isAliPay){
                return false;
            }
            String result = TransportConfigureManager.getInstance().getStringValue(TransportConfigureItem.RPC_ELASTIC_ROUTE);
            boolean value = MiscUtils.grayscaleUtdid(DeviceInfoUtil.getDeviceId(), result);
            return value;
            
        } catch (Throwable t) {
            LogCatUtil.error(TAG, "enableElasticRoute ex= " + t);
            return false;
        }
    }

    /**
     * 判定接口是否在弹性黑名单中
     */
    public static boolean inElasticBlackList(String operationType){
        try {
            String blackList = TransportConfigureManager.getInstance().getStringValue(TransportConfigureItem.RPC_ELASTIC_BLACK_LIST);
            // Membership of operationType in the RPC_ELASTIC_BLACK_LIST string is left to
            // TransportStrategy.isApiInList. An exception there is reported as not blacklisted,
            // which leaves the operation eligible for elastic routing.
            boolean inBlackList = TransportStrategy.isApiInList(operationType, blackList);
            return inBlackList;
            
        } catch (Throwable t) {
            LogCatUtil.error(TAG, "inElasticBlackList ex= " + t);
            return false;
        }
    }

    /**
     * Performs the same lookup as inElasticBlackList, but against ELASTIC_GW_HOST_LIST. Neither
     * list check is gated on the client check that guards the elastic and Z90 switches.
     */
    public static boolean inElasticGwHostList(String operationType){
        try {
            String gwList = TransportConfigureManager.getInstance().getStringValue(TransportConfigureItem.ELASTIC_GW_HOST_LIST);
            boolean inGwList = TransportStrategy.isApiInList(operationType, gwList);
            return inGwList;

        } catch (Throwable t) {
            LogCatUtil.error(TAG, "inElasticGwHostList ex= " + t);
            return false;
        }
    }

    /**
     * 是不是需要支持Z90单元化
     */
    public static boolean isEnabledMgwEnvZ90Config() {
        try {
            Context appContext = TransportEnvUtil.getContext();
            boolean isAliPay = MiscUtils.isInAlipayClient(appContext);
            if (!isAliPay) {
                return false;
            }
            String configData = TransportConfigureManager.getInstance().getStringValue(TransportConfigureItem.MGW_ENV_Z90_SWITCH);
            boolean grayResult = MiscUtils.grayscaleUtdid(DeviceInfoUtil.getDeviceId(), configData);
            // The grayscale result is logged only when AppInfoUtil.isDebuggable is true. The
            // returned value is the same either way.
            if(AppInfoUtil.isDebuggable()){
                LogCatUtil.info(TAG, "[isEnabledMgwEnvZ90Config] result = " + grayResult);
            }
            return grayResult;
        } catch (Throwable t) {
            LogCatUtil.error(TAG, "[isEnabledMgwEnvZ90Config] ex:" + t);
            return false;
        }
    }

    /**
     * Identical to isEnabledMgwEnvZ90Config except that it reads MGW_ENV_Z90_GM_SWITCH, so the two
     * switches can be set for different devices.
     */
    public static boolean isEnabledMgwEnvZ90GMConfig() {
        try {
            Context appContext = TransportEnvUtil.getContext();
            boolean isAliPay = MiscUtils.isInAlipayClient(appContext);
            if (!isAliPay) {
                return false;
            }
            String configData = TransportConfigureManager.getInstance().getStringValue(TransportConfigureItem.MGW_ENV_Z90_GM_SWITCH);
            boolean grayResult = MiscUtils.grayscaleUtdid(DeviceInfoUtil.getDeviceId(), configData);
            if(AppInfoUtil.isDebuggable()){
                LogCatUtil.info(TAG, "[isEnabledMgwEnvZ90GMConfig] result = " + grayResult);
            }
            return grayResult;
        } catch (Throwable t) {
            LogCatUtil.error(TAG, "[isEnabledMgwEnvZ90GMConfig] ex:" + t);
            return false;
        }
    }
}
