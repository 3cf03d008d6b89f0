/*
 * Runs registered jobs at chosen times by arming three independent triggers for each schedule: an
 * in-process timer, an exact wake-up alarm broadcast and a persisted platform job. Static jobs
 * live in the jobs map; scheduleNextTrigger picks the earliest unexpired one and
 * scheduleSystemTrigger arms one shared trigger for it, and each tryTriggerStaticJob pass runs due
 * jobs, calls JobRegistry.checkForJob and re-arms. Dynamic jobs carry their runnable class name in
 * a bundle, use per-id request codes, and triggeredIds stops repeated deliveries of one schedule
 * from running it twice. JobStateStorage records per-day states so a static job with a stored
 * state is skipped. Both schedule paths do nothing until init has turned the switch on.
 */
package com.alipay.mobile.common.job;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.preference.PreferenceManager;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;
import com.alipay.mobile.quinox.utils.ContextHolder;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

class JobSchedulerImpl extends JobScheduler {
    static final String KEY_JOB_ID = "job_id";
    static final String KEY_UNIQUE_JOB_ID = "unique_job_id";
    static final String KEY_IS_DYNAMIC_JOB = "is_dynamic_job";
    static final String KEY_RUNNABLE_CLASS_NAME = "runnable_class_name";
    static final String KEY_EXTRA_PARAMS = "extra_params";


    /**
     * Static jobs keyed by jobId; it is concurrent because schedule calls and trigger passes touch
     * it from different threads, and tryTriggerStaticJob removes entries from it while iterating a
     * copy.
     */
    public final ConcurrentHashMap jobs = new ConcurrentHashMap<>();
    /**
     * Guards timerTask so that cancelling and replacing the shared static timer is not interleaved
     * between threads.
     */
    public final byte[] lock = new byte[0];
    /**
     * The single pending in-process timer for static jobs; it is cancelled and replaced on each
     * re-arm.
     */
    public TimerTask timerTask = null;
    /**
     * Pending in-process timer per dynamic jobId, guarded by synchronizing on the map itself; a
     * new schedule for the same id cancels the old timer first.
     */
    public final HashMap dynamicTimers = new HashMap<>();
    /**
     * Unique ids of dynamic schedules already run; the timer, the alarm and the platform job may
     * each deliver the same bundle, and add returning false drops every delivery after the first.
     */
    public final Set<String> triggeredIds = Collections.synchronizedSet(new HashSet<>());
    /**
     * Set by init from default preferences; while false, schedule and scheduleStatic return
     * without arming anything.
     */
    public boolean jobSwitchEnabled = false;

    public JobSchedulerImpl() {
    }

    /**
     * Finds the earliest effective time among unexpired static jobs, clamping past times up to
     * now, and on a tie keeps the smallest maxExecutionDelayMillis. Example: at now=1000, jobs at
     * 500 (delay 60) and 1000 (delay 30) both clamp to 1000, giving time 1000 with delay 30.
     * Expired jobs are skipped here but not removed.
     */
    public final void scheduleNextTrigger() {
        if (jobs.isEmpty()) {
            return;
        }
        long now = System.currentTimeMillis();
        // -1 means no candidate yet; it stays -1 when every job is expired, and then nothing is
        // armed.
        long nextTriggerAtMillis = -1;
        long maxExecutionDelayMillis = -1;
        for (Object o : jobs.values()) {
            JobInfo jobInfo = (JobInfo) o;
            if (jobInfo.isExpired(now)) {
                continue;
            }
            long fixTriggerAtMillis = Math.max(jobInfo.triggerAtMillis, now);
            if (nextTriggerAtMillis == -1) {
                nextTriggerAtMillis = fixTriggerAtMillis;
                maxExecutionDelayMillis = jobInfo.maxExecutionDelayMillis;
            } else if (nextTriggerAtMillis == fixTriggerAtMillis && jobInfo.maxExecutionDelayMillis < maxExecutionDelayMillis) {
                maxExecutionDelayMillis = jobInfo.maxExecutionDelayMillis;
            } else if (fixTriggerAtMillis < nextTriggerAtMillis) {
                nextTriggerAtMillis = fixTriggerAtMillis;
                maxExecutionDelayMillis = jobInfo.maxExecutionDelayMillis;
            }
        }

        if (nextTriggerAtMillis != -1) {
            scheduleSystemTrigger(now, nextTriggerAtMillis, maxExecutionDelayMillis);
        }
    }

    public boolean componentsEnabled = false;

    /**
     * Arms the static trigger: a due time runs the check at once on a background thread, otherwise
     * a timer, an exact alarm and a platform job are all set for the same moment, and the timer
     * calls tryTriggerStaticJob directly.
     */
    public final void scheduleSystemTrigger(long now, long nextTriggerAtMillis, long maxExecutionDelayMillis) {
        // Sets JobService and JobTriggerReceiver back to their manifest-declared enabled state
        // once per instance; the flag is set before trying, so a failure is swallowed and not
        // retried.
        if (!componentsEnabled) {
            componentsEnabled = true;
            Context context = ContextHolder.getContext();
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                try {
                    packageManager.setComponentEnabledSetting(new ComponentName(context.getPackageName(), JobService.class.getName()),
                            PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
                    packageManager.setComponentEnabledSetting(new ComponentName(context.getPackageName(), JobTriggerReceiver.class.getName()),
                            PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
                } catch (Throwable ignored) {
                }
            }
        }

        long triggerDelayMillis = nextTriggerAtMillis - now;
        // Because scheduleNextTrigger clamps to now, an overdue job arrives here with delay 0 and
        // skips the timer, alarm and platform job.
        if (triggerDelayMillis <= 0) {
            AsyncTaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    tryTriggerStaticJob(JobSchedulerImpl.class.getName());
                }
            }, "CommonJobScheduler-Immediately");
        } else {
            synchronized (lock) {
                // Cancelling before replacing keeps at most one static timer pending from this
                // method.
                if (timerTask != null) {
                    timerTask.cancel();
                }
                timerTask = AsyncTaskExecutor.getInstance().scheduleTimer(new Runnable() {
                    @Override
                    public void run() {
                        tryTriggerStaticJob("Timer");
                    }
                }, "CommonJobScheduler-Timer", triggerDelayMillis);
            }
            AlarmManager alarmManager = (AlarmManager) ContextHolder.getContext().getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                Intent intent = new Intent("com.alipay.mobile.common.job.Trigger");
                intent.setPackage(ContextHolder.getContext().getPackageName());
                // The fixed request code and an intent without extras make every static schedule
                // reuse one alarm slot, so cancel followed by setExact replaces the previous alarm
                // instead of adding another.
                PendingIntent sender = PendingIntent.getBroadcast(ContextHolder.getContext(), 323332333, intent, immutable(PendingIntent.FLAG_UPDATE_CURRENT));
                try {
                    alarmManager.cancel(sender);
                    sender = PendingIntent.getBroadcast(ContextHolder.getContext(), 323332333, intent, immutable(PendingIntent.FLAG_UPDATE_CURRENT));
                    // RTC_WAKEUP takes wall-clock time and can wake the device to deliver the
                    // broadcast.
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, nextTriggerAtMillis, sender);
                } catch (Throwable e) {
                    TraceLogger.w("CommonJobScheduler", e);
                }
            }
            // One fixed platform job id is shared by all static jobs; it is cancelled and
            // rescheduled on every re-arm.
            android.app.job.JobInfo.Builder jobBuilder = new android.app.job.JobInfo.Builder(123934781,
                    new ComponentName(ContextHolder.getContext().getPackageName(), JobService.class.getName()));
            android.app.job.JobScheduler jobScheduler = (android.app.job.JobScheduler) ContextHolder.getContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (jobScheduler != null) {
                try {
                    jobScheduler.cancel(123934781);
                    // Runs no earlier than the delay and is forced by delay plus the chosen job's
                    // maxExecutionDelayMillis; persisted across reboot, with no network, charging
                    // or idle condition, and a rejected schedule is only logged.
                    jobScheduler.schedule(jobBuilder
                            .setPersisted(true)
                            .setMinimumLatency(triggerDelayMillis)
                            .setOverrideDeadline(triggerDelayMillis + maxExecutionDelayMillis)
                            .setRequiredNetworkType(android.app.job.JobInfo.NETWORK_TYPE_NONE)
                            .setRequiresCharging(false)
                            .setRequiresDeviceIdle(false)
                            .build());
                } catch (Throwable e) {
                    TraceLogger.w("CommonJobScheduler", e);
                }
            }
        }
    }

    /**
     * Drops the job from memory and records it as expired under the day of its trigger time.
     */
    public final void removeExpiredJob(JobInfo item) {
        TraceLogger.i("CommonJobScheduler", "find expired job " + item.jobId + ", remove it.");
        jobs.remove(item.jobId);
        JobStateStorage.putJobState(item, JobStateStorage.JOB_STATE_EXPIRED);
    }

    @Override
    public JobInfo getPendingJob(int jobId) {
        JobInfo jobInfo = (JobInfo) jobs.get(jobId);
        if (jobInfo != null && jobInfo.isExpired(System.currentTimeMillis())) {
            removeExpiredJob(jobInfo);
            jobInfo = null;
        }
        return jobInfo;
    }

    @Override
    public void init() {
        jobSwitchEnabled = PreferenceManager.getDefaultSharedPreferences(ContextHolder.getContext())
                .getBoolean("job_scheduler_static_enable", false);
        TraceLogger.i("CommonJobScheduler", "jobEnableSwitch:" + jobSwitchEnabled);
        AsyncTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                JobRegistry.checkForJob();
                JobStateStorage.clearEarlyJobInfo();
            }
        }, "CommonJobScheduler-Init");
    }

    @Override
    public void schedule(int jobId, String runnableClassName, long triggerAtMillis) {
        if (!jobSwitchEnabled) {
            TraceLogger.w("CommonJobScheduler", "job switch closed.");
            return;
        }

        TraceLogger.i("CommonJobScheduler", "schedule dynamic job, jobId=" + jobId + ", runnableClassName:" + runnableClassName);

        long now = System.currentTimeMillis();
        // Appending the schedule time makes each scheduling distinct, so triggeredIds deduplicates
        // deliveries of this one schedule only; jobId 7 scheduled at now=5000 gives "7-5000".
        final String uniqueJobId = jobId + "-" + now;
        final Bundle bundle = new Bundle();
        bundle.putString(KEY_UNIQUE_JOB_ID, uniqueJobId);
        bundle.putInt(KEY_JOB_ID, jobId);
        bundle.putInt(KEY_IS_DYNAMIC_JOB, 1);
        bundle.putString(KEY_RUNNABLE_CLASS_NAME, runnableClassName);

        // No clamping here, so a past triggerAtMillis yields a negative delay.
        long triggerDelayMillis = triggerAtMillis - now;

        // Timer
        synchronized (dynamicTimers) {
            TimerTask timerTask = (TimerTask) dynamicTimers.get(jobId);
            if (timerTask != null) {
                timerTask.cancel();
            }
            dynamicTimers.put(jobId, AsyncTaskExecutor.getInstance().scheduleTimer(new Runnable() {
                @Override
                public void run() {
                    tryTriggerDynamicJob("Timer", bundle);
                }
            }, "CommonJobScheduler-Timer", triggerDelayMillis));
        }
        // AlarmManager
        AlarmManager alarmManager = (AlarmManager) ContextHolder.getContext().getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            Intent intent = new Intent("com.alipay.mobile.common.job.Trigger");
            intent.setPackage(ContextHolder.getContext().getPackageName());
            intent.putExtra(KEY_EXTRA_PARAMS, bundle);
            // Offsetting the request code by jobId gives each dynamic id its own alarm slot, since
            // extras do not make PendingIntents distinct; FLAG_UPDATE_CURRENT writes the new
            // bundle into an existing one.
            int requestCode = 323332333 + jobId;
            PendingIntent sender = PendingIntent.getBroadcast(ContextHolder.getContext(), requestCode, intent, immutable(PendingIntent.FLAG_UPDATE_CURRENT));
            try {
                alarmManager.cancel(sender);
                sender = PendingIntent.getBroadcast(ContextHolder.getContext(), requestCode, intent, immutable(PendingIntent.FLAG_UPDATE_CURRENT));
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, sender);
            } catch (Throwable e) {
                TraceLogger.w("CommonJobScheduler", e);
            }
        }
        // JobScheduler
        PersistableBundle persistableBundle = new PersistableBundle();
        persistableBundle.putString(KEY_UNIQUE_JOB_ID, uniqueJobId);
        persistableBundle.putInt(KEY_JOB_ID, jobId);
        persistableBundle.putInt(KEY_IS_DYNAMIC_JOB, 1);
        persistableBundle.putString(KEY_RUNNABLE_CLASS_NAME, runnableClassName);
        android.app.job.JobInfo.Builder jobBuilder = new android.app.job.JobInfo.Builder(123934781 + jobId, new ComponentName(ContextHolder.getContext().getPackageName(), JobService.class.getName()));
        android.app.job.JobScheduler jobScheduler = (android.app.job.JobScheduler) ContextHolder.getContext().getSystemService(
                Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler != null) {
            try {
                jobScheduler.cancel(123934781 + jobId);
                jobScheduler.schedule(jobBuilder
                        .setPersisted(true)
                        .setMinimumLatency(triggerDelayMillis)
                        .setOverrideDeadline(triggerDelayMillis + TimeUnit.MINUTES.toMillis(5))
                        .setRequiredNetworkType(android.app.job.JobInfo.NETWORK_TYPE_NONE)
                        .setRequiresCharging(false)
                        .setRequiresDeviceIdle(false)
                        .setExtras(persistableBundle)
                        .build());
            } catch (Throwable e) {
                TraceLogger.w("CommonJobScheduler", e);
            }
        }
    }

    @Override
    public void scheduleStatic(JobInfo jobInfo) {
        if (!jobSwitchEnabled) {
            TraceLogger.w("CommonJobScheduler", "job switch closed.");
            return;
        }
        jobs.put(jobInfo.jobId, jobInfo);
        scheduleNextTrigger();
        TraceLogger.i("CommonJobScheduler", "scheduleStatic " + jobInfo.toString());
    }

    @Override
    public void tryTriggerDynamicJob(String from, Bundle bundle) {
        TraceLogger.i("CommonJobScheduler", "tryTriggerDynamicJob, source:" + from);
        if (bundle == null || bundle.getInt(KEY_IS_DYNAMIC_JOB, 0) != 1) {
            return;
        }
        String runnableClassName = bundle.getString(KEY_RUNNABLE_CLASS_NAME);
        String jobId = bundle.getString(KEY_UNIQUE_JOB_ID);
        if (jobId != null && runnableClassName != null && triggeredIds.add(jobId)) {
            try {
                TraceLogger.i("CommonJobScheduler", "start job " + runnableClassName);
                Class<?> runnableClazz = Class.forName(runnableClassName);
                Runnable runnable = (Runnable) runnableClazz.newInstance();
                runnable.run();
            } catch (Throwable e) {
                TraceLogger.w("CommonJobScheduler", e);
            }
        }
    }

    /**
     * Adds a fixed flag bit to PendingIntent flags on API level 29 and above, and returns the
     * flags unchanged below that.
     */
    public static int immutable(int flag) {
        if (Build.VERSION.SDK_INT >= 29) {
            return flag | 0x4000000;
        }
        return flag;
    }

    @Override
    public synchronized void tryTriggerStaticJob(String from) {
        TraceLogger.i("CommonJobScheduler", "tryTriggerStaticJob, source:" + from);
        long now = System.currentTimeMillis();
        HashMap<Object, Object> tmpJobs = new HashMap<>(jobs);
        Iterator<Object> iterator = tmpJobs.values().iterator();
        while (iterator.hasNext()) {
            JobInfo currentJobInfo = (JobInfo) iterator.next();
            if (currentJobInfo.isExpired(now)) {
                removeExpiredJob(currentJobInfo);
                continue;
            }
            if (currentJobInfo.isInTargetTimeRange(now)) {
                TraceLogger.i("CommonJobScheduler", "find target " + currentJobInfo.toString() + ", start it.");
                // Removed before running, so a later pass does not pick it again even if it
                // throws; it comes back only if scheduled again.
                jobs.remove(currentJobInfo.jobId);

                Runnable runnable = currentJobInfo.getRunnable();
                // A job without a runnable is still marked finished so later passes skip it.
                if (runnable == null) {
                    LoggerFactory.getTraceLogger().error("CommonJobScheduler", "runnable == null, set job state to JOB_STATE_FINISHED");
                    JobStateStorage.putJobState(currentJobInfo, JobStateStorage.JOB_STATE_FINISHED);
                    continue;
                }

                synchronized (runnable) {
                    // Never reassigned, so the job is recorded finished whether it ran, was
                    // skipped or threw.
                    int targetState = JobStateStorage.JOB_STATE_FINISHED;
                    try {
                        // Reads under today's date, while putJobState writes under the day of
                        // triggerAtMillis; the two keys match only when the trigger falls on the
                        // current day.
                        int state = JobStateStorage.queryJobState(JobStateStorage.getDay(now), currentJobInfo.jobId);
                        if (state == JobStateStorage.JOB_STATE_NONE) {
                            TraceLogger.i("CommonJobScheduler", "execute " + currentJobInfo.toString());
                            runnable.run();
                        } else {
                            TraceLogger.w("CommonJobScheduler", "already finished " + currentJobInfo.toString() + ", skip it.");
                        }
                    } catch (Throwable e) {
                        TraceLogger.w("CommonJobScheduler", "trigger runnable something wrong", e);
                    } finally {
                        JobStateStorage.putJobState(currentJobInfo, targetState);
                    }
                }
            }
        }
        // Jobs not yet in range stay in the map, so re-arming here schedules the earliest
        // remaining one.
        JobRegistry.checkForJob();
        scheduleNextTrigger();
    }
}
