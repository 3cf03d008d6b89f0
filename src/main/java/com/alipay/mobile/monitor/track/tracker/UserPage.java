/*
 * UserPage records one page visit for tracking. It holds three PageInfo slots (business, tiny,
 * auto-colored), the last business and auto click, a TraceInfo, and links to a source page and a
 * refer page. The *Src and *Refer getters read those linked pages and return "" when a link or
 * slot is missing. The page-slot setters merge the old slot's state into the new one.
 * writeToParcel and the Parcel constructor carry only a subset of fields in a fixed order.
 * getUserPageString and the String constructor round-trip that parcel through an ISO-8859-1
 * string, so srcPage, referPage, startupId, refer2, clickCount and the process-crossing flags do
 * not survive the trip.
 */
package com.alipay.mobile.monitor.track.tracker;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.track.spm.SpmUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * UserPage
 *
 * 用户页面模型
 */
@SuppressWarnings({"WeakerAccess", "deprecation"})
public class UserPage implements Parcelable {

    public String                  pageToken;                      // UserPage的ID
    public PageInfo.PageType       pageType;                       // 页面类型
    public PageInfo                bizPage;                        // 业务页面信息
    public PageInfo                tinyPage;                       // 小微页面信息
    public PageInfo                autoPage;                       // 染色页面信息
    public ClickInfo               lastBizClickInfo;               // 最新业务点击信息
    public ClickInfo               lastAutoClickInfo;              // 最新染色点击信息
    public TraceInfo               traceInfo;                      // 调用链信息
    public UserPage                srcPage;                        // 原页面
    public UserPage                referPage;                      // 上一页面
    public boolean                 forward;                        // forward标志
    public boolean                 fromOtherProcess;               // 是否启动自其他进程
    public boolean                 toOtherProcess;                 // 是否跳转到其他进程
    public String                  startupId;                      // startup标识符
    public String                  startupIdForMultiProcess;       // 多进程场景下startupId标识符
    public String                  refer2;                         // 上一页面的来源业务页面(spm|pageId)，无则为"first"
    public String                  processName;                    // 当前进程名称
    // Counts user-triggered events on this page; it is not written to the parcel, so a page
    // rebuilt from a parcel or string starts again at 0.
    public int                     clickCount = 0;                 // 用户主动触发事件数量

    // A fresh TraceInfo is created so that getTraceInfo and getTraceParams have an object to read
    // before any trace is set. processName is taken from the process running this constructor.
    public UserPage(String userPageToken, PageInfo.PageType pageType) {
        this.pageToken = userPageToken;
        this.pageType = pageType;
        this.traceInfo = new TraceInfo();
        this.processName = LoggerFactory.getProcessInfo().getProcessName();
    }

    // Keeps the old slot's pageId when the old page has not ended, so setting the slot again
    // during the same page keeps its id. fromHome is only ever copied as true, so a true flag on
    // either side wins. When oldPageInfo is non-null, newPageInfo is dereferenced and so must not
    // be null.
    public static void mergePageInfo(PageInfo newPageInfo, PageInfo oldPageInfo) {
        if (oldPageInfo != null) {
            if (!oldPageInfo.isPageEnd()) {
                newPageInfo.setPageId(oldPageInfo.getPageId());
            }
            if (oldPageInfo.isFromHome()) {
                newPageInfo.setFromHome(oldPageInfo.isFromHome());
            }
        }
    }

    public boolean hasBizPage() {
        return this.bizPage != null;
    }

    public PageInfo getTinyPage() {
        return tinyPage;
    }

    public String getPageToken() {
        return pageToken;
    }

    public PageInfo getBizPage() {
        return bizPage;
    }

    public PageInfo getAutoPage() {
        return autoPage;
    }

    // The merge must run before the assignment, because it needs this.bizPage to still point at
    // the previous info; swapping the two lines would merge the new info with itself. The tiny and
    // auto setters follow the same order.
    public void setBizPage(PageInfo bizPage) {
        mergePageInfo(bizPage, this.bizPage);
        this.bizPage = bizPage;
    }

    public void setTinyPage(PageInfo tinyPage) {
        mergePageInfo(tinyPage, this.tinyPage);
        this.tinyPage = tinyPage;
    }

    public void setAutoPage(PageInfo autoPage) {
        mergePageInfo(autoPage, this.autoPage);
        this.autoPage = autoPage;
    }

    // Refer values come from referPage, the previous page, while Src values come from srcPage.
    // SpmUtils.getString is applied to the linked slot's pageSrc, and "" is returned when there is
    // no refer page or the slot is empty.
    public String getBizPageRefer() {
        if (referPage != null && referPage.getBizPage() != null) {
            return SpmUtils.getString(referPage.getBizPage().getPageSrc());
        }
        return "";
    }

    public String getTinyPageRefer() {
        if (referPage != null && referPage.getTinyPage() != null) {
            return SpmUtils.getString(referPage.getTinyPage().getPageSrc());
        }
        return "";
    }

    public String getAutoPageRefer() {
        if (referPage != null && referPage.getAutoPage() != null) {
            return SpmUtils.getString(referPage.getAutoPage().getPageSrc());
        }
        return "";
    }

    public String getAutoPageSrc() {
        return srcPage != null && srcPage.getAutoPage() != null ? SpmUtils.getString(srcPage.getAutoPage().getPageSrc()) : "";
    }

    // Chooses the slot by the source page's type. An H5 source uses its auto page and any other
    // type uses its tiny page. For example, an H5 srcPage with an autoPage whose pageSrc is "x"
    // yields SpmUtils.getString("x"), and an H5 srcPage without an autoPage yields "".
    public String getFramePageSrc() {
        String framePageSrc = "";
        if (srcPage == null) {
            return framePageSrc;
        }
        if (PageInfo.PageType.PageTypeH5.equals(srcPage.pageType)) {
            if (srcPage.getAutoPage() != null) framePageSrc = SpmUtils.getString(srcPage.getAutoPage().getPageSrc());
        } else {
            if (srcPage.getTinyPage() != null) framePageSrc = SpmUtils.getString(srcPage.getTinyPage().getPageSrc());
        }
        return framePageSrc;
    }

    // Uses the source page's last auto click spm, or falls back to its xPath when the spm is null
    // or "" (TextUtils.isEmpty covers both). The result is "" when there is no source page or no
    // auto click.
    public String getAutoClickSrc() {
        return srcPage != null && srcPage.lastAutoClickInfo != null ? (SpmUtils.getString(TextUtils.isEmpty(srcPage.lastAutoClickInfo.getSpm()) ? srcPage.lastAutoClickInfo.getxPath() : srcPage.lastAutoClickInfo.getSpm())) : "";
    }

    // Uses the same spm-then-xPath choice as getAutoClickSrc, but only for an H5 source page; any
    // other page type gives "".
    public String getFrameClickSrc() {
        String frameSrcClickRefer = "";
        if (srcPage != null && PageInfo.PageType.PageTypeH5.equals(srcPage.pageType)) {
            if (srcPage.lastAutoClickInfo != null) {
                frameSrcClickRefer = SpmUtils.getString(TextUtils.isEmpty(srcPage.lastAutoClickInfo.getSpm()) ? srcPage.lastAutoClickInfo.getxPath() : srcPage.lastAutoClickInfo.getSpm());
            }
        }
        return frameSrcClickRefer;
    }

    public String getAutoClickSrcId() {
        return srcPage != null && srcPage.lastAutoClickInfo != null ? SpmUtils.getString(srcPage.lastAutoClickInfo.getClickId()) : "";
    }

    // Returns the click id only for an H5 source page with an auto click, and "" otherwise.
    public String getFrameClickSrcId() {
        String frameSrcClickId = "";
        if (srcPage != null && PageInfo.PageType.PageTypeH5.equals(srcPage.pageType)) {
            if (srcPage.lastAutoClickInfo != null) frameSrcClickId = SpmUtils.getString(srcPage.lastAutoClickInfo.getClickId());
        }
        return frameSrcClickId;
    }

    // Uses the spm-then-xPath fallback on the refer page's last auto click instead of the source
    // page's.
    public String getAutoClickRefer() {
        return referPage != null && referPage.lastAutoClickInfo != null ? SpmUtils.getString(TextUtils.isEmpty(referPage.lastAutoClickInfo.getSpm()) ? referPage.lastAutoClickInfo.getxPath() : referPage.lastAutoClickInfo.getSpm()) : "";
    }

    public String getBizPageSrc() {
        return srcPage != null && srcPage.getBizPage() != null ? SpmUtils.getString(srcPage.getBizPage().getPageSrc()) : "";
    }

    public String getRefer2() {
        return refer2;
    }

    // The biz click getters read the source page's last business click with no xPath fallback, so
    // an empty spm stays empty after SpmUtils.getString.
    public String getBizClickSrc() {
        return srcPage != null && srcPage.lastBizClickInfo != null ? (SpmUtils.getString(srcPage.lastBizClickInfo.getSpm())) : "";
    }

    public String getBizClickSrcId() {
        return srcPage != null && srcPage.lastBizClickInfo != null ? SpmUtils.getString(srcPage.lastBizClickInfo.getClickId()) : "";
    }

    public String getBizClickSrcScm() {
        return srcPage != null && srcPage.lastBizClickInfo != null ? SpmUtils.getString(srcPage.lastBizClickInfo.getScm()) : "";
    }

    public String getBizClickRefer() {
        return referPage != null && referPage.lastBizClickInfo != null ? SpmUtils.getString(referPage.lastBizClickInfo.getSpm()) : "";
    }

    public PageInfo.PageType getPageType() {
        return pageType;
    }

    public void setLastBizClickInfo(ClickInfo clickInfo) {
        this.lastBizClickInfo = clickInfo;
    }

    public void setLastAutoClickInfo(ClickInfo clickInfo) {
        this.lastAutoClickInfo = clickInfo;
    }

    // Joins the click id and spm with "|". For example, clickId "c1" and spm "a.b" give "c1|a.b".
    // With no click the result is the bare "|", so callers that split on "|" always get the
    // separator.
    public String getBizLastClick() {
        return lastBizClickInfo == null ? "|" : lastBizClickInfo.getClickId() + "|" + lastBizClickInfo.getSpm();
    }

    // A recorded business click takes priority over the page's own spm; "" is returned only when
    // neither a click nor a biz page exists.
    public String getBizSpm() {
        if (lastBizClickInfo != null) return lastBizClickInfo.getSpm();
        else if (bizPage != null) return bizPage.getSpm();
        String spm = "";
        return spm;
    }

    public TraceInfo getTraceInfo() {
        return traceInfo;
    }

    public void setTraceInfo(TraceInfo traceInfo) {
        this.traceInfo = traceInfo;
    }

    public boolean isForward() {
        return forward;
    }

    public UserPage getSrcPage() {
        return srcPage;
    }

    public UserPage getReferPage() {
        return referPage;
    }

    public void setSrcPage(UserPage srcPage) {
        this.srcPage = srcPage;
    }

    // Looks two pages back, taking the biz page of the argument's own refer page. With spm "a.b"
    // and pageId "p1" the result is "a.b|p1". When that page is missing the result is "first". A
    // null argument leaves refer2 unchanged.
    public void setRefer2(UserPage refer2Page) {
        if (refer2Page == null) {
            return;
        }
        PageInfo refer2BizPageInfo = (refer2Page.getReferPage() != null ? refer2Page.getReferPage().getBizPage() : null);
        if (refer2BizPageInfo != null) {
            this.refer2 = refer2BizPageInfo.getSpm() + "|" + refer2BizPageInfo.getPageId();
        } else {
            this.refer2 = "first";
        }
    }

    public void setReferPage(UserPage referPage) {
        this.referPage = referPage;
    }

    public void setForward(boolean forward) {
        this.forward = forward;
    }

    public boolean isFromOtherProcess() {
        return fromOtherProcess;
    }

    public boolean isToOtherProcess() {
        return toOtherProcess;
    }

    public void setFromOtherProcess(boolean fromOtherProcess) {
        this.fromOtherProcess = fromOtherProcess;
    }

    public void setToOtherProcess(boolean toOtherProcess) {
        this.toOtherProcess = toOtherProcess;
    }

    public String getStartupId() {
        return startupId;
    }

    public void setStartupId(String startupId) {
        this.startupId = startupId;
    }

    public String getStartupIdForMultiProcess() {
        return startupIdForMultiProcess;
    }

    public void setStartupIdForMultiProcess(String startupIdForMultiProcess) {
        this.startupIdForMultiProcess = startupIdForMultiProcess;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public void addClickCount() {
        this.clickCount += 1;
    }

    public int getClickCount() {
        return this.clickCount;
    }

    // Shallow copy: the page slots, clicks and traceInfo are the same object references, so later
    // changes to them show in both copies. The TraceInfo made by the constructor is replaced.
    // Links, forward, toOtherProcess, startup ids, refer2 and clickCount are not copied, and
    // processName is re-read from the current process.
    public UserPage cloneUserPage() {
        UserPage newUserPage = new UserPage(this.pageToken, this.pageType);
        newUserPage.bizPage = this.bizPage;
        newUserPage.tinyPage = this.tinyPage;
        newUserPage.autoPage = this.autoPage;
        newUserPage.lastBizClickInfo = this.lastBizClickInfo;
        newUserPage.lastAutoClickInfo = this.lastAutoClickInfo;
        newUserPage.fromOtherProcess = this.fromOtherProcess;
        newUserPage.traceInfo = this.traceInfo;
        return newUserPage;
    }

    // ISO-8859-1 maps each byte 0–255 to exactly one char, so the String constructor can rebuild
    // the same bytes with getBytes. Any failure, such as a null pageType in writeToParcel, returns
    // null. The parcel is recycled in every case.
    public String getUserPageString() {
        Parcel parcel = Parcel.obtain();
        try {
            writeToParcel(parcel, 0);
            byte[] rawBytes = parcel.marshall();
            return new String(rawBytes, "ISO-8859-1");
        } catch (Throwable e) {
            // Ignored.
            return null;
        } finally {
            parcel.recycle();
        }
    }

    // Reads fields in exactly the order writeToParcel writes them. If any read throws (for example
    // valueOf on an unknown or null type name), the error is swallowed and the remaining fields
    // keep their defaults. This constructor does not create a TraceInfo, so traceInfo stays null
    // if reading stops early.
    public UserPage(Parcel source) {
        try {
            pageToken = source.readString();
            pageType = PageInfo.PageType.valueOf(source.readString());
            Parcelable parcelable = source.readParcelable(PageInfo.class.getClassLoader());
            bizPage = (PageInfo) parcelable;
            parcelable = source.readParcelable(PageInfo.class.getClassLoader());
            tinyPage = (PageInfo) parcelable;
            parcelable = source.readParcelable(PageInfo.class.getClassLoader());
            autoPage = (PageInfo) parcelable;
            parcelable = source.readParcelable(ClickInfo.class.getClassLoader());
            lastBizClickInfo = (ClickInfo) parcelable;
            parcelable = source.readParcelable(ClickInfo.class.getClassLoader());
            lastAutoClickInfo = (ClickInfo) parcelable;
            parcelable = source.readParcelable(TraceInfo.class.getClassLoader());
            traceInfo = (TraceInfo) parcelable;
            // writeToParcel stores forward as the byte 1 or 0; any non-zero byte reads back as
            // true.
            forward = source.readByte() != 0;
            startupIdForMultiProcess = source.readString();
            processName = source.readString();
        } catch (Throwable e) {
            // Ignored.
        }
    }

    // Input that is null or "" gives a page with every field null or false. Otherwise the string
    // is turned back into bytes, unmarshalled, and parsed through CREATOR, and the parsed fields
    // are copied into this object. Fields the parcel never carries (srcPage, referPage, both
    // process flags, startupId) are copied as null or false.
    public UserPage(String userPageToken) {
        if (TextUtils.isEmpty(userPageToken)) {
            return;
        }
        Parcel parcel = null;
        try {
            byte[] rawByte = userPageToken.getBytes("ISO-8859-1");
            parcel = Parcel.obtain();
            parcel.unmarshall(rawByte, 0, rawByte.length);
            // unmarshall leaves the data position at the end of the data, so it must be reset to 0
            // before reading or every read would find no data.
            parcel.setDataPosition(0);
            UserPage newUserPage = CREATOR.createFromParcel(parcel);
            this.pageToken = newUserPage.pageToken;
            this.pageType = newUserPage.pageType;
            this.bizPage = newUserPage.bizPage;
            this.tinyPage = newUserPage.tinyPage;
            this.autoPage = newUserPage.autoPage;
            this.lastBizClickInfo = newUserPage.lastBizClickInfo;
            this.lastAutoClickInfo = newUserPage.lastAutoClickInfo;
            this.traceInfo = newUserPage.traceInfo;
            this.srcPage = newUserPage.srcPage;
            this.referPage = newUserPage.referPage;
            this.forward = newUserPage.forward;
            this.fromOtherProcess = newUserPage.fromOtherProcess;
            this.toOtherProcess = newUserPage.toOtherProcess;
            this.startupId = newUserPage.startupId;
            this.startupIdForMultiProcess = newUserPage.startupIdForMultiProcess;
            this.processName = newUserPage.processName;
        } catch (Exception e) {
            // Ignored.
        } finally {
            // parcel is still null if getBytes threw before obtain, so the recycle step is
            // guarded.
            if (parcel != null) {
                parcel.recycle();
            }
        }
    }

    // Both directions go through the Parcel constructor, so its field order is the single
    // definition of the wire format.
    public static final Creator<UserPage> CREATOR = new Creator<UserPage>() {
        @Override
        public UserPage createFromParcel(Parcel source) {
            return new UserPage(source);
        }

        @Override
        public UserPage[] newArray(int size) {
            return new UserPage[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents flag is 0.
        return 0;
    }

    // The order of the writes here must match the reads in the Parcel constructor, and a field
    // added to one must be added to the other. pageType.name() throws if pageType is null.
    // writeParcelable records null slots so that they read back as null.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pageToken);
        dest.writeString(pageType.name());
        dest.writeParcelable(bizPage, flags);
        dest.writeParcelable(tinyPage, flags);
        dest.writeParcelable(autoPage, flags);
        dest.writeParcelable(lastBizClickInfo, flags);
        dest.writeParcelable(lastAutoClickInfo, flags);
        dest.writeParcelable(traceInfo, flags);
        dest.writeByte((byte) (forward ? 1 : 0));
        dest.writeString(startupIdForMultiProcess);
        dest.writeString(processName);
    }

    // Index 0 of the trace array is skipped. Index 1 maps to "p-root", index 2 to "p-pre", and
    // index i from 3 upward to "p-pre"+(i-1). For example, [a,b,c,d] gives p-root=b, p-pre=c,
    // p-pre2=d. Null entries leave their key out, and null is returned when there is no trace or
    // no array.
    public Map<String, String> getTraceParams() {
        if (traceInfo == null || traceInfo.getTraceParams() == null) {
            return null;
        }
        HashMap<String, String> params = new HashMap<>();
        for (int i = 1; i < traceInfo.getTraceParams().length; i++) {
            if (traceInfo.getTraceParams()[i] == null) {
                continue;
            }
            if (i == 1) {
                params.put("p-root", traceInfo.getTraceParams()[i]);
            } else if (i == 2) {
                params.put("p-pre", traceInfo.getTraceParams()[i]);
            } else {
                params.put("p-pre" + (i - 1), traceInfo.getTraceParams()[i]);
            }
        }
        return params;
    }

    // Debug summary. A null slot prints as the text null, and traceInfo prints through its own
    // toString.
    public String getString() {
        return "UserPage{" +
                "pageToken=" + pageToken +
                ", bizPage='" + ((bizPage == null) ? null : bizPage.getString()) + '\'' +
                ", tinyPage='" + ((tinyPage == null) ? null : tinyPage.getString()) + '\'' +
                ", autoPage='" + ((autoPage == null) ? null : autoPage.getString()) + '\'' +
                ", traceInfo='" + traceInfo + '\'' +
                ", forward='" + forward + '\'' +
                ", startupId='" + startupId + '\'' +
                '}';
    }
}
