/*
 * Holds Torch settings loaded from separate config strings: a spm-A blacklist, an exposure spm
 * list grouped by the number of dot-separated parts, an IPV page config that may be merged from
 * sub-keys, and a length limit for log ext info. Each update method replaces its own piece, and
 * the query methods test a spm against those pieces. isInTorchExpoSpmList uses twoLevelSpms, built
 * from the first two parts of each three- and four-part entry, as a gate before checking the
 * deeper sets.
 */
package com.alipay.mobile.monitor.track.tracker.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.base.config.SimpleConfigGetter;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.track.spm.SpmUtils;
import com.alipay.mobile.monitor.track.tracker.config.pojo.IPVConfigPOJO;

import java.util.HashSet;
import java.util.List;

public class TorchConfigImpl implements TorchConfig {

    public List<String> torchBlackList;

    public IPVConfigPOJO ipvConfig;

    public int logExtInfoMaxLength = 10240;

    /**
     * Groups filled by updateTorchExpoSpmList. twoLevelSpms holds the "a.b" prefix of each three-
     * and four-part entry; the other sets hold whole entries with one to four parts. They are
     * cleared and refilled in place.
     */
    public final HashSet<String> twoLevelSpms = new HashSet<>();
    public final HashSet<String> singleLevelExpoSpms = new HashSet<>();
    public final HashSet<String> twoLevelExpoSpms = new HashSet<>();
    public final HashSet<String> threeLevelExpoSpms = new HashSet<>();
    public final HashSet<String> fourLevelExpoSpms = new HashSet<>();


    @Override
    public int getTorchLogExtInfoMaxLength() {
        return logExtInfoMaxLength;
    }

    @Override
    public boolean isIPVPage(String spmA) {
        if(ipvConfig == null) {
            return false;
        }
        if(spmA != null) {
            int dotIndex = spmA.indexOf(".");
            // A dot with text on both sides is required, so a string without a dot, ".b2" or "a1."
            // never counts as an IPV page. The page part is everything after the first dot, so
            // "a1.b2.c3" gives appId "a1" and pageId "b2.c3".
            if(dotIndex > 0 && dotIndex < spmA.length() -1) {

                String appId = spmA.substring(0, dotIndex);
                String pageId = spmA.substring(dotIndex+1);

                // First an exact match on the page part, then a prefix match of the whole spmA
                // against the patterns listed under that appId.
                List<String> matchPageIds = ipvConfig.match_spms.get(appId);
                if(matchPageIds != null && matchPageIds.contains(pageId)) {
                    return true;
                }
                List<String> patternPageIds = ipvConfig.pattern_spms.get(appId);
                if(patternPageIds != null && !patternPageIds.isEmpty()) {
                    for(String pattern : patternPageIds) {
                        if(spmA.startsWith(pattern)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean isInTorchBlackList(String spma) {
        if(torchBlackList!= null) {
            for(String prefix : torchBlackList) {
                // Each prefix is matched with a trailing dot, so "a1" matches "a1.b2" but not
                // "a10.b2" or a bare "a1".
                if(prefix != null && spma.startsWith(prefix + ".")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isInTorchExpoSpmList(String cpSpm) {
        if(TextUtils.isEmpty(cpSpm)) {
            return false;
        }
        // A spm with fewer than three parts is never in the list. For "a1.b2.c3_7": "a1" is looked
        // up in the one-part set, then "a1.b2" in the two-part set. Then "a1.b2" must be in
        // twoLevelSpms, and the third part is cut at its first underscore so that "a1.b2.c3" is
        // looked up in the three-part set.
        String[] cspmItems = cpSpm.split("\\.");
        if(cspmItems.length < 3) {
            return false;
        }
        String spmC = cspmItems[2];
        if(spmC == null) {
            return false;
        }

        if (singleLevelExpoSpms.contains(cspmItems[0])) {
            return true;
        }

        if (twoLevelExpoSpms.contains(cspmItems[0] + "." + cspmItems[1])) {
            return true;
        }

        if (!twoLevelSpms.contains(cspmItems[0] + "." + cspmItems[1])) {
            return false;
        }

        int cSpmItemLevel = cspmItems.length;

        if (cSpmItemLevel == 3 && cspmItems[2] != null) {
            cspmItems[2] = cspmItems[2].split("_")[0];
            return threeLevelExpoSpms.contains(cspmItems[0] + "." + cspmItems[1] + "." + cspmItems[2]);
        }

        // With four parts the three-part prefix is tried first. Then the fourth part, normalized
        // by SpmUtils.getStandardSpmD, is joined back on and looked up in the four-part set. Five
        // or more parts return false.
        if (cspmItems.length == 4 && cspmItems[2] != null && cspmItems[3] != null) {
            cspmItems[2] = cspmItems[2].split("_")[0];
            if (threeLevelExpoSpms.contains(cspmItems[0] + "." + cspmItems[1] + "." + cspmItems[2])) {
                return true;
            }

            String cPart4 = SpmUtils.getStandardSpmD(cspmItems[3]);

            cPart4 = cspmItems[0] + "." + cspmItems[1] + "." + cspmItems[2] + "." + cPart4;
            return fourLevelExpoSpms.contains(cPart4);
        }
        return false;
    }

    public void updateTorchBlackList(String config) {
        LoggerFactory.getTraceLogger().debug("TorchConfig", "torch_gpath_balck_spma_list=" + config);

        try {
            // If parsing fails, the previous blacklist stays in place.
            torchBlackList = JSON.parseArray(config, String.class);
        }catch (Throwable ex) {
            LoggerFactory.getTraceLogger().error("TorchConfig", ex);
        }
    }

    public void updateTorchExpoSpmList(String config) {
        LoggerFactory.getTraceLogger().debug("TorchConfig", "torch_expo_spm_list=" + config);

        try {
            // All five sets are cleared before parsing, so a config that fails to parse leaves
            // them empty rather than holding the old list.
            singleLevelExpoSpms.clear();
        }catch (Throwable ex) {
            LoggerFactory.getTraceLogger().error("TorchConfig", ex);
            return;
        }

        try {
            twoLevelExpoSpms.clear();
        }catch (Throwable ex) {
            LoggerFactory.getTraceLogger().error("TorchConfig", ex);
            return;
        }

        try {
            threeLevelExpoSpms.clear();
        }catch (Throwable ex) {
            LoggerFactory.getTraceLogger().error("TorchConfig", ex);
            return;
        }

        try {
            fourLevelExpoSpms.clear();
        }catch (Throwable ex) {
            LoggerFactory.getTraceLogger().error("TorchConfig", ex);
            return;
        }

        try {
            twoLevelSpms.clear();
        }catch (Throwable ex) {
            LoggerFactory.getTraceLogger().error("TorchConfig", ex);
            return;
        }

        try {
            List<String> spmList = JSON.parseArray(config, String.class);
            if (spmList != null && spmList.size() != 0) {
                for(String spm : spmList) {
                    // Entries are sorted by part count. For example, "a1.b2.c3" adds "a1.b2" to
                    // twoLevelSpms and the whole string to threeLevelExpoSpms. Entries with five
                    // or more parts are not stored.
                    String[] spmItems = spm.split("\\.");
                    switch (spmItems.length) {
                        case 4:
                            this.twoLevelSpms.add(spmItems[0] + "." + spmItems[1]);
                            this.fourLevelExpoSpms.add(spm);
                            break;
                        case 3 :
                            this.twoLevelSpms.add(spmItems[0] + "." + spmItems[1]);
                            this.threeLevelExpoSpms.add(spm);
                            break;
                        case 2 :
                            this.twoLevelExpoSpms.add(spm);
                            break;
                        case 1 :
                            this.singleLevelExpoSpms.add(spm);
                            break;
                    }
                }

            }
        }catch (Throwable ex) {
            LoggerFactory.getTraceLogger().error("TorchConfig", ex);
        }

    }

    public void updateTorchLogExinfoMaxLength(String config) {
        try {
            // A non-numeric string keeps the previous limit. Integer.valueOf(null) also throws
            // NumberFormatException, so a null config is handled the same way.
            logExtInfoMaxLength = Integer.valueOf(config);
        }catch (NumberFormatException ex) {
            LoggerFactory.getTraceLogger().error("TorchConfig", ex);
        }
    }

    public void update(String config, ConfigService configService) {
        LoggerFactory.getTraceLogger().debug("TorchConfig", "TorchConfig=" + config);

        try {
            // If parsing fails, the previous ipvConfig is kept and the sub-key merge below runs on
            // it again.
            ipvConfig = JSON.parseObject(config, IPVConfigPOJO.class);
        }catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().error("TorchConfig", throwable);
        }
        if(ipvConfig != null && ipvConfig.config_key != null && !ipvConfig.config_key.isEmpty()) {
            // Each sub-key names another config whose maps are merged into this one with putAll.
            // An appId present in both takes the sub-config's list, and later sub-keys override
            // earlier ones. Without a ConfigService, values are read through SimpleConfigGetter.
            for(String subKey : ipvConfig.config_key) {
                String subKeyConfig = null;
                if(configService == null) {
                    subKeyConfig = SimpleConfigGetter.INSTANCE.getConfig(subKey);
                }else {
                    subKeyConfig = configService.getConfig(subKey);
                }
                if(subKeyConfig != null) {
                    try {
                        IPVConfigPOJO subIPVConfig = JSON.parseObject(subKeyConfig, IPVConfigPOJO.class);
                        ipvConfig.match_spms.putAll(subIPVConfig.match_spms);
                        ipvConfig.pattern_spms.putAll(subIPVConfig.pattern_spms);
                    }catch (Throwable throwable) {
                        LoggerFactory.getTraceLogger().error("UEPComputeConfigImpl", throwable);
                    }
                }
            }
        }

    }
}
