/*
 * Tracks page starts and ends for SPM behaviour logging and builds the page events sent to the
 * logger. Each page is keyed by the view key from SpmUtils. Its PageInfo lives in pageInfoMap, the
 * page last started is held in currentPageInfo, and pageVisitStack records the order of visits and
 * their chinfo. doPageStart fills these and tells BehaviorTracker. doPageEnd closes the PageInfo,
 * works out the stay time and hands a Behavor to reportPageEvent, which adds ext params and logs
 * it. A chinfo or page params set before their page has started are held in single pending slots
 * and applied by the next doPageStart for the same key. Click SPM, chinfo chain queries and torch
 * guide-path events go either to the optional SpmTrackerListener or to local handling.
 */
package com.alipay.mobile.monitor.track.spm;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.wallet.spmtracker.SpmInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.antevent.AntEvent;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.monitor.track.tracker.ClickInfo;
import com.alipay.mobile.monitor.track.tracker.TraceInfo;
import com.alipay.mobile.monitor.track.tracker.UserPage;
import com.alipay.mobile.monitor.track.tracker.trace.BehaviorTrace;
import com.alipay.mobile.monitor.track.tracker.trace.StartupManager;
import com.alipay.mobile.monitor.track.tracker.usertrack.BehaviorTracker;
import com.alipay.mobile.monitor.track.tracker.usertrack.PageMappingManager;
import com.alipay.mobile.monitor.track.tracker.utils.ThreadUtils;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Process-wide singleton. All page state is held in its public fields and shared across threads:
 * concurrent maps for page info and weak references, and pageVisitStack guarded by its own
 * monitor.
 */
public class SpmTrackIntegrator {

    /** pageId 分隔符 */
    public static final String SEPARATOR_CHAR = "__";
    /** pageId 结尾分隔符 */
    public static final String END_SEPARATOR_CHAR = "_";
    /**
     * Cleanup threshold. Only when weakRefMap holds more than 30 entries does doPageStart drain
     * refQueue and destroy the pages whose views were collected. Below that, collected views stay
     * in the map.
     */
    public static final int PAGE_INFO_MAX_SIZE = 30;
    /**
     * View key mapped to PageInfo. The map is a raw type, so every read casts its value to
     * PageInfo. Entries are removed by pageOnDestroy after a delay, or when a tracked View
     * detaches.
     */
    public final ConcurrentHashMap pageInfoMap = new ConcurrentHashMap();
    /**
     * Receives the weak references made in doPageStart once the garbage collector clears their
     * page views. The references are matched back to view keys through weakRefMap.
     */
    public final ReferenceQueue<WeakReference> refQueue = new ReferenceQueue();
    /**
     * WeakReference mapped to view key. This lets the cleanup pass find the page key of a view
     * that has already been collected.
     */
    public final ConcurrentHashMap weakRefMap = new ConcurrentHashMap();
    public SpmTrackerListener spmTrackerListener;
    /**
     * Runs the delayed removal in pageOnDestroy on the main looper.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public IAutoTrackIntegrator autoTrackIntegrator;

    public static SpmTrackIntegrator instance;
    public IAppParamsGetter appParamsGetter;
    /**
     * Set by setCurrentPageInfo and cleared at the end of every doPageStart. It lets exactly the
     * next start append chinfo even when that start is classified as a multistep back.
     */
    public boolean currentPageSet;

    /**
     * Starts empty and is updated by setLastClickViewSpm. Each page start copies it into
     * referClickSpm, and getCurrentSpmPageInfo reports it.
     */
    public String lastClickViewSpm = "";
    public OnTagViewSpmListener onTagViewSpmListener;

    //current page info
    public PageInfo currentPageInfo;
    //last closed page info
    public PageInfo lastClosedPageInfo;
    //view tag id used to store spm
    public int tagId = 621215851;

    /**
     * One entry per page start: the page key and the chinfo later attached to it. Every access in
     * this class synchronizes on the stack itself. When an already-known page starts again, the
     * stack is popped back down to that page.
     */
    public final Stack<PageChinfo> pageVisitStack = new Stack<PageChinfo>();
    /**
     * Single-slot pending values. A later call overwrites an earlier one, and the next doPageStart
     * either applies or discards each slot and then clears it.
     */
    public PendingTraceParams pendingTraceParams;
    public PageChinfo pendingChinfo;

    /**
     * Lazy singleton. The method is synchronized so that concurrent first calls create only one
     * instance.
     */
    public static synchronized SpmTrackIntegrator getInstance() {
        if (instance == null) {
            instance = new SpmTrackIntegrator();
        }
        return instance;
    }

    /**
     * Replaces the singleton with a fresh instance. All maps, the stack, the current page and the
     * listeners of the old instance are dropped, while callers still holding the old reference
     * keep using it.
     */
    public static void reset() {
        instance = new SpmTrackIntegrator();
    }

    //--------------------------------
    //  Page life
    //--------------------------------
    public PageInfo logPageEndWithSpmId(final String spm, final Object view, final String bizCode, final HashMap<String, String> pageParams) {
        // Convenience overload: not a UEP end and no process name, which sends the end to the
        // listener path inside doPageEnd.
        return logPageEndWithSpmId(spm, view, bizCode, pageParams, false, null);
    }

    public PageInfo logPageEndWithSpmId(final String spm, final Object view, final String bizCode, final Map<String, String> pageParams,
                                        final boolean uep, final String process) {
        return doPageEnd(spm, view, bizCode, pageParams, process, uep);
    }

    public void logPageStartWithSpmId(final String spm, final Object view) {
        // Defaults to pageType 5, the value reportPageEvent checks before adding laninfo, and
        // takes the page name from the view.
        logPageStartWithSpmId(spm, view, 5, null, SpmUtils.getViewName(view));
    }

    public void logPageStartWithSpmId(final String spm, final Object view, final int pageType, final String scmId, final String pageName) {
        logPageStartWithSpmId(spm, view, pageType, scmId, false, pageName, null);
    }

    public void logPageStartWithSpmId(final String spm, final Object view, final int pageType, String scmId, boolean uep, String pageName, String pageSeq) {
        // With config SpmTrackerEnableSingleThread on and a log executor available, the start is
        // queued on that executor rather than run on the caller's thread. Otherwise it runs
        // inline. referPage and chinfo are always passed as null here, so doPageStart generates
        // its own start time.
        if (BehaviorTracker.getInstance().getTrackConfig().getSpmTrackerBoolConfig().queryBoolConfig("SpmTrackerEnableSingleThread", false)) {
            ThreadPoolExecutor logExecutor = ThreadUtils.getLogExecutor();
            if (logExecutor != null) {
                // Final copies are made because the anonymous Runnable can capture only final or
                // effectively final locals.
                final boolean finalUep = uep;
                final String finalPageName = pageName;
                final String finalPageSeq = pageSeq;
                logExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        doPageStart(spm, view, pageType, null, null, scmId, finalPageSeq, finalUep, finalPageName);
                    }
                });
            } else {
                doPageStart(spm, view, pageType, null, null, scmId, pageSeq, uep, pageName);
            }
        } else {
            doPageStart(spm, view, pageType, null, null, scmId, pageSeq, uep, pageName);
        }
    }

    /**
     * Requires a non-null view and a non-empty spm, or only logs. referPage, when given, is used
     * as the encoded start time instead of generating one. chinfo is appended for forward page
     * opens when no tracker params exist.
     */
    public void doPageStart(String spm, Object view, int pageType, String referPage, String chinfo, String scmId, String pageSeq, boolean uep, String name) {
        if (view != null && !TextUtils.isEmpty(spm)) {
            // Pages switched off for pageMonitor by config are ignored completely: no listener
            // call and no state change.
            if (BehaviorTracker.getInstance().getTrackConfig().isOffline(spm, "pageMonitor")) {
                return;
            }

            // The view key identifies the page in every map, in the stack and in BehaviorTracker.
            // Without one, nothing can be recorded.
            String viewKey = SpmUtils.getViewKey(view);
            if (TextUtils.isEmpty(viewKey)) {
                LoggerFactory.getTraceLogger().info("SpmTrackIntegrator", "Start_view.toString() is null");
                return;
            }

            // A switch result of 1 means UEP mode. A non-UEP start is only recorded as invalid in
            // PageMappingManager and then dropped. A UEP start is registered and continues.
            if (spmTrackerListener != null && spmTrackerListener.checkSwitch(spm, "pageMonitor") == 1) {
                if (!uep) {
                    PageMappingManager.instance().invalidPageStart(viewKey, spm);
                    return;
                } else {
                    PageMappingManager.instance().pageStartFromUep(viewKey, spm);
                }
            }

            PageInfo pageInfo = (PageInfo) pageInfoMap.get(viewKey);
            String pageStartTime;
            // Listener path, taken only when no referPage was supplied. The start time is
            // generated now and encoded with c10to64, and the listener is told about the start. In
            // the main process a non-UEP start stops here, so local state is left to the listener.
            if (spmTrackerListener != null && TextUtils.isEmpty(referPage)) {
                pageStartTime = SpmUtils.c10to64(System.currentTimeMillis());
                // A page still open (started, not ended, not an RPC placeholder) keeps its
                // existing pageSeq. Otherwise a new sequence is generated from the start time and
                // the caller's pageSeq.
                if (pageInfo != null && !pageInfo.isEnd && !pageInfo.justRpc) {
                    //单例页面，没有生成新的seed
                    pageSeq = pageInfo.pageSeq;
                } else {
                    pageSeq = SpmUtils.genPageSeq(pageStartTime, pageSeq);
                }
                // A page seen for the first time is registered with TrackerHelper before its
                // tracker params are read for the listener.
                if (pageInfo == null) {
                    TrackerHelper.instance.onPageCreate(view, viewKey, null);
                }
                com.alipay.mobile.monitor.track.spm.TrackerHelper.TrackerParams tp = TrackerHelper.instance.getTrackerParams(viewKey);
                spmTrackerListener.startSpmPage(viewKey, pageType, spm, scmId, pageStartTime, tp == null ? null : tp.pageParams, pageSeq, uep, !TextUtils.isEmpty(name) ? name : SpmUtils.getViewName(view));
                if (LoggerFactory.getProcessInfo().isMainProcess() && !uep) {
                    return;
                }
            } else {
                pageStartTime = referPage;
            }

            // Second start without an end. Only spm, and scm when given, are updated, and
            // pageStart is re-sent with the existing pageId, sequence and start time. No stack
            // entry is pushed and currentPageInfo does not change.
            if (pageInfo != null && !pageInfo.isEnd && !pageInfo.justRpc) {
                //not call pageEnd and call pageStart again
                //just update page info
                LoggerFactory.getTraceLogger().info("SpmTrackIntegrator", "Start_not call end,and start twice,update spm");
                pageInfo.spm = spm;
                if (!TextUtils.isEmpty(scmId)) {
                    pageInfo.pageScm = scmId;
                }
                if (autoTrackIntegrator != null) {
                    autoTrackIntegrator.updatePageInfo(viewKey, pageInfo);
                }

                com.alipay.mobile.monitor.track.tracker.PageInfo trackerPageInfo = new com.alipay.mobile.monitor.track.tracker.PageInfo.Builder(viewKey)
                        .type(com.alipay.mobile.monitor.track.tracker.PageInfo.Type.MANUAL)
                        .pageId(pageInfo.pageId)
                        .pageSeq(pageInfo.pageSeq)
                        .pageStartTime(pageInfo.pageStartTime64)
                        .spm(spm)
                        .pageType(SpmUtils.convertPageType(pageType))
                        .pageBack(pageInfo.pageBack)
                        .multiStepBack(pageInfo.multistepBack)
                        .pageRepeat(pageInfo.pageRepeat)
                        .build();
                BehaviorTracker.getInstance().pageStart(trackerPageInfo);
                return;
            }

            // New page, or an RPC placeholder from doPageStartForRpc being started for real.
            if (pageInfo == null || pageInfo.justRpc) {
                // Drains every cleared reference in the queue. pageOnDestroy removes the matching
                // page info only after its 5-second delay.
                if (weakRefMap.size() > PAGE_INFO_MAX_SIZE) {
                    WeakReference reference;
                    while ((reference = (WeakReference) refQueue.poll()) != null) {
                        pageOnDestroy((String) weakRefMap.get(reference));
                        weakRefMap.remove(reference);
                    }
                }
                // String page objects get no weak reference, so this cleanup pass never destroys
                // them.
                if (!(view instanceof String)) {
                    weakRefMap.put(new WeakReference(view, refQueue), viewKey);
                }
                // A placeholder is reused rather than replaced, so its "-" pageId survives,
                // because pageId is regenerated below only when justRpc is false.
                if (pageInfo == null) {
                    pageInfo = new PageInfo();
                }
                pageInfo.pageKey = viewKey;
                pageInfo.pageType = pageType;
                pageInfo.pageName = name;
                if (currentPageInfo != null) {
                    // referPageInfo is a cloned snapshot of the previous current page, so later
                    // changes to that page do not alter this page's refer. refer2 copies the
                    // previous page's own refer, which is the page two steps back.
                    pageInfo.referPageInfo = PageInfo.clonePageInfo(currentPageInfo);
                }
                if (currentPageInfo != null) {
                    pageInfo.refer2 = currentPageInfo.refer;
                }
                TrackerHelper.instance.onPageCreate(view, viewKey, pageInfo);
            } else {
                //update pageInfo
                pageInfo.pageBack = false;
                pageInfo.multistepBack = false;
                pageInfo.pageRepeat = false;
                pageInfo.reEnter = false;
                pageInfo.isFirst = false;
                pageInfo.tabSwitch = false;
                if (pageInfo == currentPageInfo) {
                    pageInfo.pageRepeat = true;
                } else {
                    if (TrackerHelper.instance.checkIsPageBack(view, viewKey)) {
                        pageInfo.pageBack = true;
                    } else if (TrackerHelper.instance.checkIsMultistepBack(view)) {
                        pageInfo.multistepBack = true;
                    } else {
                        pageInfo.tabSwitch = true;
                    }
                }
                // If the key is on the stack, entries are popped down to and including it. For
                // example, with stack [A(c1), B(c2), C] and A starting again, C, B and A are
                // popped and deleteKeys becomes [B, A]. Those chinfo entries are deleted from the
                // chain after the lock is released, and A is pushed back below.
                List<String> deleteKeys = new ArrayList<String>();
                synchronized (pageVisitStack) {
                    if (containsKey(viewKey)) {
                        while (!pageVisitStack.empty()) {
                            PageChinfo tmp = pageVisitStack.pop();
                            if (tmp.getChinfo() != null) {
                                deleteKeys.add(tmp.getPageKey());
                                LoggerFactory.getTraceLogger().info("SpmTrackIntegrator", "deletePageChinfo , chinfoNode: " + tmp.getChinfo());
                            }
                            if (tmp.getPageKey().equals(viewKey)) {
                                break;
                            }
                        }
                    }
                }
                if (deleteKeys.size() > 0) {
                    ChinfoChainManager.getInstance().deleteChinfo(deleteKeys.toArray(new String[deleteKeys.size()]));
                }
                // TrackerHelper is told the page resumed rather than was created, so it keeps its
                // existing tracker params.
                TrackerHelper.instance.onPageResume(view);
            }

            // Steps shared by new pages and revisits: the page reopens and a fresh stack entry
            // without chinfo is pushed.
            pageInfo.isEnd = false;
            synchronized (pageVisitStack) {
                pageVisitStack.push(new PageChinfo(null, viewKey));
            }
            // currentPageInfo still points at the previous page here, so refer names the page this
            // one was entered from. For a repeat it is the page itself.
            pageInfo.referPage = PageInfo.getRefer(pageInfo.referPageInfo);
            pageInfo.refer = PageInfo.getRefer(currentPageInfo);
            // Both clocks are recorded. doPageEnd subtracts the matching pair, and uptime is not
            // affected by wall-clock changes.
            pageInfo.pageStartUpTime10 = SystemClock.uptimeMillis();
            pageInfo.pageStartTime10 = System.currentTimeMillis();
            // An empty pageStartTime (no listener and no referPage) is replaced by encoding the
            // wall-clock start just taken.
            pageInfo.pageStartTime64 = TextUtils.isEmpty(pageStartTime) ? SpmUtils.c10to64(pageInfo.pageStartTime10) : pageStartTime;
            pageInfo.spm = spm;
            pageInfo.pageScm = scmId;
            // pageId is spm, device id and encoded start time joined by "__" and ending in "_".
            // miniPageId leaves out the device id. For example, spm "a.b" with start "T" gives
            // miniPageId "a.b__T_". A placeholder instead keeps its RPC-time ids and loses its
            // justRpc mark.
            if (!pageInfo.justRpc) {
                pageInfo.pageId = new StringBuilder()
                        .append(spm).append(SEPARATOR_CHAR)
                        .append(LoggerFactory.getLogContext().getDeviceId()).append(SEPARATOR_CHAR)
                        .append(pageInfo.pageStartTime64).append(END_SEPARATOR_CHAR).toString();
                pageInfo.miniPageId = new StringBuilder()
                        .append(spm).append(SEPARATOR_CHAR)
                        .append(pageInfo.pageStartTime64).append(END_SEPARATOR_CHAR).toString();
            } else {
                pageInfo.justRpc = false;
            }
            pageInfo.pageSeq = pageSeq;
            // The SPM of the last click before this page opened is kept as referClickSpm and
            // reported as referSpm at page end.
            pageInfo.referClickSpm = getLastClickViewSpm();
            pageInfoMap.put(viewKey, pageInfo);
            if (autoTrackIntegrator != null) {
                autoTrackIntegrator.addPageInfo(viewKey, pageInfo);
            }
            // The current page switches only after the refer fields above were computed from the
            // previous one. The log context's current page id follows it.
            currentPageInfo = pageInfo;
            LoggerFactory.getLogContext().setCurrentPageId(pageInfo.pageId);
            com.alipay.mobile.monitor.track.tracker.PageInfo simplePageInfo = new com.alipay.mobile.monitor.track.tracker.PageInfo.Builder(viewKey)
                    .type(com.alipay.mobile.monitor.track.tracker.PageInfo.Type.MANUAL)
                    .pageId(pageInfo.pageId)
                    .pageSeq(pageInfo.pageSeq)
                    .pageStartTime(pageInfo.pageStartTime64)
                    .spm(spm)
                    .pageType(SpmUtils.convertPageType(pageType))
                    .pageBack(pageInfo.pageBack)
                    .multiStepBack(pageInfo.multistepBack)
                    .pageRepeat(pageInfo.pageRepeat)
                    .build();
            BehaviorTracker.getInstance().pageStart(simplePageInfo);

            //append spm chinfo
            if (!pageInfo.pageRepeat && !pageInfo.pageBack && (!pageInfo.multistepBack || currentPageSet) && !pageInfo.tabSwitch) {
                com.alipay.mobile.monitor.track.spm.TrackerHelper.TrackerParams tp = TrackerHelper.instance.getTrackerParams(viewKey);
                if (tp != null && tp.pageParams != null) {
                    doAppendChinfoWhenOpenPage(tp.pageParams, viewKey);
                } else if (chinfo != null) {
                    doAppendChinfoWhenOpenPage(chinfo, viewKey);
                }
            }

            // Final copy for the detach listener.
            final String finalViewKey = viewKey;
            LoggerFactory.getTraceLogger().info("SpmTrackIntegrator",
                    "page start " + finalViewKey + " name = " + view.getClass().getName() + " spm = " + spm);
            try {
                // For Android View pages, detaching from the window removes the page info from the
                // map and from the auto tracker. A pageEnd after that finds no info and returns
                // null.
                if (view instanceof View) {
                    ((View) view).addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View v) {

                        }

                        @Override
                        public void onViewDetachedFromWindow(View v) {
                            pageInfoMap.remove(finalViewKey);
                            if (autoTrackIntegrator != null) {
                                autoTrackIntegrator.removePageInfo(finalViewKey);
                            }
                        }
                    });
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("SpmTrackIntegrator", e);
            }
            // Uses up the one-shot allowance that setCurrentPageInfo granted.
            currentPageSet = false;
            try {
                // Pending chinfo and params are applied only when their key matches the page just
                // started. In every case the slot is cleared, so a mismatch discards the value.
                // Failures are logged and do not abort the start.
                if (pendingChinfo != null) {
                    if (pendingChinfo.getPageKey().equals(viewKey)) {
                        doAppendChinfoWhenOpenPage(pendingChinfo.getChinfo(), viewKey);
                    } else {
                        LoggerFactory.getTraceLogger().info("SpmTrackIntegrator", "pendingAppendChinfo not match, pending key: "
                                + pendingChinfo.getPageKey() + ", current key: " + viewKey);
                    }
                    pendingChinfo = null;
                }
                if (pendingTraceParams != null) {
                    if (pendingTraceParams.pageKey.equals(viewKey)) {
                        doSetPageParams(pendingTraceParams.params, view, pendingTraceParams.step, pendingTraceParams.forceFlag);
                    } else {
                        LoggerFactory.getTraceLogger().info("SpmTrackIntegrator", "pendingSetPageParams not match, pending key: "
                                + pendingTraceParams.pageKey + ", current key: " + viewKey);
                    }
                    pendingTraceParams = null;
                }

            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("SpmTrackIntegrator", "pendingAppendChinfo error", e);
            }
        } else {
            LoggerFactory.getTraceLogger().info("SpmTrackIntegrator", "Start_view is null or spm is null");
        }
    }

    /**
     * Creates a placeholder page with "-" in place of an spm, so that RPC calls made before the
     * real start already have a page id. An existing entry for the key is left untouched, and a
     * later doPageStart reuses the placeholder.
     */
    public void doPageStartForRpc(Object view) {
        if (view == null) {
            LoggerFactory.getTraceLogger().info("SpmTrackIntegrator", "Start_view is null or spm is null");
            return;
        }
        String viewKey = SpmUtils.getViewKey(view);
        if (TextUtils.isEmpty(viewKey)) {
            LoggerFactory.getTraceLogger().info("SpmTrackIntegrator", "Start_view.toString() is null");
            return;
        }
        PageInfo pageInfo = (PageInfo) pageInfoMap.get(viewKey);
        if (pageInfo == null) {
            pageInfo = new PageInfo();
            pageInfo.pageStartTime10 = System.currentTimeMillis();
            pageInfo.pageStartUpTime10 = SystemClock.uptimeMillis();
            pageInfo.pageStartTime64 = SpmUtils.c10to64(pageInfo.pageStartTime10);
            pageInfo.pageId = new StringBuilder()
                    .append("-").append(SEPARATOR_CHAR)
                    .append(LoggerFactory.getLogContext().getDeviceId()).append(SEPARATOR_CHAR)
                    .append(pageInfo.pageStartTime64).append(END_SEPARATOR_CHAR).toString();
            pageInfo.miniPageId = new StringBuilder()
                    .append("-").append(SEPARATOR_CHAR)
                    .append(pageInfo.pageStartTime64).append(END_SEPARATOR_CHAR).toString();
            pageInfo.justRpc = true;
            pageInfo.pageKey = viewKey;
            pageInfoMap.put(viewKey, pageInfo);
        }
    }

    /**
     * Returns null for a null view, empty spm, offline spm, empty key or unknown page. Otherwise
     * it returns the page info, including when the listener handled the end or the page had
     * already ended.
     */
    public PageInfo doPageEnd(final String spm, final Object view, final String bizCode,
                              final Map<String, String> pageParams, final String process, final boolean uep) {
        if (view == null || TextUtils.isEmpty(spm)) {
            LoggerFactory.getTraceLogger().info("SpmTrackIntegrator", "End_View is null or spm is null");
            return null;
        }
        if (BehaviorTracker.getInstance().getTrackConfig().isOffline(spm, "pageMonitor")) {
            return null;
        }
        final String viewKey = SpmUtils.getViewKey(view);
        if (TextUtils.isEmpty(viewKey)) {
            LoggerFactory.getTraceLogger().info("SpmTrackIntegrator", "End_view.toString() is null");
            return null;
        }
        final PageInfo pageInfo = (PageInfo) pageInfoMap.get(viewKey);
        // Switch 1 with a non-UEP end returns without recording anything. With no process name, or
        // for UEP, the listener receives a copy of the params, and a non-UEP main-process end
        // stops there. A non-UEP end that carries a process name skips the listener and is handled
        // locally.
        if (spmTrackerListener != null) {
            int i = spmTrackerListener.checkSwitch(spm, "pageMonitor");
            if (i == 1 && !uep) {
                return pageInfo;
            } else if (TextUtils.isEmpty(process) || uep) {
                spmTrackerListener.endSpmPage(viewKey, spm, bizCode, SpmUtils.copyMap(pageParams), uep, process);

                if (LoggerFactory.getProcessInfo().isMainProcess() && !uep) {
                    return pageInfo;
                }
            }
        }

        if (pageInfo == null) {
            LoggerFactory.getTraceLogger().info("SpmTrackIntegrator", "End_pageInfo is null");
            return null;
        } else if (pageInfo.isEnd) {
            LoggerFactory.getTraceLogger().info("SpmTrackIntegrator", "is already call pageEnd");
            return pageInfo;
        }
        LoggerFactory.getTraceLogger().info("SpmTrackIntegrator", "pageEnd, spm :" + spm + ", view key: " + viewKey);
        pageInfo.isEnd = true;
        // The end notification carries identity fields only. The back and repeat flags are read
        // later from PageInfo in reportPageEvent.
        com.alipay.mobile.monitor.track.tracker.PageInfo trackerPageInfo = new com.alipay.mobile.monitor.track.tracker.PageInfo.Builder(viewKey)
                .type(com.alipay.mobile.monitor.track.tracker.PageInfo.Type.MANUAL)
                .pageId(pageInfo.pageId)
                .pageSeq(pageInfo.pageSeq)
                .pageStartTime(pageInfo.pageStartTime64)
                .spm(spm)
                .pageType(SpmUtils.convertPageType(pageInfo.pageType))
                .build();
        BehaviorTracker.getInstance().pageEnd(trackerPageInfo);

        final Behavor behavor = new Behavor();
        behavor.setParam1(pageInfo.refer);
        // Stay time uses the uptime difference only when both newStayTimeEnable and useNewSatyTime
        // are on, otherwise the wall-clock difference. For example, an uptime start of 1000 and
        // end of 4500 gives "3500".
        pageInfo.pageEndTime10 = System.currentTimeMillis();
        pageInfo.pageStayTime = pageInfo.pageEndTime10 - pageInfo.pageStartTime10;
        pageInfo.pageEndUpTime10 = SystemClock.uptimeMillis();
        pageInfo.pageStayUpTime = pageInfo.pageEndUpTime10 - pageInfo.pageStartUpTime10;
        String pageStayTime = String.valueOf((BehaviorTracker.getInstance().getTrackConfig().newStayTimeEnable()
                && BehaviorTracker.getInstance().getTrackConfig().useNewSatyTime()) ? pageInfo.pageStayUpTime : pageInfo.pageStayTime);
        behavor.setParam2(pageStayTime);
        behavor.setParam3(pageInfo.pageStartTime64);
        behavor.setPageId(pageInfo.pageId);
        behavor.setBehaviourPro(bizCode);
        behavor.setSeedID(pageInfo.spm);
        // pageScm and each caller parameter are copied onto the event. A failure while iterating
        // the caller's map is logged and the end continues.
        if (!TextUtils.isEmpty(pageInfo.pageScm)) {
            behavor.addExtParam5("pageScm", pageInfo.pageScm);
        }
        if (pageParams != null) {
            try {
                for (Map.Entry<String, String> entry : pageParams.entrySet()) {
                    behavor.addExtParam(entry.getKey(), entry.getValue());
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("SpmTrackIntegrator", e);
            }
        }
        // With a process name the report runs synchronously on the caller's thread. Otherwise it
        // goes to the log executor, or runs inline when there is none.
        ThreadPoolExecutor logExecutor = ThreadUtils.getLogExecutor();
        if (!TextUtils.isEmpty(process)) {
            logExecutor = null;
        }
        if (logExecutor != null) {
            logExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    reportPageEvent(behavor, pageInfo, bizCode, spm, view, process, uep);
                }
            });
        } else {
            reportPageEvent(behavor, pageInfo, bizCode, spm, view, process, uep);
        }

        // Book-keeping after reporting: the auto tracker receives the updated info, TrackerHelper
        // pauses the page, and lastClosedPageInfo feeds getCurrentSpmPageInfo.
        if (autoTrackIntegrator != null) {
            autoTrackIntegrator.updatePageInfo(viewKey, pageInfo);
        }
        TrackerHelper.instance.onPagePause(view);
        lastClosedPageInfo = pageInfo;
        return pageInfo;
    }

    /**
     * Fills the Behavor with ext params and logs it under pageMonitor. It returns at once when
     * procName is empty, so only ends that carry a process name reach the logger through this
     * method.
     */
    public final void reportPageEvent(Behavor behavor, PageInfo pageInfo, String bizCode, String spm, Object view, final String procName,
                                      boolean uep) {
        if (TextUtils.isEmpty(procName)) {
            return;
        }

        // Switch 1 tags the event "uep" and 2 tags it "verify". Any other value adds no eventTag.
        if (spmTrackerListener != null) {
            int uepMode = spmTrackerListener.checkSwitch(spm, "pageMonitor");
            if (uepMode == 1) {
                behavor.addExtParam5("eventTag", "uep");
            } else if (uepMode == 2) {
                behavor.addExtParam5("eventTag", "verify");
            }
        }

        Map<String, String> bizParams = null;
        if (pageInfo == null) {
            LoggerFactory.getTraceLogger().info("SpmTrackIntegrator", "getPageParams pageInfo is null");
        } else {
            UserPage tracePage = BehaviorTracker.getInstance().getUserPage(pageInfo.pageKey);
            if (tracePage != null) {
                bizParams = tracePage.getTraceParams();
            }
        }
        // putAll overwrites any same-named keys already in the ext params map with the user page's
        // trace params.
        if (bizParams != null) {
            behavor.getExtParams().putAll(bizParams);
        }

        if (!TextUtils.isEmpty(pageInfo.refer2)) {
            behavor.addExtParam("refer2", pageInfo.refer2);
        }

        if (pageInfo.pageRepeat) {
            behavor.addExtParam("pageRepeat", "1");
        }
        if (pageInfo.multistepBack) {
            behavor.addExtParam("multistepBack", "1");
        }

        behavor.addExtParam("spmtracker_refer_page", pageInfo.referPage);

        UserPage userPage = BehaviorTracker.getInstance().getUserPage(pageInfo.pageKey);
        if (userPage != null && userPage.getReferPage() != null && userPage.getReferPage().isFromOtherProcess()) {
            behavor.addExtParam5("multi_process", "1");
        }

        // fromHome is reported once and then cleared on the biz page, so later ends report "0"
        // until something sets it again.
        if (userPage != null) {
            behavor.addExtParam5("page_forward", userPage.isForward() ? "1" : "0");
            if (userPage.getBizPage() != null) {
                behavor.addExtParam("fromHome", userPage.getBizPage().isFromHome() ? "1" : "0");
                userPage.getBizPage().setFromHome(false);
            }
        }

        behavor.addExtParam("pageBack", pageInfo.pageBack ? "1" : "0");

        // Null srcSpm and referClickSpm become empty strings, so both keys always appear in the
        // event.
        String srcSpm = pageInfo.srcSpm;
        if (srcSpm == null) {
            srcSpm = "";
        }
        behavor.addExtParam("srcSpm", srcSpm);
        String referClickSpm = pageInfo.referClickSpm;
        if (referClickSpm == null) {
            referClickSpm = "";
        }
        behavor.addExtParam("referSpm", referClickSpm);

        // The tracker params lookup falls back to the view's key when pageKey is empty. chInfo is
        // added only if no chInfo param is already present, and laninfo only for pageType 5.
        com.alipay.mobile.monitor.track.spm.TrackerHelper.TrackerParams trackerParams = TrackerHelper.instance.getTrackerParams(TextUtils.isEmpty(pageInfo.pageKey) ? SpmUtils.getViewKey(view) : pageInfo.pageKey);
        if (trackerParams != null) {
            if (!TextUtils.isEmpty(trackerParams.chInfo) && !behavor.getExtParams().containsKey("chInfo")) {
                behavor.addExtParam("chInfo", trackerParams.chInfo);
            }
            if (pageInfo.pageType == 5 && !TextUtils.isEmpty(trackerParams.lanInfo)) {
                behavor.addExtParam("laninfo", trackerParams.lanInfo);
            }
        }
        if (userPage != null && userPage.getTraceInfo() != null) {
            if (userPage.getTraceInfo().getSrcNewChinfo() != null) {
                behavor.addExtParam5("newChinfo", userPage.getTraceInfo().getSrcNewChinfo());
            }
            if (userPage.getTraceInfo().getSrcScm() != null) {
                behavor.addExtParam5("scm", userPage.getTraceInfo().getSrcScm());
            }
        }
        behavor.addExtParam5("spm_page_type", pageInfo.pageType + "");
        if (userPage != null) {
            behavor.addExtParam5("biz_page_src", userPage.getBizPageSrc());
            behavor.addExtParam5("biz_click_src", userPage.getBizClickSrc());
            behavor.addExtParam5("biz_clickId_src", userPage.getBizClickSrcId());
            behavor.addExtParam5("frame_page_src", userPage.getFramePageSrc());
            behavor.addExtParam5("frame_click_src", userPage.getFrameClickSrc());
            behavor.addExtParam5("frame_clickId_src", userPage.getFrameClickSrcId());
            behavor.addExtParam5("auto_page_src", userPage.getAutoPageSrc());
            behavor.addExtParam5("auto_click_src", userPage.getAutoClickSrc());
            behavor.addExtParam5("auto_clickId_src", userPage.getAutoClickSrcId());
            behavor.addExtParam5("biz_page_refer", userPage.getBizPageRefer());
            behavor.addExtParam5("frame_page_refer", userPage.getAutoPageRefer());
            behavor.addExtParam5("biz_click_refer", userPage.getBizClickRefer());
            behavor.addExtParam5("frame_click_refer", userPage.getAutoClickRefer());
            behavor.addExtParam5("biz_last_click", userPage.getBizLastClick());
        }

        try {
            // A failure while querying the listener is ignored, so the event is still logged
            // without the autotracker_v2_enable tag.
            if (spmTrackerListener != null && spmTrackerListener.isEnable()) {
                behavor.addExtParam5("autotracker_v2_enable", "YES");
            }
        } catch (Exception e) {

        }

        // Source ext params from the trace info fill only keys not already present, so params
        // added earlier take precedence. Exceptions are ignored.
        try {
            Map<String, String> disparams = behavor.getExtParams();
            if (userPage != null) {
                TraceInfo traceInfo = userPage.getTraceInfo();
                if (traceInfo != null && traceInfo.getSrcExtParams() != null) {
                    for (String key : traceInfo.getSrcExtParams().keySet()) {
                        if (!disparams.containsKey(key)) {
                            disparams.put(key, traceInfo.getSrcExtParams().get(key));
                        }
                    }
                }
            }
        } catch (Exception e) {

        }

        if (userPage != null && userPage.getStartupId() != null) {
            behavor.addExtParam5("startup_id", userPage.getStartupId());
        }

        if (StartupManager.getStartupId() != null) {
            behavor.addExtParam5("g_startupId", StartupManager.getStartupId());
        }

        if (StartupManager.getStartupUtm() != null) {
            behavor.addExtParam5("g_alputm", StartupManager.getStartupUtm());
        }

        //添加停留时长相关信息
        if (BehaviorTracker.getInstance().getTrackConfig().newStayTimeEnable()) {
            behavor.addExtParam5("pageStayTime", String.valueOf(pageInfo.pageStayUpTime));
            behavor.addExtParam5("cpuTimeEnable", BehaviorTracker.getInstance().getTrackConfig().useNewSatyTime() ? "1" : "0");
        }

        // UEP pages report a token derived from the page key, and others report the raw key.
        if (uep) {
            behavor.addExtParam5("pageToken", SpmUtils.genUEPToken(pageInfo.pageKey));
        } else {
            behavor.addExtParam5("pageToken", pageInfo.pageKey);
        }

        behavor.addExtParam5("isFirst", pageInfo.isFirst ? "1" : "0");

        if (BehaviorTracker.getInstance().getTrackConfig().queryBoolConfig("SpmTrackerEnableMultiProcess", false)) {
            behavor.addExtParam5("enableMultiProcess", "1");
        }
        if (!TextUtils.isEmpty(procName)) {
            behavor.addExtParam5("process", procName);
        }
        behavor.addExtParam5("pageSeq", pageInfo.pageSeq);
        behavor.addExtParam5("sdkVersion", "10.2.26.202106101528");
        if (!TextUtils.isEmpty(pageInfo.pageName)) {
            behavor.addExtParam5("pageName", pageInfo.pageName);
        }
        if (uep) {
            behavor.addExtParam5("fromUep", "1");
        }
        //点击次数
        if (userPage != null) {
            behavor.addExtParam5("clickCount", String.valueOf(userPage.getClickCount()));
        }
        //今天未上报过则上报DAU
        boolean updated = false;
        if (LoggerFactory.getLogContext().getLogDAUTracker() != null) {
            updated = LoggerFactory.getLogContext().getLogDAUTracker().isUploadedToday(pageInfo.spm);
            if (!updated) {
                behavor.setRenderBizType(bizCode);
                behavor.addExtParam("kDAUTag", "Y");
                behavor.setBehaviourPro("DAU");
            }
        }
        // Guide path, unless the spm is blacklisted. If the ext info fits the configured maximum
        // length, a page snapshot is taken, from the torch snapshot for IPV pages and the default
        // one otherwise. An empty snapshot is flagged with gpath_snapshot "0". An empty or
        // over-length snapshot falls back to the live path. Too-long ext info gets a marker string
        // instead of a path.
        if (!BehaviorTracker.getInstance().getTrackConfig().isInTorchBlackList(spm)) {
            String gpath = null;
            if (BehaviorTracker.getInstance().getTrackConfig().getTorchLogExtInfoMaxLength() >= SpmUtils.getExinfoLen(behavor)) {
                boolean isIPVPage = BehaviorTracker.getInstance().getTrackConfig().isIPVPage(spm);
                if (isIPVPage) {
                    behavor.addExtParam5("ipv", "1");
                }
                gpath = isIPVPage ? TorchGPathManager.getInstance().getTorchGPathSnapshot(pageInfo.pageKey, pageInfo.spm) :
                        TorchGPathManager.getInstance().getDefaultGPathSnapshot(pageInfo.pageKey, pageInfo.spm);
                if (TextUtils.isEmpty(gpath)) {
                    behavor.addExtParam5("gpath_snapshot", "0");
                }
                if (TextUtils.isEmpty(gpath) || gpath.equals("torch_g_path_over_length")) {
                    gpath = isIPVPage ? TorchGPathManager.getInstance().getIPVTorchGPath() : TorchGPathManager.getInstance().getDefaultTorchGPath();
                }
            } else {
                gpath = "torch_log_extinfo_over_length";
            }
            SpmUtils.addGPath(behavor, gpath);
        }

        // SpmUtils.checkAntEvent chooses between its own page-event path and the plain behaviour
        // logger.
        if (SpmUtils.checkAntEvent(behavor)) {
            SpmUtils.pageEvent(behavor);
        } else {
            LoggerFactory.getBehavorLogger().event("pageMonitor", behavor);
        }

        if (LoggerFactory.getLogContext().getLogDAUTracker() != null && !updated) {
            LoggerFactory.getLogContext().getLogDAUTracker().updateSpmUploadState(pageInfo.spm);
        }
        // An extra diagnostic event is sent when the uptime stay exceeds 12 hours (43,200,000 ms)
        // or is zero or negative. For example, start and end uptimes of 5000 give 0 and trigger
        // it. It carries all four raw timestamps.
        if (BehaviorTracker.getInstance().getTrackConfig().newStayTimeEnable() && (pageInfo.pageStayUpTime > 12 * 60 * 60 * 1000L || pageInfo.pageStayUpTime <= 0)) {
            AntEvent.Builder antEventBuilder = new AntEvent.Builder();
            antEventBuilder.setEventID("102125");
            antEventBuilder.setBizType("antlog");
            antEventBuilder.setLoggerLevel(2);
            antEventBuilder.addExtParam("pageEndTimeReal", String.valueOf(pageInfo.pageEndTime10));
            antEventBuilder.addExtParam("pageEndTimeUp", String.valueOf(pageInfo.pageEndUpTime10));
            antEventBuilder.addExtParam("pageStartTimeUp", String.valueOf(pageInfo.pageStartUpTime10));
            antEventBuilder.addExtParam("pageStartTimeReal", String.valueOf(pageInfo.pageStartTime10));
            antEventBuilder.addExtParam("stayTime", String.valueOf(pageInfo.pageStayUpTime));
            antEventBuilder.build().send();
        }
    }

    public String getLastClickViewSpm() {
        LoggerFactory.getTraceLogger().info("SpmTrackIntegrator", "getLastClickViewSpm = " + lastClickViewSpm);
        return lastClickViewSpm;
    }

    //--------------------------------
    //  Chinfo
    //--------------------------------
    public void setChinfoMaxLength(int size) {
        ChinfoChainManager.getInstance().setChinfoMaxLength(size);
    }

    public void setChinfoMaxLengthForRpc(int maxLength) {
        ChinfoChainManager.getInstance().setChinfoMaxLengthForRpc(maxLength);
    }

    /**
     * The chain getters differ only in their flags. The first flag selects UUID mode with the
     * given chain id, and the third flag selects the filtered chain.
     */
    public String getChinfoChain() {
        return ChinfoChainManager.getInstance().getChinfoChain(false, null, false);
    }

    public String getFilteredChinfoChain() {
        return ChinfoChainManager.getInstance().getChinfoChain(false, null, true);
    }

    public String getFirstChinfo() {
        return ChinfoChainManager.getInstance().getFirstChinfo();
    }

    public String getChinfoChainUUID(String chainID) {
        return ChinfoChainManager.getInstance().getChinfoChain(true, chainID, false);
    }

    public String getFilteredChinfoChainUUID(String chainID) {
        return ChinfoChainManager.getInstance().getChinfoChain(true, chainID, true);
    }

    /**
     * A clicked chinfo is stored on the current page and on the top stack entry, if that entry
     * belongs to the current page, and is then appended to the chain with the click flag true.
     * Without a current page, nothing happens.
     */
    public void appendChinfoWhenClick(String chinfo) {
        LoggerFactory.getTraceLogger().info("SpmTrackIntegrator", "appendChinfoWhenClick, chinfo: " + chinfo);
        if (currentPageInfo == null) {
            LoggerFactory.getTraceLogger().info("SpmTrackIntegrator", "appendChinfoWhenClick, mCurrentPageInfo is null, chinfo: " + chinfo);
            return;
        }
        currentPageInfo.chinfoNode = chinfo;
        synchronized (pageVisitStack) {
            PageChinfo topChinfo = pageVisitStack.peek();
            if (topChinfo.getPageKey().equals(currentPageInfo.pageKey)) {
                topChinfo.setChinfo(chinfo);
            }
        }
        ChinfoChainManager.getInstance().appendChinfo(chinfo, currentPageInfo.pageKey, true);
    }

    /**
     * Goes through the listener when one is set, passing the chain and page token. Otherwise it is
     * handled locally.
     */
    public void appendChinfoWhenOpenPage(String chinfo, Object page) {
        final String pageKey = SpmUtils.getViewKey(page);

        if (spmTrackerListener != null) {
            HashMap params = new HashMap();
            params.put("chInfoChain", chinfo);
            params.put("pageToken", pageKey);
            spmTrackerListener.execute("appendChinfoWhenOpenPage", params);
        } else {
            doAppendChinfoWhenOpenPage(chinfo, pageKey);
        }
    }

    /**
     * The chinfo is attached to the referring page, the one that opened pageKey, not to the new
     * page. If the page has not started, the chinfo is held pending. The page must be current and
     * have a refer. The second entry from the top of the stack must be that refer. For example,
     * with stack [A, B] and B current with refer A, A's entry gets the chinfo and the chain is
     * appended for A.
     */
    public void doAppendChinfoWhenOpenPage(String chinfo, String pageKey) {
        if (pageKey == null || chinfo == null) {
            LoggerFactory.getTraceLogger().error("SpmTrackIntegrator", "appendChinfoWhenOpenPage, page is null or chinfo is null !");
            return;
        }
        final PageInfo newPageInfo = (PageInfo) pageInfoMap.get(pageKey);
        if (newPageInfo == null) {
            //page not started yet, keep the chinfo pending
            pendingChinfo = new PageChinfo(chinfo, pageKey);
            LoggerFactory.getTraceLogger().info("SpmTrackIntegrator", "appendChinfoWhenOpenPage, page not started, pending!");
            return;
        }
        if (newPageInfo != currentPageInfo || currentPageInfo.referPageInfo == null) {
            LoggerFactory.getTraceLogger().error("SpmTrackIntegrator", "appendChinfoWhenOpenPage, pageInfo not match, pageInfo.spm : " + newPageInfo.spm);
            return;
        }
        String refPageKey = currentPageInfo.referPageInfo.pageKey;
        PageInfo refPageInfo = (PageInfo) pageInfoMap.get(refPageKey);
        if (refPageInfo != null) {
            refPageInfo.chinfoNode = chinfo;
        }
        int stackSize;
        synchronized (pageVisitStack) {
            stackSize = pageVisitStack.size();
            if (stackSize >= 2) {
                PageChinfo lastPageInfo = pageVisitStack.get(stackSize - 2);
                if (lastPageInfo.getPageKey().equals(refPageKey)) {
                    ChinfoChainManager.getInstance().appendChinfo(chinfo, refPageKey, false);
                    lastPageInfo.setChinfo(chinfo);
                } else {
                    LoggerFactory.getTraceLogger().error("SpmTrackIntegrator", "appendChinfoWhenOpenPage, stack and refer not match, stack key : " + lastPageInfo.getPageKey() + ", refer key: " + pageKey);
                }
            } else {
                LoggerFactory.getTraceLogger().error("SpmTrackIntegrator", "appendChinfoWhenOpenPage, pageVisitStack.size : " + pageVisitStack.size());
            }
        }
    }

    //--------------------------------
    //  Spm
    //--------------------------------
    public void autoLastClickSpm(String spm) {
        updateLastClickSpm(spm);
    }

    /**
     * The spm is always stored globally and on the current page, even when it is invalid. A biz
     * click is recorded only for a valid spm with analyse set.
     */
    public void setLastClickViewSpm(String bizId, String clickId, String spm, String scm, boolean analyse) {
        lastClickViewSpm = spm;
        if (!SpmUtils.invalidSpm(spm) && analyse) {
            BehaviorTracker.getInstance().bizClick(bizId, new ClickInfo(clickId, spm, scm, null));
        }

        if (currentPageInfo != null) {
            currentPageInfo.lastClickSpm = spm;
        }
    }

    /**
     * Unless config SpmTrackerEnableSetLastClickEvent is off (it defaults to on), an event
     * carrying the spm is sent before the update.
     */
    public void setLastClickViewSpm(String spm, Object view) {
        if (BehaviorTracker.getInstance().getTrackConfig().getSpmTrackerBoolConfig().queryBoolConfig("SpmTrackerEnableSetLastClickEvent", true)) {
            AntEvent.Builder antEventBuilder = new AntEvent.Builder();
            antEventBuilder.setEventID("1010474");
            antEventBuilder.setBizType("antlog");
            antEventBuilder.setLoggerLevel(2);
            antEventBuilder.addExtParam("spm", spm);
            antEventBuilder.build().send();
        }
        updateLastClickSpm(spm);
    }

    /**
     * The listener receives the spm. Without a listener it is stored locally with analyse true and
     * an empty click id.
     */
    public final void updateLastClickSpm(String spm) {
        if (spmTrackerListener != null) {
            HashMap params = new HashMap();
            params.put("spm", spm);
            spmTrackerListener.execute("setLastClickViewSpm", params);
        } else {
            setLastClickViewSpm(null, "", spm, null, true);
        }
    }

    /**
     * return current page's spm id
     *
     * @return current page spm id
     */
    public String getSpmUrl() {
        // A click on the current page takes precedence over the page's spm. For example, page
        // "a.b" with lastClickSpm "a.b.c.d" returns "a.b.c.d". Without a current page it returns
        // "".
        if (currentPageInfo != null) {
            if (currentPageInfo.lastClickSpm != null) {
                return currentPageInfo.lastClickSpm;
            }
            return currentPageInfo.spm;
        } else {
            return "";
        }
    }

    /**
     * The spm is stored on the view under tagId (changeable through setTagId) and the listener is
     * notified. A null spm is rejected, but an empty one is stored. Exceptions are logged.
     */
    public void tagViewSpm(View view, String spmId) {
        try {
            if (view == null) {
                LoggerFactory.getTraceLogger().info("SpmTrackIntegrator", "tagViewSpm..View is null");
                return;
            }
            if (spmId == null) {
                LoggerFactory.getTraceLogger().info("SpmTrackIntegrator", "tagViewSpm..spm is null");
                return;
            }
            LoggerFactory.getTraceLogger().info("SpmTrackIntegrator", "tagViewSpm..spm = " + spmId);
            view.setTag(tagId, spmId);
            if (onTagViewSpmListener != null) {
                onTagViewSpmListener.onTagViewSpm(view, spmId);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("SpmTrackIntegrator", e);
        }
    }

    //--------------------------------
    //  CurrentPageInfo and extParams
    //--------------------------------

    /**
     * whether stack contains pageKey
     *
     * @param pageKey page identifier
     * @return true if contains, else false.
     */
    public boolean containsKey(String pageKey) {
        // Linear scan from the bottom of the stack. The method does not lock by itself:
        // doPageStart calls it while holding the pageVisitStack monitor. pageKey must be non-null.
        Iterator<PageChinfo> it = pageVisitStack.iterator();
        while (it.hasNext()) {
            if (pageKey.equals(it.next().getPageKey())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks up by view key and returns null with a log line for a null view, an empty key or an
     * unknown page.
     */
    public PageInfo getPageInfoByView(Object view) {
        if (view == null) {
            LoggerFactory.getTraceLogger().info("SpmTrackIntegrator", "getPageInfoByView is null or spm is null");
            return null;
        }
        final String viewKey = SpmUtils.getViewKey(view);
        if (TextUtils.isEmpty(viewKey)) {
            LoggerFactory.getTraceLogger().info("SpmTrackIntegrator", "getPageInfoByView() is null");
            return null;
        }
        final PageInfo pageInfo = (PageInfo) pageInfoMap.get(viewKey);
        if (pageInfo == null) {
            LoggerFactory.getTraceLogger().info("SpmTrackIntegrator", "getPageInfoByView view is null");
            return null;
        } else {
            return pageInfo;
        }
    }

    public PageInfo getPageMonitorCurrentPageInfo() {
        return currentPageInfo;
    }

    public PageInfo getPageMonitorLastClosedPageInfo() {
        return lastClosedPageInfo;
    }

    /**
     * Built from the last closed page, not from currentPageInfo, and returns null until a page has
     * ended. It combines that page's lastClickSpm with the global lastClickViewSpm.
     */
    public SpmInfo getCurrentSpmPageInfo() {
        SpmInfo spmPageInfo = null;
        PageInfo pageInfo = getInstance().getPageMonitorLastClosedPageInfo();
        if (pageInfo == null) {
            return spmPageInfo;
        } else {
            spmPageInfo = new SpmInfo(pageInfo.pageId, pageInfo.spm, pageInfo.lastClickSpm, lastClickViewSpm, pageInfo.refer, null, pageInfo.pageKey, pageInfo.chinfoNode);
        }
        return spmPageInfo;
    }

    /**
     * Trace params come from BehaviorTracker's UserPage for the page. The result is null when the
     * view, key, page info or user page is missing.
     */
    public Map<String, String> getPageParams(final Object view) {
        if (view == null) {
            LoggerFactory.getTraceLogger().info("SpmTrackIntegrator", "getPageParams view is null");
            return null;
        }
        final String viewKey = SpmUtils.getViewKey(view);
        if (TextUtils.isEmpty(viewKey)) {
            LoggerFactory.getTraceLogger().info("SpmTrackIntegrator", "getPageParams view.toString() is null");
            return null;
        }
        final PageInfo pageInfo = (PageInfo) pageInfoMap.get(viewKey);
        if (pageInfo == null) {
            LoggerFactory.getTraceLogger().info("SpmTrackIntegrator", "getPageParams pageInfo is null");
        } else {
            final UserPage userPage = BehaviorTracker.getInstance().getUserPage(pageInfo.pageKey);
            if (userPage != null) {
                return userPage.getTraceParams();
            }
        }
        return null;
    }

    /**
     * Injects a page started elsewhere. It is registered, pushed with its chinfo and made current,
     * and currentPageSet lets the next start append chinfo even as a multistep back.
     * pageInfo.pageKey must be non-null because ConcurrentHashMap rejects null keys.
     */
    public void setCurrentPageInfo(PageInfo pageInfo) {
        pageInfoMap.put(pageInfo.pageKey, pageInfo);
        synchronized (pageVisitStack) {
            pageVisitStack.push(new PageChinfo(pageInfo.chinfoNode, pageInfo.pageKey));
        }
        currentPageInfo = pageInfo;
        currentPageSet = true;
    }

    /**
     * Forwards to the listener when set, otherwise to BehaviorTrace directly.
     */
    public void setNextPageExtParam(String key, String value) {
        if (spmTrackerListener != null) {
            HashMap params = new HashMap();
            params.put("key", key);
            params.put("val", value);
            spmTrackerListener.execute("setNextPageExtParam", params);
        } else {
            BehaviorTrace.setNextPageExtParams(key, value);
        }
    }

    public void setPageParams(final String pageParams, final Object view, int step) {
        // Defaults isForce to true. The two-argument form below also defaults step to 3.
        setPageParams(pageParams, view, step, true);
    }

    public void setPageParams(final String pageParams, final Object view) {
        setPageParams(pageParams, view, 3);
    }

    /**
     * The listener receives every value as a string. Without a listener the params are applied
     * locally.
     */
    public void setPageParams(final String pageParams, final Object view, int step, boolean isForce) {
        final String pageKey = SpmUtils.getViewKey(view);
        if (spmTrackerListener != null) {
            HashMap params = new HashMap();
            params.put("params", pageParams);
            params.put("pageToken", pageKey);
            params.put("traceStep", String.valueOf(step));
            params.put("isForce", String.valueOf(isForce));
            spmTrackerListener.execute("setPageParams", params);
        } else {
            doSetPageParams(pageParams, view, step, isForce);
        }
    }

    /**
     * Ignored for empty params or a null view. step is clamped to 3..5, so 7 becomes 5 and 1
     * becomes 3. An unknown page is held pending for the next matching doPageStart. A known page
     * that is not current is dropped.
     */
    public void doSetPageParams(final String pageParams, final Object view, int step, boolean isForce) {
        LoggerFactory.getTraceLogger().info("SpmTrackIntegrator", "setPageParams, params: " + pageParams + ", step: " + step);
        if (!TextUtils.isEmpty(pageParams) && view != null) {
            if (step > 5) {
                LoggerFactory.getTraceLogger().info("SpmTrackIntegrator", "setPageParams, step too large, set to 5, step: " + step);
                step = 5;
            } else if (step < 3) {
                LoggerFactory.getTraceLogger().info("SpmTrackIntegrator", "setPageParams, step too small, set to 3, step: " + step);
                step = 3;
            }
            final String key = SpmUtils.getViewKey(view);
            PageInfo pageInfo = (PageInfo) pageInfoMap.get(key);
            if (pageInfo == null) {
                pendingTraceParams = new PendingTraceParams(key, pageParams, step, isForce);
                LoggerFactory.getTraceLogger().error("SpmTrackIntegrator", "setPageParams, pageInfo not exist, pending!");
                return;
            }
            if (pageInfo != currentPageInfo) {
                LoggerFactory.getTraceLogger().error("SpmTrackIntegrator", "setPageParams, pageInfo do not match current page !");
                return;
            }
            BehaviorTrace.setPageParams(key, pageParams, step, isForce);
        }
    }

    //--------------------------------
    //  Getters and setters
    //--------------------------------
    public SpmTrackerListener getSpmTrackerListener() {
        return spmTrackerListener;
    }

    public void setSpmTrackerListener(SpmTrackerListener spmTrackerListener) {
        this.spmTrackerListener = spmTrackerListener;
    }

    public void setAutoTrackIntegrator(IAutoTrackIntegrator autoTrackIntegrator) {
        this.autoTrackIntegrator = autoTrackIntegrator;
    }

    /**
     * When no getter is set, the pipeline valve is run in the lite process, and whatever the field
     * holds afterwards is returned.
     */
    public IAppParamsGetter getAppParamsGetter() {
        if (appParamsGetter == null) {
            SpmUtils.runPiplineValveInLiteProcess();
        }
        return appParamsGetter;
    }

    public void setAppParamsGetter(IAppParamsGetter appParamsGetter) {
        this.appParamsGetter = appParamsGetter;
    }

    /**
     * Tracker params are removed at once. The page info is removed, and pageDestroy is sent, only
     * 5000 ms later on the main thread, so an end arriving in that window still finds the page.
     * Null or unknown keys do nothing.
     */
    public void pageOnDestroy(final String pageKey) {
        if (pageKey == null) {
            return;
        }
        PageInfo pageInfo = (PageInfo) pageInfoMap.get(pageKey);
        if (pageInfo != null) {
            //pre delete page trace params
            TrackerHelper.instance.removeTrackerParams(pageKey);
            //remove pageInfo delay 5s
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pageInfoMap.remove(pageKey);
                    if (autoTrackIntegrator != null) {
                        autoTrackIntegrator.removePageInfo(pageKey);
                    }
                    com.alipay.mobile.monitor.track.tracker.PageInfo trackerPageInfo = new com.alipay.mobile.monitor.track.tracker.PageInfo.Builder(pageKey)
                            .type(com.alipay.mobile.monitor.track.tracker.PageInfo.Type.MANUAL)
                            .build();
                    BehaviorTracker.getInstance().pageDestroy(trackerPageInfo);
                }
            }, 5000);
        }
    }

    public void tagViewEntityContentId(View view, String contentId) {
        if(autoTrackIntegrator != null) {
            autoTrackIntegrator.tagViewEntityContentId(view, contentId);
        }
    }

    public void setOnTagViewSpmListener(OnTagViewSpmListener onTagViewSpmListener) {
        this.onTagViewSpmListener = onTagViewSpmListener;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    /**
     * Returns a new random id immediately. The torch event carrying it, the guide path name and
     * the fixed conversion type is sent on the log executor, or inline when there is none.
     */
    public String getTorchGuidePathId(String guidePath) {
        LoggerFactory.getTraceLogger().info("SpmTrackIntegrator", "getTorchGuidePathId, bizName = " + guidePath);
        final String gPathId = UUID.randomUUID().toString();
        final String bizName = guidePath;
        final String convType = "10346";
        ThreadPoolExecutor logExecutor = ThreadUtils.getLogExecutor();
        if (logExecutor != null) {
            logExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    sendTorchEvent(gPathId, bizName, convType, null);
                }
            });
        } else {
            sendTorchEvent(gPathId, bizName, convType, null);
        }
        return gPathId;
    }

    /**
     * Same as getTorchGuidePathId, but with the caller's conversion type and params and no biz
     * name.
     */
    public String getGPathId(String convType, Map<String, String> params) {
        LoggerFactory.getTraceLogger().info("SpmTrackIntegrator", "getGPathId, convType = " + convType);
        final String gPathId = UUID.randomUUID().toString();
        ThreadPoolExecutor logExecutor = ThreadUtils.getLogExecutor();
        if (logExecutor != null) {
            logExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    sendTorchEvent(gPathId, null, convType, params);
                }
            });
        } else {
            sendTorchEvent(gPathId, null, convType, params);
        }
        return gPathId;

    }

    public String getTorchGuidePath() {
        String gPath = TorchGPathManager.getInstance().getTorchGPath();
        LoggerFactory.getTraceLogger().info("SpmTrackIntegrator", "getTorchGuidePathId, gPath = " + gPath);
        return gPath;
    }

    /**
     * An empty bizName is ignored, and an empty convType takes a default value. Only an enabled
     * listener is notified. No event is built here and no gPath id is passed.
     */
    public void reportTorchConv(String bizName, String convType, Map<String, String> params) {
        LoggerFactory.getTraceLogger().debug("SpmTrackIntegrator", "reportTorchConv, bizName = " + bizName + ",convType = " + convType);
        if (TextUtils.isEmpty(bizName)) {
            return;
        }
        if (TextUtils.isEmpty(convType)) {
            convType = "10347";
        }
        String gPath = TorchGPathManager.getInstance().getTorchGPath();
        if (spmTrackerListener != null && spmTrackerListener.isEnable()) {
            spmTrackerListener.reportTorchEvent(bizName, convType, gPath, null, params);
        }
    }

    /**
     * Caller params are copied first, then the guide path, path id and biz name are added. A
     * failure while copying params is ignored and the event is still sent. An enabled listener
     * receives the same data.
     */
    public final void sendTorchEvent(String gPathId, String bizName, String convType, Map<String, String> params) {
        String gPath = TorchGPathManager.getInstance().getTorchGPath();
        AntEvent.Builder antEventBuilder = new AntEvent.Builder();
        antEventBuilder.setEventID("102427");
        antEventBuilder.setBizType("torch");
        antEventBuilder.setLoggerLevel(2);
        if (params != null) {
            try {
                if (!params.isEmpty()) {
                    for (String key : params.keySet()) {
                        antEventBuilder.addExtParam(key, params.get(key));
                    }
                }
            } catch (Throwable throwable) {

            }
        }
        antEventBuilder.addExtParam("torch_g_path", gPath);
        antEventBuilder.addExtParam("gpath_id", gPathId);
        antEventBuilder.addExtParam("biz_name", bizName);
        antEventBuilder.build().send();
        if (spmTrackerListener != null && spmTrackerListener.isEnable()) {
            spmTrackerListener.reportTorchEvent(bizName, convType, gPath, gPathId, params);
        }
    }

    /**
     * Holds one deferred doSetPageParams call, with step already clamped, until doPageStart runs
     * for pageKey.
     */
    public class PendingTraceParams {
        public final String pageKey;
        public final String params;
        public final int step;
        public final boolean forceFlag;

        public PendingTraceParams(String pageKey, String params, int step, boolean forceFlag) {
            this.pageKey = pageKey;
            this.params = params;
            this.step = step;
            this.forceFlag = forceFlag;
        }
    }
}
