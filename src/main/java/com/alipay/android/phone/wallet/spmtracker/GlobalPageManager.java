/*
 * Tracks the pages being shown as a current and a last pair of biz and frame SpmInfo records, plus
 * per-page trace parameters keyed by page key. bizPageStart and framePageStart first carry the
 * previous page's trace params into the new page, then shift current to last when the key changes,
 * then apply any pending next-page params. setNextPageParams stores one pending value that the
 * next started page consumes. add2CurPageInfo saves this state into an SpmInfo and
 * updateFromCurPageInfo puts it back, all on one process-wide instance from getInstance.
 */
package com.alipay.android.phone.wallet.spmtracker;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.concurrent.ConcurrentHashMap;

public class GlobalPageManager {
    public static GlobalPageManager instance;
    public SpmInfo currentBizPage;
    public SpmInfo lastBizPage;
    public SpmInfo currentFramePage;
    public SpmInfo lastFramePage;
    /**
     * One-shot value for the next page started; every page start and add2CurPageInfo clear it,
     * whether it was used or not.
     */
    public String nextPageParams;
    public int nextPageParamsMaxStep;
    /**
     * Page key to GlobalPageParams. ConcurrentHashMap throws on null keys, which is why
     * getPageParams checks for an empty key first and cleanGlobalPageParams catches exceptions.
     */
    public final ConcurrentHashMap pageParamsMap = new ConcurrentHashMap();

    public static synchronized GlobalPageManager getInstance() {
        GlobalPageManager globalPageManager;
        synchronized (GlobalPageManager.class) {
            if (instance == null) {
                instance = new GlobalPageManager();
            }
            globalPageManager = instance;
        }
        return globalPageManager;
    }

    /**
     * Compares against the current biz page when there is one, else the current frame page. With
     * no current page, a key mismatch, a null argument, or any exception such as a null stored
     * page key, the answer is true.
     */
    public final boolean isNotCurrentPage(String str) {
        try {
            if (this.currentBizPage != null) {
                return !this.currentBizPage.getPageKey().equals(str);
            }
            if (this.currentFramePage != null) {
                return !this.currentFramePage.getPageKey().equals(str);
            }
            return true;
        } catch (Exception unused) {
            return true;
        }
    }

    /**
     * Consumes the pending next-page params. A page with cleanNextPageParams 1 discards them;
     * otherwise a forward page (getForward 1) gets them written into slot 0 of its own params with
     * force set. They are cleared afterwards in every case, so they reach one page at most. This
     * must run after the page is current and after inheritTraceParams has created its entry,
     * because setPageParams drops the write when either is missing.
     */
    public final void applyNextPageParams(SpmInfo spmInfo) {
        boolean clean = true;
        boolean forward = spmInfo.getForward() == 1;
        if (spmInfo.getCleanNextPageParams() != 1) {
            clean = false;
        }
        String pageKey = spmInfo.getPageKey();
        if (clean) {
            this.nextPageParams = null;
            this.nextPageParamsMaxStep = 0;
        }
        if (this.nextPageParams != null && forward) {
            setPageParams(this.nextPageParams, pageKey, this.nextPageParamsMaxStep, true);
        }
        this.nextPageParams = null;
        this.nextPageParamsMaxStep = 0;
    }

    /**
     * Ensures the new page has a params entry. On a forward move between different keys, each slot
     * i of the previous page is copied into slot i+1 while i+1 is below that slot's step, and
     * slots with nothing copied keep what the entry held. Example: a value set with step 3 sits in
     * slot 0 on page A, slot 1 on B and slot 2 on C, and is dropped on D because 3 is not below 3.
     * Steps from setPageParams are at most 5, so next stays inside the five slots.
     */
    public final void inheritTraceParams(SpmInfo previousPage, SpmInfo spmInfo) {
        boolean forward = spmInfo.getForward() == 1;
        GlobalPageParams pageParams = getPageParams(spmInfo.getPageKey());
        if (pageParams == null) {
            pageParams = new GlobalPageParams();
            this.pageParamsMap.put(spmInfo.getPageKey(), pageParams);
        }
        if (previousPage != null && forward && !previousPage.getPageKey().equals(spmInfo.getPageKey())) {
            GlobalPageParams previousParams = getPageParams(previousPage.getPageKey());
            if (previousParams != null) {
                // Each param moves one slot further; it survives while its slot is below its max step
                int i = 0;
                while (i < previousParams.traceParams.length) {
                    int next = i + 1;
                    int step = previousParams.traceSteps[i];
                    if (next < step) {
                        pageParams.traceParams[next] = previousParams.traceParams[i];
                        pageParams.traceSteps[next] = step;
                    }
                    i = next;
                }
            }
        }
    }

    /**
     * Snapshots the current pages, this page's params and the pending next-page params into
     * spmInfo, then clears the pending params here, so they move to spmInfo rather than staying in
     * both places.
     */
    public void add2CurPageInfo(SpmInfo spmInfo) {
        spmInfo.setLastBizInfo(getInstance().getCurrentBizPage());
        spmInfo.setLastFrameInfo(getInstance().getCurrentFramePage());
        spmInfo.setGlobalPageParams(getPageParams(spmInfo.getPageKey()));
        spmInfo.setGlobalNextPageParams(this.nextPageParams);
        spmInfo.setGlobalNextPageParamsMaxStep(this.nextPageParamsMaxStep);
        this.nextPageParams = null;
        this.nextPageParamsMaxStep = 0;
    }

    public void bizPageStart(SpmInfo spmInfo) {
        if (spmInfo != null) {
            // The page to inherit from is the current biz page, falling back to the current frame
            // page.
            SpmInfo previousPage = this.currentBizPage != null ? this.currentBizPage : this.currentFramePage;
            inheritTraceParams(previousPage, spmInfo);
            // A new key moves both current pages into the last slots and clears them, so a frame
            // page with another key does not stay current beside the new biz page. The same key
            // keeps the frame page and only replaces the biz record.
            if (isNotCurrentPage(spmInfo.getPageKey())) {
                this.lastBizPage = this.currentBizPage;
                this.lastFramePage = this.currentFramePage;
                this.currentBizPage = null;
                this.currentFramePage = null;
            }
            this.currentBizPage = spmInfo;
            applyNextPageParams(spmInfo);
        }
    }

    public void cleanGlobalPageParams(String str) {
        try {
            this.pageParamsMap.remove(str);
        } catch (Exception unused) {
        }
    }

    /**
     * Unlike cleanGlobalPageParams, this keeps the key and replaces its params with five empty
     * slots, and it does so only for a key already present.
     */
    public void cleanPageParams(String str) {
        if (this.pageParamsMap.containsKey(str)) {
            this.pageParamsMap.put(str, new GlobalPageParams());
        }
    }

    public void framePageStart(SpmInfo spmInfo) {
        if (spmInfo != null) {
            // Mirrors bizPageStart with the roles swapped: the frame page is tried first as the
            // page to inherit from, and the new record becomes the current frame page.
            SpmInfo previousPage = this.currentFramePage != null ? this.currentFramePage : this.currentBizPage;
            inheritTraceParams(previousPage, spmInfo);
            if (isNotCurrentPage(spmInfo.getPageKey())) {
                this.lastBizPage = this.currentBizPage;
                this.lastFramePage = this.currentFramePage;
                this.currentBizPage = null;
                this.currentFramePage = null;
            }
            this.currentFramePage = spmInfo;
            applyNextPageParams(spmInfo);
        }
    }

    public SpmInfo getCurrentBizPage() {
        return this.currentBizPage;
    }

    public SpmInfo getCurrentFramePage() {
        return this.currentFramePage;
    }

    public SpmInfo getLastBizPage() {
        return this.lastBizPage;
    }

    public SpmInfo getLastFramePage() {
        return this.lastFramePage;
    }

    public GlobalPageParams getPageParams(String str) {
        if (TextUtils.isEmpty(str) || this.pageParamsMap == null) {
            return null;
        }
        return (GlobalPageParams) this.pageParamsMap.get(str);
    }

    /**
     * This method, setLastFrameClick and updateBizSpm write only to a current page whose key
     * equals pageKey; a missing page or a different key is logged and changes nothing.
     */
    public void setLastBizClick(String pageKey, String spm) {
        if (this.currentBizPage == null) {
            LoggerFactory.getTraceLogger().error("GlobalPageManager", "setLastBizClick currentBizPage is null");
        } else if (this.currentBizPage.getPageKey().equals(pageKey)) {
            this.currentBizPage.setLastClickSpm(spm);
        } else {
            LoggerFactory.getTraceLogger().error("GlobalPageManager", "setLastBizClick pageKey not match");
        }
    }

    public void setLastFrameClick(String pageKey, String spm) {
        if (this.currentFramePage == null) {
            LoggerFactory.getTraceLogger().error("GlobalPageManager", "setLastFrameClick currentFramePage is null");
        } else if (this.currentFramePage.getPageKey().equals(pageKey)) {
            this.currentFramePage.setLastClickSpm(spm);
        } else {
            LoggerFactory.getTraceLogger().error("GlobalPageManager", "setLastFrameClick pageKey not match");
        }
    }

    /**
     * i is kept as given here and is clamped only when applied through setPageParams.
     */
    public void setNextPageParams(String str, int i) {
        LoggerFactory.getTraceLogger().info("GlobalPageManager", "setNextPageParams, params: " + str + ", step: " + i);
        this.nextPageParams = str;
        this.nextPageParamsMaxStep = i;
    }

    /**
     * Writes only slot 0 of the current page's existing params entry, which inheritTraceParams
     * creates at page start. Without force, an occupied slot 0 is left as it is.
     */
    public void setPageParams(String params, String pageKey, int i, boolean force) {
        LoggerFactory.getTraceLogger().info("GlobalPageManager", "setPageParams, params: " + params + ", step: " + i);
        if (!TextUtils.isEmpty(params) && !TextUtils.isEmpty(pageKey)) {
            // Clamp the max step into [3, 5]
            int step = i;
            // A step of 8 is stored as 5, a step of 0 as 3, and a step of 4 stays 4.
            if (step > 5) {
                LoggerFactory.getTraceLogger().info("GlobalPageManager", "setPageParams, step too large, set to 5, step: " + step);
                step = 5;
            } else if (step < 3) {
                LoggerFactory.getTraceLogger().info("GlobalPageManager", "setPageParams, step too small, set to 3, step: " + step);
                step = 3;
            }
            GlobalPageParams globalPageParams;
            if (isNotCurrentPage(pageKey)) {
                LoggerFactory.getTraceLogger().error("GlobalPageManager", "setPageParams, pageInfo do not match current page !");
            } else if ((globalPageParams = (GlobalPageParams) this.pageParamsMap.get(pageKey)) == null) {
                LoggerFactory.getTraceLogger().error("GlobalPageManager", "setPageParams, pageKey do not match any globalPageParams !");
            } else {
                String oldParams = globalPageParams.traceParams[0];
                if (oldParams == null || force) {
                    // The stored value is what SpmUtils.refreshParam returns for the new and old
                    // params; an empty result leaves slot 0 and its step unchanged.
                    String refreshParam = SpmUtils.refreshParam(params, oldParams);
                    if (!TextUtils.isEmpty(refreshParam)) {
                        globalPageParams.traceParams[0] = refreshParam;
                        globalPageParams.traceSteps[0] = step;
                    }
                }
            }
        }
    }

    public void updateBizSpm(String pageKey, String spm) {
        if (this.currentBizPage == null) {
            LoggerFactory.getTraceLogger().error("GlobalPageManager", "updateBizSpm currentBizPage is null");
        } else if (this.currentBizPage.getPageKey().equals(pageKey)) {
            this.currentBizPage.setSpm(spm);
        } else {
            LoggerFactory.getTraceLogger().error("GlobalPageManager", "updateBizSpm pageKey not match");
        }
    }

    /**
     * Restores a snapshot from add2CurPageInfo. The saved frame page and then the saved biz page
     * are started again, each ignored when null, and the saved params replace this page's entry.
     * The pending next-page params are set last because each page start clears them.
     */
    public void updateFromCurPageInfo(SpmInfo spmInfo) {
        getInstance().framePageStart(spmInfo.getLastFrameInfo());
        getInstance().bizPageStart(spmInfo.getLastBizInfo());
        if (!(spmInfo.getPageKey() == null || spmInfo.getGlobalPageParams() == null)) {
            this.pageParamsMap.put(spmInfo.getPageKey(), spmInfo.getGlobalPageParams());
        }
        this.nextPageParams = spmInfo.getGlobalNextPageParams();
        this.nextPageParamsMaxStep = spmInfo.getGlobalNextPageParamsMaxStep();
    }
}
