/*
 * Tracks page sessions and user behavior. Each incoming PageInfo is grouped under a UserPage keyed
 * by page token, and that UserPage holds at most one manual (biz), tiny and auto view. pageStart
 * decides whether entering a page counts as a forward jump, links it to the previous current page,
 * and passes it to BehaviorTrace; pageEnd flags the matching view as ended, and pageDestroy
 * removes the token on a private handler thread five seconds later. Clicks are stored on the page
 * found by token, falling back to the current page. One shared instance is created lazily, and
 * reset replaces it and stops the old handler's looper.
 */
package com.alipay.mobile.monitor.track.tracker.usertrack;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.track.spm.SpmUtils;
import com.alipay.mobile.monitor.track.spm.TrackerHelper;
import com.alipay.mobile.monitor.track.tracker.ClickInfo;
import com.alipay.mobile.monitor.track.tracker.PageInfo;
import com.alipay.mobile.monitor.track.tracker.UserPage;
import com.alipay.mobile.monitor.track.tracker.config.NullTrackConfig;
import com.alipay.mobile.monitor.track.tracker.config.TrackConfig;
import com.alipay.mobile.monitor.track.tracker.exception.BehaviorException;
import com.alipay.mobile.monitor.track.tracker.exception.ExceptionHandler;
import com.alipay.mobile.monitor.track.tracker.trace.BehaviorTrace;
import com.alipay.mobile.monitor.track.tracker.trace.StartupEvent;
import com.alipay.mobile.monitor.track.tracker.trace.StartupManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** 埋点会话和行为跟踪主类 **/
public class BehaviorTracker {
    /**
     * Shared instance, created by getInstance and replaced by reset.
     */
    public static BehaviorTracker instance;
    public final Handler handler;
    /**
     * Page token to UserPage for every page started and not yet destroyed; pageStart writes it,
     * the delayed pageDestroy task removes from it, and lookups may run on other threads.
     */
    public final ConcurrentHashMap userPages = new ConcurrentHashMap();
    public UserPage currentUserPage; // 当前页面
    /**
     * Set through setmIsLeaveHint and cleared by the next pageStart, so exactly one following page
     * is marked as opened from home.
     */
    public boolean leaveHint; // 后台化标志
    public TrackConfig trackConfig; // 配置中心
    /**
     * Only one page's params are held at a time; a later set for another page overwrites them.
     */
    public String commonParamsKey; // 公共参数key
    public Map<String, String> commonParams; // 公共参数

    // 私有化构造函数
    private BehaviorTracker() {
        // The fields are fresh here, so this always runs: it loads the implementation reflectively
        // and falls back to NullTrackConfig on any Throwable, such as a missing class, a failed
        // instantiation or a bad cast.
        if (trackConfig == null) {
            try {
                Class<?> trackConfigClazz = Class.forName("com.alipay.mobile.monitor.track.tracker.config.TrackConfigImpl");
                trackConfig = (TrackConfig) trackConfigClazz.newInstance();
            } catch (Throwable e) {
                trackConfig = new NullTrackConfig();
            }
        }
        // Each instance owns its own thread, used only for the delayed removals in pageDestroy.
        HandlerThread handlerThread = new HandlerThread("BehaviorTracker");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Synchronized so that concurrent first calls share one instance.
     */
    synchronized public static BehaviorTracker getInstance() {
        if (instance == null) {
            instance = new BehaviorTracker();
        }
        return instance;
    }

    // 初始化
    public static void init() {
        getInstance();
    }

    // 重置
    public static void reset() {
        // The new instance is published before the old looper quits, and quitting drops any
        // removals still pending on the old handler.
        BehaviorTracker old = instance;
        instance = new BehaviorTracker();
        if (old != null) {
            old.handler.getLooper().quit();
        }
    }

    public UserPage getCurrentUserPage() {
        return currentUserPage;
    }

    public TrackConfig getTrackConfig() {
        return trackConfig;
    }

    public void setTrackConfig(TrackConfig trackConfig) {
        this.trackConfig = trackConfig;
    }

    public void setPageCommonParams(final Object page, final Map<String, String>  params) {
        String key = SpmUtils.getViewKey(page);
        // A page without a view key or null params leaves the previous pair in place.
        if (key != null && params != null) {
            this.commonParamsKey = key;
            this.commonParams = params;
        }
    }

    public Map<String, String> getPageCommonParams(Object page) {
        String key = SpmUtils.getViewKey(page);
        // Returns params only for the page last set; for example, after setting page A, a request
        // for page B gives null.
        if (key != null && key.equals(commonParamsKey)) {
            return this.commonParams;
        }
        return null;
    }

    // 设置来自其他进程的上一个页面
    public void setLastUserPage(UserPage userPage) {
        if (userPage == null)
            return;
        currentUserPage = userPage;
        // Pages marked this way skip the unfinished-view checks when the next page starts.
        currentUserPage.setFromOtherProcess(true);
    }

    public UserPage getUserPage(String pageToken) {
        if (pageToken == null) return null;
        return (UserPage) userPages.get(pageToken);
    }

    public void setmIsLeaveHint(boolean isLeaveHint) {
        leaveHint = isLeaveHint;
    }

    // 埋点页面进入
    synchronized public void pageStart(final PageInfo pageInfo) {
        // Runs before the null check, so it also runs for input that is then ignored.
        TrackerHelper.instance.parseTraceParams();
        if (pageInfo == null || pageInfo.getPageToken() == null)
            return;
        LoggerFactory.getTraceLogger().info("BehaviorTracker", "pageStart: " + pageInfo.getString());
        UserPage userPage;

        // A matching current page is reused, so a tiny or auto view starting under an existing
        // manual view joins the same UserPage. Any other token gets a new object even if the map
        // already holds one; the old one is read only to copy trace data below.
        if (currentUserPage != null && currentUserPage.getPageToken().equals(pageInfo.getPageToken())) {
            userPage = currentUserPage;
        } else {
            userPage = new UserPage(pageInfo.getPageToken(), pageInfo.getPageType());
        }

        /* 手动置了后台标志 */
        if (leaveHint) {
            pageInfo.setFromHome(true);
            leaveHint = false;
        } else { // 继承上一次页面位置信息
            // A manual view inherits fromHome from the tiny or auto view, and a tiny view from the
            // biz or auto view, of the same UserPage; auto views inherit nothing. This only
            // matters for a reused current page, since a new UserPage has no views yet.
            if (PageInfo.Type.MANUAL.equals(pageInfo.getType())) {
                if (userPage.getTinyPage() != null && userPage.getTinyPage().isFromHome()) {
                    pageInfo.setFromHome(true);
                }
                if (userPage.getAutoPage() != null && userPage.getAutoPage().isFromHome()) {
                    pageInfo.setFromHome(true);
                }
            } else if (PageInfo.Type.TINY.equals(pageInfo.getType())) {
                if (userPage.getBizPage() != null && userPage.getBizPage().isFromHome()) {
                    pageInfo.setFromHome(true);
                }
                if (userPage.getAutoPage() != null && userPage.getAutoPage().isFromHome()) {
                    pageInfo.setFromHome(true);
                }
            }
        }

        // Switching to another page; the else branch only refreshes the current one.
        if (!userPage.equals(currentUserPage)) {
            /* 跳出新页面 */
            if (currentUserPage == null) { // 首页
                userPage.setForward(true);
            } else {
                /* 页面已存在时不记录跳出 */
                if (getUserPage(userPage.getPageToken()) == null) {
                    String spm = pageInfo.getSpm();
                    if (pageInfo.isFromHome() && (BehaviorTrace.getStartupEvent() == null || "14.b62".equals(spm)) && BehaviorTracker.getInstance().getTrackConfig().getSpmTrackerBoolConfig().queryBoolConfig("SpmTrackerEnableFromHome", true)) {
                        userPage.setForward(false); // 从首页点进来的不记录跳出
                    } else {
                        userPage.setForward(true);
                    }
                } else {
                    userPage.setForward(false);
                }
            }
            /* 记录页面跳出 */
            if (userPage.isForward()) {
                LoggerFactory.getTraceLogger().info("BehaviorTracker", "pageForward, currentUserPage: " + currentUserPage);
                if (currentUserPage != null) {
                    userPage.setSrcPage(currentUserPage.cloneUserPage());
                    BehaviorTrace.trace(userPage, currentUserPage);
                } else {
                    BehaviorTrace.traceStartup(userPage);
                }
            }
            /* 跳入老页面，从存在的列表中复制信息 */
            else {
                // A returning page takes the source, trace info and startup id of its earlier
                // UserPage, which the put at the end then replaces in the map.
                UserPage oldUserPage = getUserPage(userPage.getPageToken());
                if (oldUserPage != null) {
                    userPage.setSrcPage(oldUserPage.getSrcPage());
                    BehaviorTrace.cleanNextPageParams(oldUserPage);
                    userPage.setTraceInfo(oldUserPage.getTraceInfo());
                    userPage.setStartupId(oldUserPage.getStartupId());
                }
            }

            // Logs the views of the page being left that never received pageEnd.
            if (currentUserPage != null && !currentUserPage.isFromOtherProcess()) {
                if (currentUserPage.getBizPage() != null && !currentUserPage.getBizPage().isPageEnd()) {
                    LoggerFactory.getTraceLogger().error("BehaviorTracker", "new page start, last biz page not end : " + currentUserPage.getBizPage().getSpm());
                }
                if (currentUserPage.getTinyPage() != null && !currentUserPage.getTinyPage().isPageEnd()) {
                    LoggerFactory.getTraceLogger().error("BehaviorTracker", "new page start, last tiny page not end : " + currentUserPage.getTinyPage().getSpm() + " | " + currentUserPage.getTinyPage().getPageName());
                }
                if (currentUserPage.getAutoPage() != null && !currentUserPage.getAutoPage().isPageEnd()) {
                    LoggerFactory.getTraceLogger().error("BehaviorTracker", "new page start, last auto page not end : " + currentUserPage.getAutoPage().getSpm() + " | " + currentUserPage.getAutoPage().getPageName());
                }
            }

            /* 记录页面跳转信息 */
            if (currentUserPage != null) {
                // The refer page is a snapshot, while refer2 keeps the live object.
                userPage.setReferPage(currentUserPage.cloneUserPage());
                userPage.setRefer2(currentUserPage);
            }
            currentUserPage = userPage;
        } else { // 当前页面信息更新
            BehaviorTrace.cleanNextPageParams(userPage);
            // 有异常case，当前页面对象只有其中一个页面onStart，其余页面都是onEnd，这种情况清理forward标志
            if ((userPage.getBizPage() == null || userPage.getBizPage().isPageEnd()) && (userPage.getTinyPage() == null || userPage.getTinyPage().isPageEnd()) && (userPage.getAutoPage() == null || userPage.getAutoPage().isPageEnd())) {
                userPage.setForward(false);
            }
        }

        // Only the slot for this view type is overwritten; a type outside the three still stores
        // the page in the map.
        if (PageInfo.Type.MANUAL.equals(pageInfo.getType())) {
            userPage.setBizPage(pageInfo);
        } else if (PageInfo.Type.TINY.equals(pageInfo.getType())) {
            userPage.setTinyPage(pageInfo);
        } else if (PageInfo.Type.AUTO.equals(pageInfo.getType())) {
            userPage.setAutoPage(pageInfo);
        }
        userPage.setToOtherProcess(false);
        userPages.put(pageInfo.getPageToken(), userPage);
        // Marks this view as started, so a later pageEnd can flip it back.
        pageInfo.setPageEnd(false);
    }

    // 埋点页面结束
    public void pageEnd(final PageInfo pageInfo) {
        if (pageInfo == null || pageInfo.getPageToken() == null)
            return;
        LoggerFactory.getTraceLogger().info("BehaviorTracker", "pageEnd: " + pageInfo.getString());
        // Looks up the page by token rather than using the current page, so a page can still be
        // ended after the user switches away, until it is destroyed.
        UserPage userPage = (UserPage) userPages.get(pageInfo.getPageToken());
        if (userPage == null) {
            ExceptionHandler.handleException("BehaviorTracker", "pageEnd, could not find userPage, spm: " + pageInfo.getSpm(), BehaviorException.Type.PAGE_NOT_FOUND);
            return;
        }

        if (PageInfo.Type.MANUAL.equals(pageInfo.getType())) {
            if (userPage.getBizPage() != null) {
                userPage.getBizPage().setPageEnd(true);
            } else {
                // A missing biz view is only warned, whereas missing tiny or auto views are
                // reported as exceptions.
                LoggerFactory.getTraceLogger().warn("BehaviorTracker", "pageEnd, could not find bizPage, spm: " + pageInfo.getSpm());
            }
        } else if (PageInfo.Type.TINY.equals(pageInfo.getType())) {
            if (userPage.getTinyPage() != null) {
                userPage.getTinyPage().setPageEnd(true);
            } else {
                ExceptionHandler.handleException("BehaviorTracker", "pageEnd, could not find tinyPage, spm: " + pageInfo.getSpm(), BehaviorException.Type.PAGE_NOT_FOUND);
            }
        } else if (PageInfo.Type.AUTO.equals(pageInfo.getType())) {
            if (userPage.getAutoPage() != null) {
                userPage.getAutoPage().setPageEnd(true);
                // Clearing fromHome stops later manual or tiny views of this page from inheriting
                // it.
                userPage.getAutoPage().setFromHome(false);
            } else {
                ExceptionHandler.handleException("BehaviorTracker", "pageEnd, could not find autoPage, spm: " + pageInfo.getSpm(), BehaviorException.Type.PAGE_NOT_FOUND);
            }
        }
    }

    // 埋点页面销毁
    public void pageDestroy(final PageInfo pageInfo) {

        if (pageInfo != null && pageInfo.getPageToken() != null) {
            // 延迟销毁
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    userPages.remove(pageInfo.getPageToken());
                }
            }, 5000);
        }
    }

    // 常规点击
    public final void recordClick(String pageToken, ClickInfo clickInfo, PageInfo.Type type) {
        // An unknown or null token falls back to the current page, and nothing is recorded if
        // there is none.
        UserPage userPage = getUserPage(pageToken);
        if (userPage == null) {
            userPage = currentUserPage;
        }
        if (userPage == null)
            return;
        if (PageInfo.Type.MANUAL.equals(type)) {
            // Biz clicks after the biz view has ended are dropped unless enableBizClickDelay is
            // on.
            if (userPage.getBizPage() != null && userPage.getBizPage().isPageEnd() && !trackConfig.enableBizClickDelay()) { // 不记录页面结束后的点击
                return;
            }
            userPage.setLastBizClickInfo(clickInfo);
        } else if (PageInfo.Type.AUTO.equals(type)) {
            // The click count grows even without an auto view, but the last click is stored only
            // when one exists; TINY clicks are ignored.
            if (userPage.getAutoPage() != null) {
                userPage.setLastAutoClickInfo(clickInfo);
            }
            userPage.addClickCount();
        }
    }

    public void autoClick(String pageToken, ClickInfo clickInfo) {
        recordClick(pageToken, clickInfo, PageInfo.Type.AUTO);
    }

    public void bizClick(String pageToken, ClickInfo clickInfo) {
        recordClick(pageToken, clickInfo, PageInfo.Type.MANUAL);
    }

    // 更新启动事件
    public void doStartup(String startupId) {
        BehaviorTrace.updateStartupEvent(new StartupEvent(startupId));
    }

    // 更新启动事件，配置开启时广播通知
    public void startup(String spm, String spmUrl) {
        // The local startup event is always updated; the broadcast only happens when
        // kStarupTransEnable is true (default false).
        doStartup(spm);

        try {
            boolean enableTransStartup = BehaviorTracker.getInstance().getTrackConfig().getSpmTrackerBoolConfig().queryBoolConfig("kStarupTransEnable", false);
            if (!enableTransStartup)
                return;
            StartupManager.updateStartup(spm, spmUrl);
            Intent intent = new Intent("behaviorTrackerStartup");
            intent.putExtra("startup_id", spm);
            intent.putExtra("startupUrl", spmUrl);
            // Limits the broadcast to this app's own package. Any failure in this block is only
            // logged.
            intent.setPackage(LoggerFactory.getLogContext().getApplicationContext().getPackageName());
            LoggerFactory.getLogContext().getApplicationContext().sendBroadcast(intent);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn("BehaviorTracker", "startup error", e);
        }
    }
}
