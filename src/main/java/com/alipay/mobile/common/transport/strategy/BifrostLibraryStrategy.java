/*
 * Keeps one shared record of whether the bifrost library loaded and turns it into yes/no answers
 * for callers. setBifrostLoadSuccess stores the outcome. canUseBifrost first checks a per-device
 * grayscale switch from TransportConfigureManager and only then looks at the stored outcome, while
 * isBifrostLoadFail and isBifrostLoadSuccess read the outcome alone. A null loadResult means no
 * outcome has been recorded yet.
 */
package com.alipay.mobile.common.transport.strategy;

import com.alipay.mobile.common.netsdkextdependapi.deviceinfo.DeviceInfoUtil;
import com.alipay.mobile.common.transport.config.TransportConfigureItem;
import com.alipay.mobile.common.transport.config.TransportConfigureManager;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.transport.utils.MiscUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-transport", ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-mobilesdk-transport")
public class BifrostLibraryStrategy {

    /**
     * 记录bifrost库是否加载成功
     */
    public Boolean loadResult = null;
    public static BifrostLibraryStrategy instance;

    private BifrostLibraryStrategy() {
    }

    public static BifrostLibraryStrategy getInstance() {
        if (instance != null) {
            return instance;
        } else {
            synchronized (BifrostLibraryStrategy.class) {
                if (null == instance) {
                    instance = new BifrostLibraryStrategy();
                }
            }
        }
        return instance;
    }


    /**
     * Returns true without reading loadResult when the GO_SYSTEM_BIFROST_LOAD_ERROR grayscale
     * check is false or throws. Otherwise it returns true until a failure is recorded. Example:
     * with the switch on and loadResult false, the result is false.
     */
    public boolean canUseBifrost(){
        try {
            String goSystemBifrostLoadError = TransportConfigureManager.getInstance().getStringValue(TransportConfigureItem.GO_SYSTEM_BIFROST_LOAD_ERROR);
            boolean result = MiscUtils.grayscaleUtdid(DeviceInfoUtil.getDeviceId(), goSystemBifrostLoadError);
            if(!result){
                return true;
            }
        } catch (Throwable t){
            LogCatUtil.error("bifrost_strategy", "goSystemBifrostLoadError ex= " + t);
            return true;
        }
        return loadResult == null ? true : loadResult;
    }

    /**
     * Null counts as neither failed nor succeeded, so both this method and isBifrostLoadSuccess
     * return false before setBifrostLoadSuccess is first called.
     */
    public boolean isBifrostLoadFail(){
        return loadResult == null ? false : !loadResult;
    }
    public boolean isBifrostLoadSuccess(){
        return loadResult == null ? false : loadResult;
    }

    /**
     * Each call overwrites the earlier outcome and logs it at warn level.
     */
    public void setBifrostLoadSuccess(boolean result){
        loadResult = result;
        LogCatUtil.warn("bifrost_strategy", "setBifrostLoadSuccess result= " + result);
    }

}
