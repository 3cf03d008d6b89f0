/*
 * Holds IPV page settings as two string-to-list maps and a key list, each initialised empty so
 * readers need no null checks.
 */
package com.alipay.mobile.monitor.track.tracker.config.pojo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName:IPVConfigPOJO
 * @PackageName:com.alipay.mobile.monitor.track.tracker.config.pojo
 */
public class IPVConfigPOJO {

    public Map<String, List<String>> match_spms = new HashMap<>();
    public Map<String, List<String>> pattern_spms = new HashMap<>();
    public List<String> config_key = new ArrayList<>();

}
