/*
 * Fans out every activity lifecycle event it receives, including the API 29 pre and post variants,
 * to its own list of registered listeners. Each dispatch copies the list under its lock through
 * snapshotCallbacks, then calls the listeners outside the lock in registration order, so a
 * listener may register or unregister others without disturbing the loop in progress. Stopped,
 * pre-stopped and post-stopped events are posted to a main-looper Handler and reach listeners
 * later on the main thread. All other events are delivered synchronously on the calling thread.
 * The pre and post dispatch methods are also invoked by the companion Runnable classes and do
 * nothing below API 29.
 */
package com.alipay.mobile.common.lifecycle;

import android.app.Activity;
import android.app.Application.ActivityLifecycleCallbacks;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.util.ArrayList;

/**
 * Activity 生命周期回调包装类，包含 pre/postXXXX 回调接口，将回调分发给已注册的回调，
 * 其中 stopped 相关回调通过主线程 Handler 异步分发
 */
final class AsyncLifecycleCallbacks implements ActivityLifecycleCallbacks {

    /**
     * Registered listeners in registration order, guarded by the list's own monitor for every add,
     * remove and copy. Duplicates are kept, so a listener added twice is called twice per event.
     */
    public final ArrayList<ActivityLifecycleCallbacks> callbackList = new ArrayList<ActivityLifecycleCallbacks>();

    /**
     * Bound to the main looper, so runnables posted here run on the main thread whatever thread
     * posts them, after the current main-thread message and any earlier queued ones finish.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AsyncLifecycleCallbacks() {}

    /**
     * Copies the list under its lock so that callers iterate without holding it; a listener that
     * registers or unregisters during dispatch changes only later events. Returns null instead of
     * an empty array, so every caller checks for null before looping. Example: with listeners A
     * then B registered, the result is a new two-element array holding A then B.
     */
    public final Object[] snapshotCallbacks() {
        synchronized (callbackList) {
            if (callbackList.size() > 0) {
                return callbackList.toArray();
            }
            return null;
        }
    }

    /**
     * Calls onActivityPreCreated on each registered listener with the same activity and the
     * possibly null bundle, in registration order.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public final void dispatchPreCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // Repeats the annotation's API 29 requirement at run time, because the Runnable wrappers
        // call this without any version check; below 29 it returns without touching listeners.
        if (Build.VERSION.SDK_INT >= 29) {
            Object[] array = snapshotCallbacks();
            if (array != null) {
                // A listener that throws ends the loop, so later listeners miss this event and the
                // exception reaches the caller.
                for (Object callback : array) {
                    ((ActivityLifecycleCallbacks)callback).onActivityPreCreated(activity, savedInstanceState);
                }
            }
        }
    }

    /**
     * Post-created counterpart of dispatchPreCreated, with the same version check, snapshot and
     * ordering.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public final void dispatchPostCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= 29) {
            Object[] array = snapshotCallbacks();
            if (array != null) {
                for (Object callback : array) {
                    ((ActivityLifecycleCallbacks)callback).onActivityPostCreated(activity, savedInstanceState);
                }
            }
        }
    }

    /**
     * Pre-started dispatch; it takes no bundle and is otherwise built like the created dispatches.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public final void dispatchPreStarted(@NonNull Activity activity) {
        if (Build.VERSION.SDK_INT >= 29) {
            Object[] array = snapshotCallbacks();
            if (array != null) {
                for (Object callback : array) {
                    ((ActivityLifecycleCallbacks)callback).onActivityPreStarted(activity);
                }
            }
        }
    }

    /**
     * Post-started dispatch, reached both from onActivityPostStarted and from the matching
     * Runnable.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public final void dispatchPostStarted(@NonNull final Activity activity) {
        if (Build.VERSION.SDK_INT >= 29) {
            Object[] array = snapshotCallbacks();
            if (array != null) {
                for (Object callback : array) {
                    ((ActivityLifecycleCallbacks)callback).onActivityPostStarted(activity);
                }
            }
        }
    }

    /**
     * Pre-resumed dispatch, run synchronously on the caller's thread.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public final void dispatchPreResumed(@NonNull final Activity activity) {
        if (Build.VERSION.SDK_INT >= 29) {
            Object[] array = snapshotCallbacks();
            if (array != null) {
                for (Object callback : array) {
                    ((ActivityLifecycleCallbacks)callback).onActivityPreResumed(activity);
                }
            }
        }
    }

    /**
     * Post-resumed dispatch; returns silently when no listener is registered.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public final void dispatchPostResumed(@NonNull final Activity activity) {
        if (Build.VERSION.SDK_INT >= 29) {
            Object[] array = snapshotCallbacks();
            if (array != null) {
                for (Object callback : array) {
                    ((ActivityLifecycleCallbacks)callback).onActivityPostResumed(activity);
                }
            }
        }
    }

    /**
     * Pre-paused dispatch, using the same copy-then-iterate pattern.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public final void dispatchPrePaused(@NonNull final Activity activity) {
        if (Build.VERSION.SDK_INT >= 29) {
            Object[] array = snapshotCallbacks();
            if (array != null) {
                for (Object callback : array) {
                    ((ActivityLifecycleCallbacks)callback).onActivityPrePaused(activity);
                }
            }
        }
    }

    /**
     * Post-paused dispatch, also synchronous; only the stopped family is deferred.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public final void dispatchPostPaused(@NonNull final Activity activity) {
        if (Build.VERSION.SDK_INT >= 29) {
            Object[] array = snapshotCallbacks();
            if (array != null) {
                for (Object callback : array) {
                    ((ActivityLifecycleCallbacks)callback).onActivityPostPaused(activity);
                }
            }
        }
    }

    /**
     * Pre-save dispatch; every listener receives the same outState instance, so values written by
     * one listener are visible to those called after it.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public final void dispatchPreSaveInstanceState(@NonNull final Activity activity, @NonNull final Bundle outState) {
        if (Build.VERSION.SDK_INT >= 29) {
            Object[] array = snapshotCallbacks();
            if (array != null) {
                for (Object callback : array) {
                    ((ActivityLifecycleCallbacks)callback).onActivityPreSaveInstanceState(activity, outState);
                }
            }
        }
    }

    /**
     * Post-save dispatch, sharing one outState instance across listeners just as the pre-save
     * dispatch does.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public final void dispatchPostSaveInstanceState(@NonNull final Activity activity, @NonNull final Bundle outState) {
        if (Build.VERSION.SDK_INT >= 29) {
            Object[] array = snapshotCallbacks();
            if (array != null) {
                for (Object callback : array) {
                    ((ActivityLifecycleCallbacks)callback).onActivityPostSaveInstanceState(activity, outState);
                }
            }
        }
    }

    /**
     * Pre-destroyed dispatch, synchronous unlike the stopped events.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public final void dispatchPreDestroyed(@NonNull final Activity activity) {
        if (Build.VERSION.SDK_INT >= 29) {
            Object[] array = snapshotCallbacks();
            if (array != null) {
                for (Object callback : array) {
                    ((ActivityLifecycleCallbacks)callback).onActivityPreDestroyed(activity);
                }
            }
        }
    }

    /**
     * Post-destroyed dispatch; like the other dispatch methods it does nothing below API 29.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public final void dispatchPostDestroyed(@NonNull final Activity activity) {
        if (Build.VERSION.SDK_INT >= 29) {
            Object[] array = snapshotCallbacks();
            if (array != null) {
                for (Object callback : array) {
                    ((ActivityLifecycleCallbacks)callback).onActivityPostDestroyed(activity);
                }
            }
        }
    }

    /**
     * Base callback, so no version check is needed; it is delivered synchronously on the calling
     * thread, with the bundle passed through unchanged even when null.
     */
    @Override
    public final void onActivityCreated(@NonNull final Activity activity, @Nullable final Bundle savedInstanceState) {
        Object[] array = snapshotCallbacks();
        if (array != null) {
            for (Object callback : array) {
                ((ActivityLifecycleCallbacks)callback).onActivityCreated(activity, savedInstanceState);
            }
        }
    }

    /**
     * Synchronous fan-out of the started event, in registration order.
     */
    @Override
    public final void onActivityStarted(@NonNull final Activity activity) {
        Object[] array = snapshotCallbacks();
        if (array != null) {
            for (Object callback : array) {
                ((ActivityLifecycleCallbacks)callback).onActivityStarted(activity);
            }
        }
    }

    /**
     * Synchronous fan-out of the resumed event.
     */
    @Override
    public final void onActivityResumed(@NonNull final Activity activity) {
        Object[] array = snapshotCallbacks();
        if (array != null) {
            for (Object callback : array) {
                ((ActivityLifecycleCallbacks)callback).onActivityResumed(activity);
            }
        }
    }

    /**
     * Paused is still delivered synchronously; only the stopped family is deferred.
     */
    @Override
    public final void onActivityPaused(@NonNull final Activity activity) {
        Object[] array = snapshotCallbacks();
        if (array != null) {
            for (Object callback : array) {
                ((ActivityLifecycleCallbacks)callback).onActivityPaused(activity);
            }
        }
    }

    /**
     * Unlike the other base events, delivery is deferred: the event is posted to the main-thread
     * handler and reaches listeners only when that message runs.
     */
    @Override
    public final void onActivityStopped(@NonNull final Activity activity) {
        // The activity is captured by the posted runnable and stays referenced until the message
        // runs.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The snapshot is taken when the message runs, not when the stop was reported, so
                // a listener unregistered in between is not called.
                Object[] array = snapshotCallbacks();
                if (array != null) {
                    for (Object callback : array) {
                        ((ActivityLifecycleCallbacks)callback).onActivityStopped(activity);
                    }
                }
            }
        });
    }

    /**
     * Every listener gets the same outState instance, in registration order.
     */
    @Override
    public final void onActivitySaveInstanceState(@NonNull final Activity activity, @NonNull final Bundle outState) {
        Object[] array = snapshotCallbacks();
        if (array != null) {
            for (Object callback : array) {
                ((ActivityLifecycleCallbacks)callback).onActivitySaveInstanceState(activity, outState);
            }
        }
    }

    /**
     * Delivered synchronously, so if a stop was just posted and has not yet run, listeners see
     * destroyed before stopped.
     */
    @Override
    public final void onActivityDestroyed(@NonNull final Activity activity) {
        Object[] array = snapshotCallbacks();
        if (array != null) {
            for (Object callback : array) {
                ((ActivityLifecycleCallbacks)callback).onActivityDestroyed(activity);
            }
        }
    }

    /**
     * Forwards to the shared dispatch method, so direct framework calls and the Runnable wrappers
     * take the same delivery path.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public final void onActivityPreCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        dispatchPreCreated(activity, savedInstanceState);
    }

    /**
     * Synchronous forward, unlike pre-stopped.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public final void onActivityPreStarted(@NonNull Activity activity) {
        dispatchPreStarted(activity);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public final void onActivityPreResumed(@NonNull Activity activity) {
        dispatchPreResumed(activity);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public final void onActivityPrePaused(@NonNull Activity activity) {
        dispatchPrePaused(activity);
    }

    /**
     * Deferred in the same way as onActivityStopped; listeners see it on the main thread after the
     * current message.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public final void onActivityPreStopped(@NonNull final Activity activity) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked again inside the posted runnable, since it calls the API 29 method
                // directly rather than through a dispatch method.
                if (Build.VERSION.SDK_INT >= 29) {
                    Object[] array = snapshotCallbacks();
                    if (array != null) {
                        for (Object callback : array) {
                            ((ActivityLifecycleCallbacks)callback).onActivityPreStopped(activity);
                        }
                    }
                }
            }
        });
    }

    /**
     * Forwards the same outState instance to the shared pre-save dispatch.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public final void onActivityPreSaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        dispatchPreSaveInstanceState(activity, outState);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public final void onActivityPreDestroyed(@NonNull Activity activity) {
        dispatchPreDestroyed(activity);
    }

    /**
     * Forwards the possibly null bundle unchanged.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public final void onActivityPostCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        dispatchPostCreated(activity, savedInstanceState);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public final void onActivityPostStarted(@NonNull Activity activity) {
        dispatchPostStarted(activity);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public final void onActivityPostResumed(@NonNull Activity activity) {
        dispatchPostResumed(activity);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public final void onActivityPostPaused(@NonNull Activity activity) {
        dispatchPostPaused(activity);
    }

    /**
     * Deferred like the other stopped events and posted to the same handler, so pre-stopped,
     * stopped and post-stopped messages run in the order they were posted.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public final void onActivityPostStopped(@NonNull final Activity activity) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= 29) {
                    Object[] array = snapshotCallbacks();
                    if (array != null) {
                        for (Object callback : array) {
                            ((ActivityLifecycleCallbacks)callback).onActivityPostStopped(activity);
                        }
                    }
                }
            }
        });
    }

    /**
     * Synchronous forward to the shared post-save dispatch.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public final void onActivityPostSaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        dispatchPostSaveInstanceState(activity, outState);
    }

    /**
     * Synchronous like every pre and post event except the stopped pair.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public final void onActivityPostDestroyed(@NonNull Activity activity) {
        dispatchPostDestroyed(activity);
    }

    /**
     * Appends to the end, so the new listener is called last; there is no duplicate check. Entries
     * are invoked without a null check, so callers pass non-null listeners.
     */
    public final void registerAsyncCallbacks(ActivityLifecycleCallbacks callback) {
        synchronized (callbackList) {
            callbackList.add(callback);
        }
    }

    /**
     * Removes only the first matching entry by equals, so a listener registered twice must be
     * unregistered twice; removing one that is absent does nothing. A removal during dispatch does
     * not affect the snapshot already being iterated.
     */
    public final void unregisterAsyncCallbacks(ActivityLifecycleCallbacks callback) {
        synchronized (callbackList) {
            callbackList.remove(callback);
        }
    }
}
