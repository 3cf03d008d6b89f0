package com.alipay.android.phone.wallet.spmtracker;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * An SPM model object
 *
 */
public class SpmInfo implements Parcelable {

    /**
     * The page id that this object bound to
     */
    public String pageId;

    /**
     * The page key that this object bound to
     */
    public String pageKey;
    /**
     * The spm string value
     */
    public String spm;

    /**
     * The page start time that this object created
     */
    public long pageStartTime10;

    public long pageStartUpTime10;

    /**
     * The last click spm value
     */
    public String lastClickSpm;

    /**
     * The global last click spm value
     */
    public String globalLastClickSpm;

    /*
     * Refer
     */
    public String refer;

    /**
     * The trace parameters
     */
    public Bundle traceParams;

    /**
     * Chinfo
     */
    public String chinfo;

    /**
     * 上一个业务空间页的SPM信息
     */
    public SpmInfo lastBizInfo;

    /**
     * 上一个页面对应的SPM信息
     */
    public SpmInfo lastFrameInfo;

    public int forward;

    public int cleanNextPageParams;

    /**
     * 保存页面的全局参数
     */
    public GlobalPageParams globalPageParams;

    /**
     * 保存跟随当前页面事件的全局参数
     */
    public String globalNextPageParams;

    /**
     * globalNextPageParams事件的流程步骤数
     */
    public int globalNextPageParamsMaxStep;

    public Parcelable userPage;

    /**
     * Constructor
     * @param pageId The page id that this object bound to
     * @param spm The spm string value
     * @param lastClickSpm last click  string value
     * @param globalLastClickSpm global last click string value
     * @param refer spm string value that last page click
     * @param traceParams The trace parameters
     * @param chinfo Chinfo
     */
    public SpmInfo(String pageId, String spm, String lastClickSpm,
                   String globalLastClickSpm, String refer, Bundle traceParams, String pageKey,
                   String chinfo) {
        // pageKey is the seventh argument, after traceParams and before chinfo. All fields not
        // listed here keep their defaults of null or 0.
        this.pageId = pageId;
        this.spm = spm;
        this.lastClickSpm = lastClickSpm;
        this.globalLastClickSpm = globalLastClickSpm;
        this.refer = refer;
        this.traceParams = traceParams;
        this.pageKey = pageKey;
        this.chinfo = chinfo;
    }

    public int describeContents() {
        return 0;
    }

    public String getChinfo() {
        return chinfo;
    }

    public int getCleanNextPageParams() {
        return cleanNextPageParams;
    }

    public int getForward() {
        return forward;
    }

    public String getGlobalLastClickSpm() {
        return globalLastClickSpm;
    }

    public String getGlobalNextPageParams() {
        return globalNextPageParams;
    }

    public int getGlobalNextPageParamsMaxStep() {
        return globalNextPageParamsMaxStep;
    }

    public GlobalPageParams getGlobalPageParams() {
        return globalPageParams;
    }

    public SpmInfo getLastBizInfo() {
        return lastBizInfo;
    }

    /**
     * Get the spm last clicked value
     */
    public String getLastClickSpm() {
        return lastClickSpm;
    }

    public SpmInfo getLastFrameInfo() {
        return lastFrameInfo;
    }

    /**
     * Get the page id value
     * @return the page id value
     */
    public String getPageId() {
        return pageId;
    }

    public String getPageKey() {
        return pageKey;
    }

    /**
     * Get Page Start Time
     */
    public long getPageStartTime10() {
        return pageStartTime10;
    }

    public long getPageStartUpTime10() {
        return pageStartUpTime10;
    }

    /**
     * Get the refer
     */
    public String getRefer() {
        return refer;
    }

    /**
     * Get the spm value
     * @return the spm value
     */
    public String getSpm() {
        return spm;
    }

    /**
     * Get the trace parameters
     */
    public Bundle getTraceParams() {
        return traceParams;
    }

    public Parcelable getUserPage() {
        return userPage;
    }

    /**
     * Is this an empty spm info object
     */
    public boolean isEmpty() {
        // Only pageKey decides emptiness. An object with pageId and spm set but a null or ""
        // pageKey still counts as empty.
        return TextUtils.isEmpty(pageKey);
    }

    public void setCleanNextPageParams(int cleanNextPageParams) {
        this.cleanNextPageParams = cleanNextPageParams;
    }

    public void setForward(int forward) {
        this.forward = forward;
    }

    /**
     * 保存跟随当前页面事件的全局参数
     * @param globalNextPageParams
     */
    public void setGlobalNextPageParams(String globalNextPageParams) {
        this.globalNextPageParams = globalNextPageParams;
    }

    /**
     * globalNextPageParams事件的流程步骤数
     * @param globalNextPageParamsMaxStep
     */
    public void setGlobalNextPageParamsMaxStep(int globalNextPageParamsMaxStep) {
        this.globalNextPageParamsMaxStep = globalNextPageParamsMaxStep;
    }

    /**
     * 保存页面的全局参数
     * @param globalPageParams
     */
    public void setGlobalPageParams(GlobalPageParams globalPageParams) {
        this.globalPageParams = globalPageParams;
    }

    public void setLastBizInfo(SpmInfo lastBizInfo) {
        this.lastBizInfo = lastBizInfo;
    }

    /**
     * Set last click value
     * @param lastClickSpm
     */
    public void setLastClickSpm(String lastClickSpm) {
        this.lastClickSpm = lastClickSpm;
    }

    public void setLastFrameInfo(SpmInfo lastFrameInfo) {
        this.lastFrameInfo = lastFrameInfo;
    }

    /**
     * Set the page id
     * @param pageId The page id
     * @return the SpmInfo object
     */
    public SpmInfo setPageId(String pageId) {
        this.pageId = pageId;
        return this;
    }

    /**
     * Set the page start time
     * @param pageStartTime10
     */
    public SpmInfo setPageStartTime10(long pageStartTime10) {
        this.pageStartTime10 = pageStartTime10;
        return this;
    }

    /**
     * Set the page start up time
     * @param pageStartTime10
     */
    public SpmInfo setPageStartUpTime10(long pageStartTime10) {
        this.pageStartUpTime10 = pageStartTime10;
        return this;
    }

    /**
     * Set the spm value
     * @param spm
     */
    public void setSpm(String spm) {
        this.spm = spm;
    }

    public void setUserPage(Parcelable userPage) {
        this.userPage = userPage;
    }

    /**
     * Returns the raw parcel bytes as an ISO-8859-1 string. That charset maps each byte 0-255 to
     * exactly one char, so SpmInfo(String) can recover the bytes unchanged. Returns null if
     * writing or encoding throws.
     */
    public String toString() {
        String str = null;
        Parcel parcel = Parcel.obtain();
        try {
            writeToParcel(parcel, 0);
            byte[] bytes = parcel.marshall();
            str = new String(bytes, "ISO-8859-1");
        } catch (Throwable e) {
            return str;
        } finally {
            // Recycling here is fine because marshall() has already copied the bytes into the
            // array.
            parcel.recycle();
        }
        return str;
    }

    /**
     * The write order must match SpmInfo(Parcel) field by field. lastBizInfo and lastFrameInfo are
     * written with writeParcelable, so each nested SpmInfo carries its own chain recursively.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(pageId);
        out.writeString(spm);
        out.writeLong(pageStartTime10);
        out.writeLong(pageStartUpTime10);
        out.writeString(lastClickSpm);
        out.writeString(globalLastClickSpm);
        out.writeString(refer);
        out.writeBundle(traceParams);
        out.writeString(pageKey);
        out.writeString(chinfo);
        out.writeParcelable(lastBizInfo, 0);
        out.writeParcelable(lastFrameInfo, 0);
        out.writeInt(forward);
        out.writeInt(cleanNextPageParams);
        out.writeParcelable(globalPageParams, 0);
        out.writeString(globalNextPageParams);
        out.writeInt(globalNextPageParamsMaxStep);
        out.writeParcelable(userPage, 0);
    }

    public static final Parcelable.Creator<SpmInfo> CREATOR = new Parcelable.Creator<SpmInfo>() {
        public SpmInfo createFromParcel(Parcel parcel) {
            return new SpmInfo(parcel);
        }

        public SpmInfo[] newArray(int size) {
            return new SpmInfo[size];
        }
    };

    public SpmInfo(Parcel parcel) {
        pageId = parcel.readString();
        spm = parcel.readString();
        pageStartTime10 = parcel.readLong();
        pageStartUpTime10 = parcel.readLong();
        lastClickSpm = parcel.readString();
        globalLastClickSpm = parcel.readString();
        refer = parcel.readString();
        // The Bundle is read with Bundle's class loader, so its values resolve only against that
        // loader.
        traceParams = parcel.readBundle(Bundle.class.getClassLoader());
        pageKey = parcel.readString();
        chinfo = parcel.readString();
        lastBizInfo = parcel.readParcelable(SpmInfo.class.getClassLoader());
        lastFrameInfo = parcel.readParcelable(SpmInfo.class.getClassLoader());

        forward = parcel.readInt();
        cleanNextPageParams = parcel.readInt();
        globalPageParams = parcel.readParcelable(SpmInfo.class.getClassLoader());
        globalNextPageParams = parcel.readString();
        globalNextPageParamsMaxStep = parcel.readInt();
        userPage = parcel.readParcelable(getClass().getClassLoader());
    }

    /**
     * Inverse of toString(). An empty, null or unreadable string leaves every field at its
     * default, so isEmpty() is true.
     */
    public SpmInfo(String s) {
        if (!TextUtils.isEmpty(s)) {
            Parcel parcel = Parcel.obtain();
            try {
                byte[] bytes = s.getBytes("ISO-8859-1");
                parcel.unmarshall(bytes, 0, bytes.length);
                // unmarshall leaves the position at the end of the data, so it is rewound before
                // reading.
                parcel.setDataPosition(0);
                SpmInfo spmInfo = CREATOR.createFromParcel(parcel);
                this.pageId = spmInfo.pageId;
                this.spm = spmInfo.spm;
                this.pageStartTime10 = spmInfo.pageStartTime10;
                this.pageStartUpTime10 = spmInfo.pageStartUpTime10;
                this.lastClickSpm = spmInfo.lastClickSpm;
                this.globalLastClickSpm = spmInfo.globalLastClickSpm;
                this.refer = spmInfo.refer;
                this.traceParams = spmInfo.traceParams;
                this.pageKey = spmInfo.pageKey;
                this.chinfo = spmInfo.chinfo;
                this.lastBizInfo = spmInfo.lastBizInfo;
                this.lastFrameInfo = spmInfo.lastFrameInfo;
                this.forward = spmInfo.forward;
                this.cleanNextPageParams = spmInfo.cleanNextPageParams;
                this.globalPageParams = spmInfo.globalPageParams;
                this.globalNextPageParams = spmInfo.globalNextPageParams;
                this.globalNextPageParamsMaxStep = spmInfo.globalNextPageParamsMaxStep;
                this.userPage = spmInfo.userPage;
            } catch (Exception e) {
            } finally {
                parcel.recycle();
            }
        }
    }
}
