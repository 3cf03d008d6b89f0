/*
 * Holds SPM tracker settings with built-in defaults that update() overwrites from a JSON string,
 * parsed with fastjson into SpmTrackerConfigPOJO. The getters return the fields as they stand. As
 * a side effect, update also pushes the chinfo chain length limits into SpmTrackIntegrator. A
 * separate offline list, filled by updateSpmOfflineList, drives isOffline for each operate type.
 */
package com.alipay.mobile.monitor.track.tracker.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.track.spm.SpmTrackIntegrator;
import com.alipay.mobile.monitor.track.tracker.config.pojo.SpmOfflineConfigPOJO;
import com.alipay.mobile.monitor.track.tracker.config.pojo.SpmTrackerConfigPOJO;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class SpmTrackerConfigImpl implements SpmTrackerConfig {

    public List<String> nebulaBlackList = new ArrayList<>();
    public boolean nebulaEnable = true;
    public boolean stayTimeEnabled = true;
    public boolean calculateTimeEnabled = true;
    /**
     * Defaults apply until update() parses a config. 5 * 1024 gives 5120.
     */
    public int gPathMaxLength = 5 * 1024;
    public int gPathMaxItemCount = 120;
    public int gPathScmMaxLength = 200;
    public int gPathExtMaxLength = 200;
    public int torchJudgeClickSpm = 1;
    /**
     * Also defaults to 5 * 1024 = 5120 until a parsed config sets it.
     */
    public int torchStackMaxRemainHours = 5 * 1024;

    /**
     * Offline spm-A sets, one for each operate type that isOffline accepts. Copy-on-write sets
     * allow reads while entries are being added.
     */
    public final CopyOnWriteArraySet<String> clickedOfflineSpms = new CopyOnWriteArraySet<>();
    public final CopyOnWriteArraySet<String> exposureOfflineSpms = new CopyOnWriteArraySet<>();
    public final CopyOnWriteArraySet<String> pageMonitorOfflineSpms = new CopyOnWriteArraySet<>();

    @Override
    public int getGPathMaxItemCount() {
        return gPathMaxItemCount;
    }

    @Override
    public int getGPathMaxLength() {
        return gPathMaxLength;
    }

    @Override
    public int getGPathSCMMaxLength() {
        return gPathScmMaxLength;
    }

    @Override
    public int getGPathExtMaxLength() {
        return gPathExtMaxLength;
    }

    @Override
    public int getTorchStackMaxRemainHours() {
        return torchStackMaxRemainHours;
    }

    @Override
    public boolean newStayTimeEnable() {
        return stayTimeEnabled;
    }

    @Override
    public boolean useNewSatyTime() {
        return calculateTimeEnabled;
    }

    @Override
    public boolean isTorchJudgeClickSpm() {
        // Only the value 1 means true; 0, 2 or any negative number gives false.
        return 1 == torchJudgeClickSpm;
    }

    public boolean enableNebulaSpmBehavior() {
        return this.nebulaEnable;
    }

    public boolean isInNebulaSpmBehaviorBlackList(String spma) {
        // Entries are matched as whole strings, not as prefixes.
        return !TextUtils.isEmpty(spma) && this.nebulaBlackList.contains(spma);
    }

    public boolean isOffline(String spmA, String operateType) {
        if(TextUtils.isEmpty(spmA) || TextUtils.isEmpty(operateType)) {
            return false;
        }
        // Operate types other than these three fall through to false.
        switch (operateType) {
            case "clicked" :
                return clickedOfflineSpms.contains(spmA);
            case "exposure" :
                return exposureOfflineSpms.contains(spmA);
            case "pageMonitor" :
                return pageMonitorOfflineSpms.contains(spmA);
        }
        return false;
    }

    public void update(String config) {
        LoggerFactory.getTraceLogger().debug("SpmTrackerConfigImpl", "SpmTrackerConfig update, config: " + config);

        // The list is emptied before parsing. A config with no blacklist, a null POJO or a parse
        // exception therefore leaves it empty instead of keeping the old entries.
        nebulaBlackList.clear();
        SpmTrackerConfigPOJO spmTrackerConfigPOJO = JSON.parseObject(config, SpmTrackerConfigPOJO.class);
        if(spmTrackerConfigPOJO != null) {
            SpmTrackerConfigPOJO.NebulaSpmBehaviorConfigPOJO nebulaConfig = spmTrackerConfigPOJO.spmBuilderLoggerForNebulaConfig;
            if(nebulaConfig != null) {
                nebulaEnable = "yes".equalsIgnoreCase(nebulaConfig.isEnable);
                if(spmTrackerConfigPOJO.spmBuilderLoggerForNebulaConfig.blackList != null) {
                    // The POJO's own list is stored, so the clear() at the start of the next
                    // update empties that list.
                    nebulaBlackList = spmTrackerConfigPOJO.spmBuilderLoggerForNebulaConfig.blackList;
                }
            }
            SpmTrackerConfigPOJO.TorchGuidePathConfigPOJO gPathConfig = spmTrackerConfigPOJO.torchGuidePathConfig;
            if(gPathConfig != null) {
                // All five GPath fields are overwritten together. A field missing from the JSON
                // takes whatever the POJO holds for it, not the defaults above.
                gPathMaxLength = gPathConfig.max_length;
                gPathMaxItemCount = gPathConfig.max_torch_item_count;
                gPathScmMaxLength = gPathConfig.max_scm_length;
                torchJudgeClickSpm = gPathConfig.is_judge_click_spm;
                gPathExtMaxLength = gPathConfig.max_ext_limit_length;
            }
            // Assigned whenever the POJO parses, even if the JSON lacks the field.
            torchStackMaxRemainHours = spmTrackerConfigPOJO.torchStackMaxRemainHours;
            // Anything other than "yes" in any letter case, including a missing value, turns these
            // switches off, even though both default to true.
            stayTimeEnabled = "yes".equalsIgnoreCase(spmTrackerConfigPOJO.cpuTimeEnable);
            calculateTimeEnabled = "yes".equalsIgnoreCase(spmTrackerConfigPOJO.calculateTimeEnable);
            SpmTrackerConfigPOJO.ChinfoChainConfigPOJO chinfoChainConfig = spmTrackerConfigPOJO.chinfoChainConfig;
            if(chinfoChainConfig != null) {
                int chinfoMaxLength = chinfoChainConfig.chain_item_max_length;
                // Both chinfo limits are pushed only when the chinfoChainConfig section is
                // present.
                SpmTrackIntegrator.getInstance().setChinfoMaxLength(chinfoMaxLength);
                int chinfoMaxLength4RPC = spmTrackerConfigPOJO.chinfoChainConfig.chain_return_item_max_length;
                SpmTrackIntegrator.getInstance().setChinfoMaxLengthForRpc(chinfoMaxLength4RPC);
            }
        }
    }

    /**
     * Entries are only added, never removed, so a spm-A stays offline for the life of this object.
     * An empty string or a parse failure changes nothing.
     */
    public void updateSpmOfflineList(String spmOfflineList) {
        if(TextUtils.isEmpty(spmOfflineList)) {
            return;
        }
        try {
            SpmOfflineConfigPOJO spmOfflineConfig = JSON.parseObject(spmOfflineList, SpmOfflineConfigPOJO.class);
            if(spmOfflineConfig != null) {
                if(spmOfflineConfig.clicked != null) {
                    clickedOfflineSpms.addAll(spmOfflineConfig.clicked);
                }
                if(spmOfflineConfig.exposure !=null) {
                    exposureOfflineSpms.addAll(spmOfflineConfig.exposure);
                }
                if(spmOfflineConfig.pageMonitor != null) {
                    pageMonitorOfflineSpms.addAll(spmOfflineConfig.pageMonitor);
                }
            }
        }catch (Throwable t) {
        }

    }
}
