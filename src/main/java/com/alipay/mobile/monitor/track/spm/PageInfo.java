/*
 * A mutable record of one page visit's tracking data: times, IDs, spm/scm values, refer info,
 * navigation flags and chinfo fields. clonePageInfo makes a field-by-field shallow copy, and
 * getRefer builds a refer string from a page.
 */
package com.alipay.mobile.monitor.track.spm;

import com.alipay.mobile.monitor.track.tracker.usertrack.BehaviorTracker;

@SuppressWarnings("ALL")
public class PageInfo {

    public long pageStartTime10;
    public long pageStartUpTime10;
    public long pageEndTime10;
    public long pageEndUpTime10;

    public String pageStartTime64;

    public String pageId;

    public String pageSeq;

    public long pageStayTime;
    public long pageStayUpTime;

    public int pageType;

    public String scm;

    public String spm;

    public String refer;

    public String referSpmId;

    public String referPage;

    /**
     * Links to the previous page's record, so records can form a chain back through visits.
     */
    public PageInfo referPageInfo;

    public String lastPage;

    public boolean reEnter;

    public boolean isEnd = false;

    public String spmStatus = "0";

    public boolean isFirst = true;

    public String className;

    public String pageName;

    public String srcSpm;

    public String lastClickSpm;

    public String lastClickSem;

    public String miniPageId;

    public boolean pageRepeat;

    public boolean pageBack;

    public boolean multistepBack;

    public boolean tabSwitch;

    public boolean needRpc = true;

    public String pageScm;

    public String referClickSpm;

    public String refer2;

    public String pageKey;

    public String newChinfo;

    public String chinfoNode;

    public boolean justRpc;

    public PageInfo() {
        // do nothing
    }

    /**
     * Strings and referPageInfo are shared, not copied. The end times, pageStayUpTime, isFirst and
     * justRpc are not copied, so the clone keeps their defaults: 0, true and false.
     */
    public static PageInfo clonePageInfo(PageInfo info) {
        PageInfo temp = new PageInfo();
        temp.pageStartTime10 = info.pageStartTime10;
        temp.pageStartUpTime10 = info.pageStartUpTime10;
        temp.pageStartTime64 = info.pageStartTime64;
        temp.pageId = info.pageId;
        temp.pageSeq = info.pageSeq;
        temp.pageStayTime = info.pageStayTime;
        temp.spm = info.spm;
        temp.refer = info.refer;
        temp.referSpmId = info.referSpmId;
        temp.referPage = info.referPage;
        temp.lastPage = info.lastPage;
        temp.isEnd = info.isEnd;
        temp.spmStatus = info.spmStatus;
        temp.miniPageId = info.miniPageId;
        temp.needRpc = info.needRpc;
        temp.referClickSpm = info.referClickSpm;

        temp.className = info.className;
        temp.srcSpm = info.srcSpm;
        temp.lastClickSpm = info.lastClickSpm;
        temp.lastClickSem = info.lastClickSem;
        BehaviorTracker behaviorTracker = BehaviorTracker.getInstance();
        // When the config limits refer info, the clone drops its link to the previous page.
        if (behaviorTracker.getTrackConfig().limitReferPageInfo()) {
            temp.referPageInfo = null;
        } else {
            temp.referPageInfo = info.referPageInfo;
        }
        temp.pageRepeat = info.pageRepeat;
        temp.pageBack = info.pageBack;
        temp.multistepBack = info.multistepBack;
        temp.tabSwitch = info.tabSwitch;
        temp.reEnter = info.reEnter;

        temp.refer2 = info.refer2;
        temp.pageKey = info.pageKey;
        temp.chinfoNode = info.chinfoNode;
        temp.newChinfo = info.newChinfo;
        temp.scm = info.scm;
        temp.pageScm = info.pageScm;
        temp.pageType = info.pageType;
        temp.pageName = info.pageName;
        return temp;
    }

    public static String getRefer(PageInfo pageinfo) {
        // For example, spm "a.b.c" and pageId "p1" give "a.b.c|p1". A null field appears as the
        // text "null", and a null page gives "first".
        if (pageinfo != null) {
            return pageinfo.spm + "|" + pageinfo.pageId;
        }
        return "first";
    }
}
