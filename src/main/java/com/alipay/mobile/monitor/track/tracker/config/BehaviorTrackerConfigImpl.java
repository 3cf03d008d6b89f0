/*
 * Holds behavior-tracking switches parsed from a JSON config string. update() replaces the stored
 * JSON, turns on SpmTracker's version-87 flag, may turn off current-page lookups, and reads the
 * biz click delay switch. The query methods then read either the stored JSON or the cached flag.
 * For cleanAutoPageInfo and limitReferPageInfo only the presence of a key matters, not its value.
 */
package com.alipay.mobile.monitor.track.tracker.config;

import android.text.TextUtils;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class BehaviorTrackerConfigImpl implements BehaviorTrackerConfig {

    public JSONObject configJson = new JSONObject();

    public boolean bizClickDelay = true;

    @Override
    public boolean enableBizClickDelay() {
        return bizClickDelay;
    }

    /**
     * 是否清理自动上报的页面信息
     */
    @Override
    public boolean cleanAutoPageInfo() {
        // Returns true when the key is absent, and false when the JSON has the key with any value.
        // A null configJson gives false.
        return configJson != null && !configJson.has("cleanAutoPageInfo");
    }

    /**
     * 是否限制起参数
     */
    @Override
    public boolean limitReferPageInfo() {
        return configJson != null && !configJson.has("limitReferPageInfo");
    }

    public void update(String config) {
        LoggerFactory.getTraceLogger().debug("BehaviorTrackerConfigImpl", "behaviorTrackConfig=" + config);

        if(!TextUtils.isEmpty(config)) {
            try {
                // If parsing fails, configJson keeps its previous object, so the checks below run
                // against the old config.
                configJson = new JSONObject(config);
            }catch (Exception e){
                LoggerFactory.getTraceLogger().error("BehaviorTrackerConfigImpl", "convert to json error");
            }
            SpmTracker.setEnableVersion87(true);
            if(configJson.has("disableGetLoggingInfo")){
                SpmTracker.setEnableGetCurrentPageInfo(false);
            }

            try {
                if (configJson.has("enableBizClickDelay")) {
                    // Only the exact string "no" clears the flag. Nothing here sets it back to
                    // true, so once cleared it stays false for the life of this object.
                    if ("no".equals(configJson.getString("enableBizClickDelay"))) {
                        bizClickDelay = false;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
