/*
 * Fallback TrackConfig that returns fixed values and stores nothing. Bool queries return the
 * caller's default, and the GPath, Torch and ext-info limits are constants. The offline,
 * blacklist, exposure and IPV checks answer false, as do the stay-time, GPath-disable and
 * click-delay switches, while cleanAutoPageInfo and limitReferPageInfo answer true. Init, update
 * and context methods are empty, and getSpmTrackerBoolConfig returns this object's single
 * NullSpmTrackerBoolConfig.
 */
package com.alipay.mobile.monitor.track.tracker.config;

import android.content.Context;

public class NullTrackConfig implements TrackConfig {

    public final NullSpmTrackerBoolConfig spmTrackerBoolConfig = new NullSpmTrackerBoolConfig();

    @Override
    public void init() {
    }

    @Override
    public SpmTrackerBoolConfig getSpmTrackerBoolConfig() {
        return spmTrackerBoolConfig;
    }

    @Override
    public boolean queryBoolConfig(String key, boolean defVal) {
        // This returns defVal, whereas the NullSpmTrackerBoolConfig from getSpmTrackerBoolConfig
        // always answers false. So queryBoolConfig(k, true) gives true here but false through the
        // bool config.
        return defVal;
    }

    @Override
    public void setBoolConfig(String key, boolean value) {
    }

    @Override
    public int getGPathMaxScmLength() {
        return 200;
    }


    @Override
    public int getGPathMaxItemCount() {
        return 120;
    }

    @Override
    public int getGPathMaxLength() {
        // Returns 0, unlike the nonzero limits of 200 and 120 above.
        return 0;
    }

    @Override
    public int getTorchExtMaxLength() {
        return 200;
    }

    @Override
    public boolean disableTorchGPath() {
        return false;
    }

    @Override
    public int getTorchStackMaxRemainHours() {
        return 12;
    }

    @Override
    public boolean isOffline(String spmA, String operateType) {
        return false;
    }

    @Override
    public boolean newStayTimeEnable() {
        return false;
    }

    @Override
    public boolean useNewSatyTime() {
        return false;
    }

    @Override
    public boolean isInTorchBlackList(String spma) {
        return false;
    }

    @Override
    public void updateSpmOfflineList(String spmOfflineList) {
    }

    @Override
    public boolean isInTorchExpoSpmList(String cpSpm) {
        return false;
    }

    @Override
    public void setContext(Context context) {
    }

    @Override
    public boolean enableBizClickDelay() {
        return false;
    }

    @Override
    public boolean cleanAutoPageInfo() {
        return true;
    }

    @Override
    public boolean limitReferPageInfo() {
        return true;
    }

    @Override
    public int getTorchLogExtInfoMaxLength() {
        // 10240 is the same as the default logExtInfoMaxLength in TorchConfigImpl.
        return 10240;
    }

    @Override
    public boolean isIPVPage(String spmA) {
        return false;
    }
}
