/*
 * Persists one integer state per job per day in private shared preferences, under keys made of the
 * day, "_job_" and the jobId, and prunes keys whose day is more than fifteen days old.
 */
package com.alipay.mobile.common.job;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.quinox.utils.ContextHolder;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class JobStateStorage {
    /**
     * Opened in the static initializer, so ContextHolder must already hold a context when this
     * class is first used.
     */
    public static final SharedPreferences prefs;

    static {
        Context applicationContext = ContextHolder.getContext();
        prefs = applicationContext.getSharedPreferences("job_scheduler_state_sp", Context.MODE_PRIVATE);
    }

    public static int JOB_STATE_NONE = 0;
    public static int JOB_STATE_FINISHED = 1;
    public static int JOB_STATE_EXPIRED = 2;

    public static void putJobState(JobInfo jobInfo, int state) {
        // Keys look like yyyy-MM-dd_job_5; apply writes to disk in the background, but reads in
        // this process see the value at once.
        String key = getDay(jobInfo.triggerAtMillis) + "_job_" + jobInfo.jobId;
        prefs.edit().putInt(key, state).apply();
    }

    public static int queryJobState(String day, int jobId) {
        String key = day + "_job_" + jobId;
        return prefs.getInt(key, JOB_STATE_NONE);
    }

    /**
     * Uses the default time zone; a new formatter on each call means no SimpleDateFormat instance
     * is shared between threads.
     */
    public static String getDay(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(time);
    }


    /**
     * Removes keys whose first ten characters parse as a date more than 15 days back; keys of ten
     * characters or fewer are kept, and keys with unparsable prefixes are logged and kept.
     */
    public static void clearEarlyJobInfo() {
        SharedPreferences pre = prefs;
        Map<String, Object> all = (Map<String, Object>) pre.getAll();
        SharedPreferences.Editor editor = pre.edit();

        Iterator<Map.Entry<String, Object>> iterator = all.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            String key = entry.getKey();
            if (key.length() <= 10) {
                continue;
            }
            try {
                String day = key.substring(0, 10);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = simpleDateFormat.parse(day);
                if (System.currentTimeMillis() - date.getTime() > TimeUnit.DAYS.toMillis(15)) {
                    editor.remove(key);
                }
            } catch (Throwable e) {
                TraceLogger.w("CommonJobScheduler", e);
            }
        }
        editor.apply();
    }
}
