/*
 * Gathers the tracker's runtime settings behind one object: spm and behavior settings are built by
 * loadSpmConfigs, torch settings by loadTorchConfigs, and boolean flags by a holder created at
 * construction. Each loader reads raw strings by key from SimpleConfigGetter and passes the
 * non-empty ones to the update methods of the matching config object. The getters treat a null
 * config object as not yet loaded and load it on first use, so callers need not call init first.
 * Later changes arrive through onConfigChange, which routes each key's new value into the object
 * already built; registration for those changes happens in loadTorchConfigs.
 */
package com.alipay.mobile.monitor.track.tracker.config;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.wallet.spmtracker.ITrackConfig;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.base.config.SimpleConfigGetter;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.Arrays;
import java.util.List;

/**
 * @ClassName:TrackConfigImpl
 * @PackageName:com.alipay.mobile.monitor.track.tracker.config
 * @Description: 配置参数
 */
public class TrackConfigImpl implements ConfigService.ConfigChangeListener, TrackConfig, ITrackConfig {

    private static final String TAG = "TrackConfigImpl";

    /**
     * Null until loadSpmConfigs runs, which builds it together with spmTrackerConfig; the getters
     * use null as the not-loaded signal.
     */
    public BehaviorTrackerConfigImpl behaviorTrackerConfig;
    public SpmTrackerConfigImpl spmTrackerConfig;
    /**
     * Created at construction, unlike the other three objects, so the bool-config methods can
     * reach it before anything is loaded.
     */
    public SpmTrackerBoolConfigImpl spmTrackerBoolConfig = new SpmTrackerBoolConfigImpl();
    /**
     * Null until loadTorchConfigs runs; the torch getters load it on their first call.
     */
    public TorchConfigImpl torchConfig;

    @Override
    public boolean queryBoolConfig(String configKey, boolean defVal) {
        // Recreates the holder if it was cleared, since the field is public and can be set to null
        // from outside.
        if(null == spmTrackerBoolConfig){
            spmTrackerBoolConfig = new SpmTrackerBoolConfigImpl();
        }
        return spmTrackerBoolConfig.queryBoolConfig(configKey, defVal);
    }

    @Override
    public void setBoolConfig(String configKey, boolean value) {
        spmTrackerBoolConfig.setBoolConfig(configKey, value);
    }

    @Override
    public void setContext(Context context) {
        spmTrackerBoolConfig.setContext(context);
    }

    /**
     * Replaces both the spm and the behavior config objects with new ones, then fills them from
     * three stored keys. Each try block catches only SecurityException, so a failure while reading
     * the spm keys still lets the behavior key load. An empty or unreadable key leaves its object
     * as constructed.
     */
    public final void loadSpmConfigs(){
        spmTrackerConfig = new SpmTrackerConfigImpl();
        behaviorTrackerConfig = new BehaviorTrackerConfigImpl();
        try {
            String antlogSpmTrackerConfig = SimpleConfigGetter.INSTANCE.getConfig("antlog_spmtracker_config");
            LoggerFactory.getTraceLogger().debug(TAG, "antlogSpmTrackerConfig="+antlogSpmTrackerConfig);
            if(!TextUtils.isEmpty(antlogSpmTrackerConfig)){
                spmTrackerConfig.update(antlogSpmTrackerConfig);
            }

            // Unlike the other keys, the offline list is passed on without an emptiness check, so
            // an empty or missing value still reaches updateSpmOfflineList.
            String offlineconfig = SimpleConfigGetter.INSTANCE.getConfig("antlog_spm_offline_config");
            spmTrackerConfig.updateSpmOfflineList(offlineconfig);

        }catch (SecurityException e){
            LoggerFactory.getTraceLogger().debug(TAG, "SimpleConfigGetter getConfig error, config key = antlog_spmtracker_config");
            e.printStackTrace();
        }

        try{
            String behaviorTrackConfig = SimpleConfigGetter.INSTANCE.getConfig("spm_behavior_tracker");
            LoggerFactory.getTraceLogger().debug(TAG, "behaviorTrackConfig="+behaviorTrackConfig);
            if(!TextUtils.isEmpty(behaviorTrackConfig)){
                behaviorTrackerConfig.update(behaviorTrackConfig);
            }

        }catch (SecurityException e){
            LoggerFactory.getTraceLogger().debug(TAG, "SimpleConfigGetter getConfig error, config key = spm_behavior_tracker");
            e.printStackTrace();
        }
    }

    /**
     * Builds a new torch config from four keys, each applied only when non-empty, then registers
     * this object for config changes. Registration happens only here, so onConfigChange is hooked
     * up the first time a torch value is needed, not by init.
     */
    public final void loadTorchConfigs(){
        torchConfig = new TorchConfigImpl();

        String torchGPathIPVPagesConfig = SimpleConfigGetter.INSTANCE.getConfig("ipv_page_spm_config");
        LoggerFactory.getTraceLogger().debug(TAG, "torchGPathIPVPagesConfig="+torchGPathIPVPagesConfig);
        if (!TextUtils.isEmpty(torchGPathIPVPagesConfig)) {
            // No ConfigService is passed at the initial load; onConfigChange passes the live
            // service for this same key.
            torchConfig.update(torchGPathIPVPagesConfig, null);
        }

        //torch黑名单
        String blackListConfig = SimpleConfigGetter.INSTANCE.getConfig("torch_gpath_balck_spma_list");
        LoggerFactory.getTraceLogger().debug(TAG, "torch_gpath_balck_spma_list="+ blackListConfig);
        if (!TextUtils.isEmpty(blackListConfig)) {
            torchConfig.updateTorchBlackList(blackListConfig);
        }

        //torch曝光母码位
        String exposureTorchSpmList = SimpleConfigGetter.INSTANCE.getConfig("torch_expo_spm_list");
        if (!TextUtils.isEmpty(exposureTorchSpmList)) {
            torchConfig.updateTorchExpoSpmList(exposureTorchSpmList);
        }

        //torch ExtInfoMaxLength配置
        String torchLogExinfoMaxLength = SimpleConfigGetter.INSTANCE.getConfig("torch_log_ext_info_max_length");
        if (!TextUtils.isEmpty(torchLogExinfoMaxLength)) {
            torchConfig.updateTorchLogExinfoMaxLength(torchLogExinfoMaxLength);
        }

        // If the service is not found, the values loaded above still apply, but later changes are
        // not received.
        ConfigService configService = (ConfigService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        if(configService != null){
            configService.addConfigChangeListener(this);
        }
    }

    /**
     * Loads only the spm and behavior configs; the torch configs wait for the first call to one of
     * their getters.
     */
    @Override
    public void init() {
        loadSpmConfigs();
    }

    /**
     * The six keys that onConfigChange dispatches on; Arrays.asList returns a fixed-size list, so
     * callers cannot add or remove entries.
     */
    public List<String> getKeys() {
        return Arrays.asList(
                "spm_behavior_tracker",
                "antlog_spmtracker_config",
                "ipv_page_spm_config",
                "torch_expo_spm_list",
                "torch_gpath_balck_spma_list",
                "antlog_spm_offline_config"
        );
    }

    /**
     * Routes a changed value to the object that owns its key. A null value is ignored, and each
     * branch skips the update when its object has not been loaded yet. For example, key
     * "torch_expo_spm_list" arriving while torchConfig is still null changes nothing.
     */
    public void onConfigChange(String key, String value) {
        LoggerFactory.getTraceLogger().debug(TAG, "onConfigChange, " + key +"="+ value);
        // Looked up before the null check, but only the ipv_page_spm_config branch uses it.
        ConfigService configService = (ConfigService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        if(value == null) {
            return;
        }
        switch (key){
            case "spm_behavior_tracker":
                if(behaviorTrackerConfig != null){
                    behaviorTrackerConfig.update(value);
                }
                break;
            case "antlog_spmtracker_config":
                if(spmTrackerConfig != null){
                    spmTrackerConfig.update(value);
                }
                break;
            case "ipv_page_spm_config":
                if(torchConfig != null){
                    torchConfig.update(value, configService);
                }
                break;
            case "torch_gpath_balck_spma_list":
                if(torchConfig != null){
                    torchConfig.updateTorchBlackList(value);
                }
                break;
            case "torch_expo_spm_list":
                if(torchConfig != null){
                    torchConfig.updateTorchExpoSpmList(value);
                }
                break;
            case "antlog_spm_offline_config":
                if(spmTrackerConfig != null){
                    spmTrackerConfig.updateSpmOfflineList(value);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getGPathMaxItemCount() {
        // Lazy-load pattern shared by the getters below: a null object means nothing has been
        // loaded, and loadSpmConfigs fills both spmTrackerConfig and behaviorTrackerConfig in one
        // pass.
        if(spmTrackerConfig == null){
            loadSpmConfigs();
        }
        return spmTrackerConfig.getGPathMaxItemCount();
    }

    @Override
    public int getGPathMaxScmLength() {
        if(spmTrackerConfig == null){
            loadSpmConfigs();
        }
        return spmTrackerConfig.getGPathSCMMaxLength();
    }

    @Override
    public boolean isOffline(String spm, String configKey) {
        // Unlike the other getters, this one does not load on demand, so before loadSpmConfigs has
        // run every spm counts as not offline.
        if(spmTrackerConfig != null){
            return spmTrackerConfig.isOffline(spm,configKey);
        }
        return false;
    }

    @Override
    public int getTorchStackMaxRemainHours() {
        if(spmTrackerConfig == null){
            loadSpmConfigs();
        }
        return spmTrackerConfig.getTorchStackMaxRemainHours();
    }

    @Override
    public boolean newStayTimeEnable() {
        if(spmTrackerConfig == null){
            loadSpmConfigs();
        }
        return spmTrackerConfig.newStayTimeEnable();
    }

    @Override
    public boolean isIPVPage(String webLocUrl) {
        if(torchConfig == null){
            loadTorchConfigs();
        }
        return torchConfig.isIPVPage(webLocUrl);
    }

    @Override
    public boolean isInTorchExpoSpmList(String spmId) {
        if(torchConfig == null){
            loadTorchConfigs();
        }
        return torchConfig.isInTorchExpoSpmList(spmId);
    }

    @Override
    public boolean isInTorchBlackList(String spmId) {
        if(torchConfig == null){
            loadTorchConfigs();
        }
        return torchConfig.isInTorchBlackList(spmId);
    }

    @Override
    public int getTorchExtMaxLength() {
        // The ext max length comes from the spm config, not the torch config, so this getter
        // triggers loadSpmConfigs.
        if(spmTrackerConfig == null){
            loadSpmConfigs();
        }
        return spmTrackerConfig.getGPathExtMaxLength();
    }

    @Override
    public int getTorchLogExtInfoMaxLength() {
        if(torchConfig == null){
            loadTorchConfigs();
        }
        return torchConfig.getTorchLogExtInfoMaxLength();
    }

    @Override
    public int getGPathMaxLength() {
        if(spmTrackerConfig == null){
            loadSpmConfigs();
        }
        return spmTrackerConfig.getGPathMaxLength();
    }

    @Override
    public boolean cleanAutoPageInfo() {
        // The behavior getters check their own field but reload through loadSpmConfigs, which also
        // replaces spmTrackerConfig.
        if(behaviorTrackerConfig == null){
            loadSpmConfigs();
        }
        return behaviorTrackerConfig.cleanAutoPageInfo();
    }

    @Override
    public boolean limitReferPageInfo() {
        if(behaviorTrackerConfig == null){
            loadSpmConfigs();
        }
        return behaviorTrackerConfig.limitReferPageInfo();
    }

    @Override
    public boolean enableNebulaSpmBehavior() {
        if(spmTrackerConfig == null){
            loadSpmConfigs();
        }
        return spmTrackerConfig.enableNebulaSpmBehavior();
    }

    @Override
    public boolean isInNebulaSpmBehaviorBlackList(String spmId) {
        if(spmTrackerConfig == null){
            loadSpmConfigs();
        }
        return spmTrackerConfig.isInNebulaSpmBehaviorBlackList(spmId);
    }

    @Override
    public boolean enableBizClickDelay() {
        if(behaviorTrackerConfig == null){
            loadSpmConfigs();
        }
        return behaviorTrackerConfig.enableBizClickDelay();
    }

    @Override
    public boolean disableTorchGPath() {
        // Constant result: torch gpath is never reported as disabled, whatever config is loaded.
        return false;
    }

    @Override
    public boolean isTorchJudgeClickSpm(){
        if(spmTrackerConfig == null){
            loadSpmConfigs();
        }
        return spmTrackerConfig.isTorchJudgeClickSpm();
    }

    public boolean enableSpmExtTransfer() {
        // Defaults to true when the flag has no stored value.
        return spmTrackerBoolConfig.queryBoolConfig("enable_spm_ext_transfer", true);
    }

    @Override
    public void updateSpmOfflineList(String config) {
        // Ignored when the spm configs are not loaded yet; a later loadSpmConfigs reads the
        // offline list from its stored key.
        if(spmTrackerConfig != null){
            spmTrackerConfig.updateSpmOfflineList(config);
        }
    }

    @Override
    public boolean useNewSatyTime(){
        if(spmTrackerConfig == null){
            loadSpmConfigs();
        }
        return spmTrackerConfig.useNewSatyTime();
    }

    @Override
    public SpmTrackerBoolConfig getSpmTrackerBoolConfig(){
        return spmTrackerBoolConfig;
    }
}
