/*
 * Reads two check periods from a JSON string stored under "ig_persistence_abnormal" in the
 * "SP.Persist.NoClear" preferences, with -1 meaning disabled or unavailable. Each call reads and
 * parses the stored value again, so changes take effect on the next call.
 */
package com.alipay.mobile.common.logging.util.crash;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import org.json.JSONObject;

public class PersistenceConfig {

    public static long persistencePeriod() {
        try {
            SharedPreferences sp = LoggerFactory.getLogContext().getApplicationContext()
                    .getSharedPreferences("SP.Persist.NoClear", Context.MODE_PRIVATE);
            // A missing key yields "{}", where both flags default to false, so -1 is returned. For
            // example, {"enable":true,"check_period":3600} gives 3600, while {"enable":true} gives
            // -1.
            String jsonString = sp.getString("ig_persistence_abnormal", "{}");
            JSONObject config = new JSONObject(jsonString);
            if (!config.optBoolean("enable", false)) {
                return -1;
            }
            return config.optLong("check_period", -1);
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().warn("PersistenceConfig", throwable);
        }
        return -1;
    }

    public static long continuousPeriod() {
        try {
            SharedPreferences sp = LoggerFactory.getLogContext().getApplicationContext()
                    .getSharedPreferences("SP.Persist.NoClear", Context.MODE_PRIVATE);
            String jsonString = sp.getString("ig_persistence_abnormal", "{}");
            JSONObject config = new JSONObject(jsonString);
            // Uses its own flag, "check_continuous", which is independent of "enable".
            if (!config.optBoolean("check_continuous", false)) {
                return -1;
            }
            return config.optLong("check_continuous_period", -1);
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().warn("PersistenceConfig", throwable);
        }
        return -1;
    }

}
