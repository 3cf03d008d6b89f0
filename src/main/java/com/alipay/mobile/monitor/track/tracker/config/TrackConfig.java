/*
 * Combined tracking configuration: keyed boolean switches, GPath and Torch limits, offline,
 * blacklist and exposure checks by spm, page-info and click-delay switches, and IPV page lookup.
 * NullTrackConfig implements it with fixed answers.
 */
package com.alipay.mobile.monitor.track.tracker.config;

import android.content.Context;

public interface TrackConfig {

    void init();

    SpmTrackerBoolConfig getSpmTrackerBoolConfig();

    boolean queryBoolConfig(String key, boolean defVal);

    void setBoolConfig(String key, boolean value);

    int getGPathMaxScmLength();

    int getGPathMaxItemCount();

    int getGPathMaxLength();

    int getTorchExtMaxLength();

    boolean disableTorchGPath();

    int getTorchStackMaxRemainHours();

    boolean isOffline(String spmA, String operateType);

    boolean newStayTimeEnable();

    boolean useNewSatyTime();

    boolean isInTorchBlackList(String spma);

    void updateSpmOfflineList(String spmOfflineList);

    boolean isInTorchExpoSpmList(String cpSpm);

    void setContext(Context context);

    boolean enableBizClickDelay();

    boolean cleanAutoPageInfo();

    boolean limitReferPageInfo();

    int getTorchLogExtInfoMaxLength();

    boolean isIPVPage(String spmA);
}
