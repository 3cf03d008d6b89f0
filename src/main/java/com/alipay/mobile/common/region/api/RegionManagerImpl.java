/*
 * Tracks the app's current region and one region-switch transaction at a time. init reads the
 * stored region from "framework_preferences", defaulting to "CN" and overriding it to "CN" when a
 * default-preferences flag asks for that. initAfterLoggerAvailable then, in the main process, uses
 * up a one-shot suicide marker to decide whether this start follows a region-change restart, and
 * persists the CN override. beginRegionChange sets regionChanging; updateCurrentRegion and
 * setFrameworkRegionChanging(true) throw unless it is set, and endRegionChange clears it. State
 * lives in plain public fields with no synchronization.
 */
package com.alipay.mobile.common.region.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alipay.bifrost.BifrostModifiers;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.common.logging.util.LoggingAsyncTaskExecutor;

/*package*/ class RegionManagerImpl implements RegionManager, RegionManager.Mutator {

    /**
     * Set only by init; initAfterLoggerAvailable, updateCurrentRegion and setIsSuicide dereference
     * it, so calling them before init throws NullPointerException.
     */
    public Context appContext;

    /**
     * True from beginRegionChange until endRegionChange, and required by updateCurrentRegion and
     * by setFrameworkRegionChanging(true).
     */
    public boolean regionChanging = false;
    public boolean bootFromChangeRegionSuicide = false;
    /**
     * Can only be turned on while regionChanging is true; endRegionChange leaves it unchanged, so
     * only setFrameworkRegionChanging(false) clears it.
     */
    public boolean frameworkRegionChanging = false;
    /**
     * Set only when the force flag was on and the stored region was not already "CN", so it marks
     * an actual override.
     */
    public boolean forceToCn = false;

    @Nullable
    @Region
    public String currentRegion = null;
    /**
     * The region replaced by the last updateCurrentRegion that changed the value in this process;
     * null until then.
     */
    @Nullable
    @Region
    public String previousRegionSinceStart = null;
    /**
     * fromRegion and toRegion are set by beginRegionChange and reset to null by endRegionChange.
     */
    @Nullable
    @Region
    public String fromRegion = null;
    @Nullable
    @Region
    public String toRegion = null;

    public RegionManagerImpl() {}

    @Nullable
    @Override
    public Mutator mutate() {
        // The mutator is this same object, so a change made through it is seen at once by every
        // reader.
        return this;
    }

    public void init(@NonNull Context context) {
        this.appContext = context;
        SharedPreferences sp = context.getSharedPreferences(
            "framework_preferences", 0);
        String savedRegion = sp.getString("framework_current_region", null);
        // A missing or empty stored value becomes "CN"; any non-empty stored value is used as it
        // is.
        String initRegion = !TextUtils.isEmpty(savedRegion) ? savedRegion : "CN";

        // force use CN
        boolean forceRegionToCn = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("change_region_force_to_cn", false);
        // Example: flag on and stored value not "CN" gives forceToCn = true and region "CN"; a
        // stored "CN" leaves forceToCn false. Writing the override back is deferred to
        // initAfterLoggerAvailable.
        if (forceRegionToCn && !"CN".equals(initRegion)) {
            this.forceToCn = true;
            initRegion = "CN";
        }

        this.currentRegion = initRegion;
    }

    public void initAfterLoggerAvailable() {
        TraceLogger traceLogger = LoggerFactory.getTraceLogger();
        if (LoggerFactory.getProcessInfo().isMainProcess()) {
            TraceLogger logger = LoggerFactory.getTraceLogger();
            //判断是否从前一次自杀中启动
            SharedPreferences spFramework = appContext.getSharedPreferences(
                "framework_preferences", 0);
            boolean isSuicide = spFramework.getBoolean("framework_change_region_suicide", false);
            // The marker is removed as soon as it is read, so it affects only one start, whatever
            // the checks below decide.
            spFramework.edit().remove("framework_change_region_suicide").apply();
            boolean bootSuicide = false;
            if (isSuicide) {
                logger.debug("RegionManagerImpl", "has change region suicide key");
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(appContext);
                // The default of -15000 makes a missing timestamp count as a timeout: the elapsed
                // time becomes elapsedRealtime + 15000, which exceeds 15000 whenever
                // elapsedRealtime is positive.
                long changeRegionSuicideStartTime = sp.getLong("framework_change_region_suicide_time", -15000L);
                sp.edit().remove("framework_change_region_suicide_time").apply();
                // elapsedRealtime counts from device boot. For example, a timestamp stored at
                // 100000 ms and a restart at 108000 ms give 8000 ms, which is inside the 15000 ms
                // window.
                long changeRegionUseTime = SystemClock.elapsedRealtime() - changeRegionSuicideStartTime;
                logger.debug("RegionManagerImpl", "change region time: " + changeRegionUseTime);
                if (changeRegionUseTime > 15000) {
                    logger.error("RegionManagerImpl", "change region timeout: " + changeRegionUseTime);
                } else if (LoggerFactory.getProcessInfo().isRegionHelperProcessExist()) {
                    logger.debug("RegionManagerImpl", "boot from change region suicide");
                    bootSuicide = true;
                } else {
                    logger.error("RegionManagerImpl", "region_helper process not exist");
                }
            }
            // Assigned only in the main process; in other processes the flag keeps its false
            // default.
            this.bootFromChangeRegionSuicide = bootSuicide;
        }

        traceLogger.debug("RegionManagerImpl", "start: current region = " + getCurrentRegion() + ", boot from suicide: " + bootFromChangeRegionSuicide + ", forceCn: " + forceToCn);
        // Persists the CN override chosen in init; the old stored value is read first so it can be
        // logged, and apply writes asynchronously.
        if (forceToCn) {
            SharedPreferences sp = appContext.getSharedPreferences("framework_preferences", 0);
            String oriRegion = sp.getString("framework_current_region", null);

            sp.edit().putString("framework_current_region", "CN").apply();

            traceLogger.debug("RegionManagerImpl", "force cn, original region: " + oriRegion);
        }
    }

    @Override
    public void setFrameworkRegionChanging(boolean frameworkRegionChanging) {
        TraceLogger l = LoggerFactory.getTraceLogger();
        l.debug("RegionManagerImpl", "setFrameworkRegionChanging() called with: changing = [" + frameworkRegionChanging + "]");
        // Turning the flag on requires an open region change; turning it off is always allowed.
        if (frameworkRegionChanging && !regionChanging) {
            throw new IllegalStateException("region not changing: " + this.frameworkRegionChanging + ", from=" + fromRegion + ", to=" + toRegion);
        }
        boolean oldValue = this.frameworkRegionChanging;
        this.frameworkRegionChanging = frameworkRegionChanging;
        l.debug("RegionManagerImpl", "framework region changing: from=" + oldValue + ", to=" + frameworkRegionChanging + ", region from=" + fromRegion + ", to=" + toRegion);
    }

    @Override
    public boolean isForceToCn() {
        return this.forceToCn;
    }

    @Override
    public void beginRegionChange(@NonNull @Region String from, @NonNull @Region String to) {
        TraceLogger l = LoggerFactory.getTraceLogger();
        l.debug("RegionManagerImpl", "beginRegionChange() called with: fromRegion = [" + from + "], toRegion = [" + to + "]");
        // Null or empty arguments are rejected before any field changes, so a failed call leaves
        // the state as it was; a second valid call simply overwrites fromRegion and toRegion.
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to)) {
            throw new IllegalArgumentException("from or to is null: " + from + ", " + to);
        }
        this.fromRegion = from;
        this.toRegion = to;
        this.regionChanging = true;
        l.debug("RegionManagerImpl", "begin chang region, from " + from + " to " + to);
    }

    @Override
    public boolean isRegionChanging() {
        return this.regionChanging;
    }

    @Override
    public boolean isFrameworkRegionChanging() {
        return this.frameworkRegionChanging;
    }

    @Override
    public boolean isBootFromChangeRegionSuicide() {
        return this.bootFromChangeRegionSuicide;
    }

    @SuppressWarnings("WrongConstant")
    @SuppressLint("WrongConstant")
    @NonNull
    @Override
    public String getCurrentRegion() {
        final String currentRegion = this.currentRegion;
        // Never returns null; the empty string appears only when init has not set a region.
        return currentRegion != null ? currentRegion : ""; // empty string instead of null
    }

    @Nullable
    @Override
    public String getFromRegion() {
        return fromRegion;
    }

    @Nullable
    @Override
    public String getToRegion() {
        return toRegion;
    }

    @Nullable
    @Override
    public String getPreviousRegionSinceStart() {
        return previousRegionSinceStart;
    }

    @Override
    public void updateCurrentRegion(@NonNull @Region String region) {
        TraceLogger l = LoggerFactory.getTraceLogger();
        l.debug("RegionManagerImpl", "updateCurrentRegion() called with: region = [" + region + "]");
        // The open-change check runs before the argument check, so calling outside a change fails
        // even with a valid region.
        if (!isRegionChanging()) {
            throw new IllegalStateException("region not changing");
        }
        if (TextUtils.isEmpty(region)) {
            throw new IllegalArgumentException("region cannot be null, should be Region.XX");
        }
        // Example: current "A", update to "B" gives current "B", previous "A" and "B" stored; a
        // repeated "B" writes nothing and keeps previousRegionSinceStart.
        if (currentRegion != null && currentRegion.equals(region)) {
            l.debug("RegionManagerImpl", "region already set: " + region);
        } else {
            String oldRegion = this.currentRegion;
            String oldPre = previousRegionSinceStart;
            this.currentRegion = region;
            this.previousRegionSinceStart = oldRegion;
            // commit writes synchronously, so the new region is on disk when this method returns.
            appContext.getSharedPreferences("framework_preferences", 0).edit().
                    putString("framework_current_region", currentRegion).commit();
            l.debug("RegionManagerImpl", "region changed from " + oldRegion + " to " + region + ", prevRegion from " + oldPre + " to " + previousRegionSinceStart);
        }
    }

    @Override
    public void setIsSuicide(boolean isSuicide) {
        TraceLogger log = LoggerFactory.getTraceLogger();
        log.debug("RegionManagerImpl", "set suicide: " + isSuicide);
        SharedPreferences spFramework =
            appContext.getSharedPreferences("framework_preferences", 0);
        SharedPreferences.Editor editor = spFramework.edit();
        SharedPreferences sp =
                PreferenceManager.getDefaultSharedPreferences(appContext);
        SharedPreferences.Editor defaultEditor = sp.edit();
        // The flag and its elapsedRealtime timestamp go to two different preference files; on the
        // next start initAfterLoggerAvailable reads both and compares the gap against 15000 ms.
        // Passing false removes both keys.
        if (isSuicide) {
            editor.putBoolean("framework_change_region_suicide", true);
            defaultEditor.putLong("framework_change_region_suicide_time", SystemClock.elapsedRealtime());
        } else {
            editor.remove("framework_change_region_suicide");
            defaultEditor.remove("framework_change_region_suicide_time");
        }
        // Both commits are synchronous, so the markers are stored before this method returns.
        editor.commit();
        defaultEditor.commit();
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    @Override
    public void endRegionChange() {
        TraceLogger l = LoggerFactory.getTraceLogger();
        l.debug("RegionManagerImpl", "endRegionChange() called");
        // toRegion is captured before it is cleared, only so it can be logged.
        final String oldRegion = this.toRegion;
        this.regionChanging = false;
        this.fromRegion = null;
        this.toRegion = null;
        l.debug("RegionManagerImpl", "end region change, new region: " + currentRegion + ", toRegion: " + oldRegion);
        try {
            // After the state is reset, a log-strategy query tagged "regionchange" is scheduled on
            // the IO executor; a failure to schedule it is only traced, so endRegionChange does
            // not throw from this step.
            LoggingAsyncTaskExecutor.executeIO(new Runnable() {
                @Override
                public void run() {
                    LoggerFactory.getTraceLogger().debug("RegionManagerImpl", "region change, request log config.");
                    LoggerFactory.getLogContext().queryStrategy("regionchange", true);
                }
            });
        } catch (Throwable e) {
            TraceLogger traceLogger = LoggerFactory.getTraceLogger();
            BifrostModifiers.traceThrowable(e, new StringBuilder("innerLogsdkRegionProcess ex="), traceLogger,
                    "RegionManagerImpl");
        }
    }
}
