/*
 * Carries page-to-page tracing data for a behavior tracker. Values set on the current page's
 * TraceInfo (slot 0 of its parameter and step arrays, the next-page newChinfo/scm and the extra
 * params) are handed to the following page by trace, which builds a fresh TraceInfo shifted by one
 * slot. Startup newChinfo/scm and a StartupEvent are held in static fields shared by all callers,
 * and the next trace or traceStartup call consumes them once. Most setters find pages through the
 * BehaviorTracker singleton and report a missing page or bad input through ExceptionHandler
 * instead of throwing.
 */
package com.alipay.mobile.monitor.track.tracker.trace;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.track.spm.SpmUtils;
import com.alipay.mobile.monitor.track.tracker.TraceInfo;
import com.alipay.mobile.monitor.track.tracker.UserPage;
import com.alipay.mobile.monitor.track.tracker.exception.BehaviorException;
import com.alipay.mobile.monitor.track.tracker.exception.ExceptionHandler;
import com.alipay.mobile.monitor.track.tracker.usertrack.BehaviorTracker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BehaviorTrace {
    /**
     * Pending startup event; traceStartup hands it to the next traced page and then clears it.
     */
    public static StartupEvent startupEvent = null;
    /**
     * Staged by setStartParamsNewChinfo; the next trace call that reaches its startup check
     * consumes this and the two fields below, whether or not it applies them.
     */
    public static String startupNewChinfo = null;
    public static String startupScm = null;
    public static String startupAppId = null;

    /**
     * Resets only what was queued for the next page: slot 0 of the params and steps, the ext
     * params and the next-page newChinfo/scm, while slot 1 and the page's source values stay. Step
     * 0 means trace will not carry slot 0 forward, since 0 < 0 fails.
     */
    public static void cleanNextPageParams(UserPage userPage) {
        if (userPage == null) {
            return;
        }
        TraceInfo traceInfo = userPage.getTraceInfo();
        if (traceInfo == null) {
            return;
        }

        if (traceInfo.getTraceParams() != null) {
            traceInfo.getTraceParams()[0] = null;
            traceInfo.getTraceSteps()[0] = 0;
        }
        if (traceInfo.getNextPageExtParams() != null) {
            traceInfo.getNextPageExtParams().clear();
        }
        traceInfo.setNextPageNewChinfo(null);
        traceInfo.setNextPageScm(null);
    }

    public static void clearStartup() {
        startupEvent = null;
    }

    public static StartupEvent getStartupEvent() {
        return startupEvent;
    }

    public static void setCurrentUserPage(UserPage userPage) {
        if (userPage == null) {
            return;
        }

        // set startup of the page
        if (userPage.getStartupIdForMultiProcess() != null) {
            BehaviorTracker.getInstance().doStartup(userPage.getStartupIdForMultiProcess());
        }

        // remember the page as the last user page
        String pageToken = userPage.getPageToken();
        // Pages with an empty token are not recorded as the last user page.
        if (!TextUtils.isEmpty(pageToken)) {
            BehaviorTracker.getInstance().setLastUserPage(userPage);
        }
    }

    public static void setNextPageExtParams(String key, String value) {
        LoggerFactory.getTraceLogger().info("BehaviorTrace", "setNextPageExtParams, key: " + key + ", value: " + value);
        // A null key or value is dropped without a report; an existing key is overwritten.
        if (key == null || value == null) {
            return;
        }
        UserPage userPage = BehaviorTracker.getInstance().getCurrentUserPage();
        if (userPage == null || userPage.getTraceInfo() == null) {
            ExceptionHandler.handleException("BehaviorTrace", "setNextPageExtParams, getCurrentUserPage is null", BehaviorException.Type.PAGE_NOT_FOUND);
            return;
        }
        Map<String, String> params = userPage.getTraceInfo().getNextPageExtParams();
        // The map is created lazily and stored back, so later calls and trace see the same map.
        if (params == null) {
            params = new HashMap<>();
            userPage.getTraceInfo().setNextPageExtParams(params);
        }
        params.put(key, value);
    }

    public static void setNextPageNewChinfo(String newChinfo, String scm) {
        LoggerFactory.getTraceLogger().info("BehaviorTrace", "setNextPageNewChinfo, newChinfo: " + newChinfo + ", scm: " + scm);
        // Returns only when both are null; if just one is given, the other is stored as null and
        // overwrites any earlier value.
        if (newChinfo == null && scm == null) {
            return;
        }

        UserPage userPage = BehaviorTracker.getInstance().getCurrentUserPage();
        if (userPage == null || userPage.getTraceInfo() == null) {
            ExceptionHandler.handleException("BehaviorTrace", "setNextPageNewChinfo, getCurrentUserPage is null", BehaviorException.Type.PAGE_NOT_FOUND);
            return;
        }
        userPage.getTraceInfo().setNextPageNewChinfo(newChinfo);
        userPage.getTraceInfo().setNextPageScm(scm);
    }

    /**
     * Without a current page the call is ignored without a report; force is always true here,
     * though setTraceParams only checks it for the page's own slot.
     */
    public static void setNextPageParams(String params, int level) {
        UserPage userPage = BehaviorTracker.getInstance().getCurrentUserPage();
        if (userPage != null) {
            BehaviorTrace.setTraceParams(userPage.getPageToken(), level, params, true, true);
        }
    }

    /**
     * Writes slot 0 (params for the next page) when isNextPage, otherwise slot 1 (params of the
     * page itself), together with the step that trace uses to decide how many page changes the
     * value survives.
     */
    public static void setTraceParams(String pageToken, int level, String params, boolean isForce, boolean isNextPage) {
        LoggerFactory.getTraceLogger().info("BehaviorTrace", "setTraceParams, params: " + params
            + ", step: " + level + ", isFroce: " + isForce + ", isNext: " + isNextPage);
        if (TextUtils.isEmpty(params) || TextUtils.isEmpty(pageToken)) {
            ExceptionHandler.handleException("BehaviorTrace", "setTraceParams params or pageToken is null"
                    + ", token: " + pageToken + ", params: " + params, BehaviorException.Type.ILLEGAL_PARAMS);
            return;
        }

        // Steps are clamped to 3..5, e.g. 7 becomes 5 and 1 becomes 3.
        if (level > 5) {
            LoggerFactory.getTraceLogger().info("BehaviorTrace", "setPageParams, step too large, set to 5, step: " + level);
            level = 5;
        } else if (level < 3) {
            LoggerFactory.getTraceLogger().info("BehaviorTrace", "setPageParams, step too small, set to 3, step: " + level);
            level = 3;
        }

        UserPage userPage = BehaviorTracker.getInstance().getUserPage(pageToken);
        if (userPage != null) {
            TraceInfo traceInfo = userPage.getTraceInfo();
            if (traceInfo != null) {
                // The current slot value is merged with the new params through refreshParam; for
                // the page's own slot an existing value wins unless isForce is set.
                String pageStr = isNextPage ? traceInfo.getTraceParams()[0] : traceInfo.getTraceParams()[1];
                if (!isNextPage && pageStr != null && !isForce) {
                    return;
                }
                String newParams = SpmUtils.refreshParam(params, pageStr);
                // An empty refreshParam result leaves both the slot and its step unchanged.
                if (!TextUtils.isEmpty(newParams)) {
                    if (isNextPage) {
                        traceInfo.getTraceParams()[0] = newParams;
                        traceInfo.getTraceSteps()[0] = level;
                    } else {
                        traceInfo.getTraceParams()[1] = newParams;
                        traceInfo.getTraceSteps()[1] = level;
                    }
                }
            }
        } else {
            ExceptionHandler.handleException("BehaviorTrace", "setTraceParams userPage is null, token: " + pageToken, BehaviorException.Type.PAGE_NOT_FOUND);
        }
    }

    public static void setPageNewChinfo(String pageToken, String newChinfo, String scm) {
        LoggerFactory.getTraceLogger().info("BehaviorTrace", "setPageNewChinfo, pageToken: " + pageToken + ", newChinfo: " + newChinfo + ", scm: " + scm);
        // The page token only gates the call; the values go to the current page's source fields,
        // not to a page looked up by token.
        if (pageToken == null || (newChinfo == null && scm == null)) {
            return;
        }

        UserPage userPage = BehaviorTracker.getInstance().getCurrentUserPage();
        if (userPage == null || userPage.getTraceInfo() == null) {
            ExceptionHandler.handleException("BehaviorTrace", "setPageNewChinfo, getCurrentUserPage is null", BehaviorException.Type.PAGE_NOT_FOUND);
            return;
        }
        userPage.getTraceInfo().setSrcNewChinfo(newChinfo);
        userPage.getTraceInfo().setSrcScm(scm);
    }

    public static void setPageParams(String pageToken, String params, int level, boolean isForce) {
        setTraceParams(pageToken, level, params, isForce, false);
    }

    /**
     * Values are only staged here; trace applies them to the next page when the stored appID
     * equals appId or either one is null.
     */
    public static void setStartParamsNewChinfo(String appId, String newChinfo, String scm) {
        LoggerFactory.getTraceLogger().info("BehaviorTrace", "setStartParamsNewChinfo, newChinfo: " + newChinfo + ", scm: " + scm);
        if (newChinfo == null && scm == null) {
            return;
        }
        startupAppId = appId;
        startupNewChinfo = newChinfo;
        startupScm = scm;
    }

    public static void trace(UserPage currentPage, UserPage lastUserPage) {
        LoggerFactory.getTraceLogger().info("BehaviorTrace", "trace start");
        // Each early return leaves currentPage with its existing TraceInfo and startup id.
        if (lastUserPage == null) {
            return;
        }
        if (lastUserPage.isToOtherProcess()) {
            return;
        }
        TraceInfo lastTraceInfo = lastUserPage.getTraceInfo();
        if (lastTraceInfo == null) {
            return;
        }
        TraceInfo traceInfo = new TraceInfo();
        String[] traceParams = lastTraceInfo.getTraceParams();
        int[] traceSteps = lastTraceInfo.getTraceSteps();
        // Entry i moves to slot i + 1 only while i is below its step, so the step bounds its
        // lifetime: with step 3 an entry from slot 0 is carried at i = 0, 1 and 2 and dropped at i
        // = 3. A slot reset by cleanNextPageParams has step 0 and is not carried.
        if (traceParams != null && traceSteps != null && traceParams.length == traceSteps.length) {
            for (int i = 0; i < traceParams.length; i++) {
                if (i < traceSteps[i]) {
                    traceInfo.getTraceParams()[i + 1] = traceParams[i];
                    traceInfo.getTraceSteps()[i + 1] = traceSteps[i];
                }
            }
        }
        // The last page's next-page values become this page's source values; the ext params are
        // copied key by key into the new TraceInfo's map.
        traceInfo.setSrcNewChinfo(lastTraceInfo.getNextPageNewChinfo());
        traceInfo.setSrcScm(lastTraceInfo.getNextPageScm());
        if (lastTraceInfo.getNextPageExtParams() != null) {
            for (String key : lastTraceInfo.getNextPageExtParams().keySet()) {
                traceInfo.getSrcExtParams().put(key, lastTraceInfo.getNextPageExtParams().get(key));
            }
        }

        // Startup newChinfo/scm override the values copied above when the app ids agree. If
        // nothing was carried into slot 1, they also seed it with a JSON of both at step 3; a
        // failure while building that JSON leaves slot 1 as it was.
        if (startupNewChinfo != null || startupScm != null) {
            String lastAppId = LoggerFactory.getLogContext().getStorageParam("appID");
            if (lastAppId == null || startupAppId == null || lastAppId.equals(startupAppId)) {
                traceInfo.setSrcNewChinfo(startupNewChinfo);
                traceInfo.setSrcScm(startupScm);
                JSONObject startJson = new JSONObject();
                try {
                    startJson.put("newChinfo", startupNewChinfo);
                    startJson.put("scm", startupScm);
                    if (traceInfo.getTraceParams() != null && traceInfo.getTraceParams()[1] == null) {
                        traceInfo.getTraceParams()[1] = startJson.toString();
                        traceInfo.getTraceSteps()[1] = 3;
                    }
                } catch (Exception e) {
                }
            }
            // The staged startup values are cleared even when the app ids differ, so they apply to
            // at most one trace.
            startupAppId = null;
            startupNewChinfo = null;
            startupScm = null;
        }

        // currentPage must be non-null once the last page has trace info, since both calls below
        // dereference it.
        traceStartup(currentPage);
        currentPage.setTraceInfo(traceInfo);
        LoggerFactory.getTraceLogger().info("BehaviorTrace", "trace end");
    }

    public static void traceStartup(UserPage currentPage) {
        LoggerFactory.getTraceLogger().info("BehaviorTrace", "trace startupId: " + (startupEvent == null ? null : startupEvent.getStartupId()));
        // The event is consumed: only the first page traced after updateStartupEvent gets its
        // startup id.
        if (startupEvent != null) {
            currentPage.setStartupId(startupEvent.getStartupId());
            startupEvent = null;
        }
    }

    /**
     * The argument must be non-null, because it is dereferenced for logging before being stored.
     */
    public static void updateStartupEvent(StartupEvent startupEvent) {
        LoggerFactory.getTraceLogger().info("BehaviorTrace", "updateStartupEvent, startupId: " + startupEvent.getStartupId());
        BehaviorTrace.startupEvent = startupEvent;
    }
}
