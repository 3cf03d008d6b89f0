/*
 * Holds one tracking event (spm id, page key, business and scm codes, exposure list, extra
 * parameter maps and flags) as a mutable bean that can cross process boundaries as a Parcelable.
 * Callers usually fill it through the nested Builder. The Builder's setters write straight into a
 * single shared instance, and its click, exposure and page lifecycle methods hand that same
 * instance to SpmTracker or to the logging SpmMonitor. cloneSelf rebuilds a copy field by field
 * with fresh collections. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.alipay.android.phone.wallet.spmtracker;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/*
 * Spm行为
 *
 */
@Deprecated
public class SpmBehavior implements Parcelable {

    /**
     * Event kind. The Builder's page methods set it to pageAppear, pageDestroy or pageDisappear
     * just before logging, and cloneSelf copies it through setAction.
     */
    public String action;

    /**
     *
     * 页面信息s
     */
    public String page;

    /**
     * The only field fixed at construction. Every other field can still change later, including
     * through the Builder after build() has returned.
     */
    public final String spmId;

    public String bizCode;

    /**
     * Level kept when setLogLevel is never called. cloneSelf and the parcel round trip carry
     * whatever value it holds.
     */
    public int loggerLevel = 2;

    /**
     * spm扩展字段
     */
    public String scm;
    /**
     * 透传信息
     */
    public String newChinfo;
    /**
     * 用户traceId
     */
    public boolean trace;
    /**
     * 是否启用业务跟踪
     */
    public boolean chainEnabled;
    /**
     * 是否附加用户相关的通用信息
     */
    public boolean commonParamsEnabled;

    public String entityId;

    public String pageId;

    // spm扩展字段
    public String ucId;

    public String appId;

    /**
     * spm扩展字段
     */
    public List<ExposureItem> exposureItems;

    /**
     * spm扩展字段
     */
    public Map<String, String> extParams;
    /**
     * 监控值扩展字段
     */
    public Map<String, String> extParams5;

    /**
     * 事件实际发生时间
     */
    public long eventTime;

    /**
     * ab测试时客户端上报
     */
    public String abTestInfo;

    public String param1;

    public String param2;

    public String param3;

    /**
     * 上游clickId
     */
    public String clickId;

    /**
     * 进程信息
     */
    public String process;

    public String techType;

    // uep 联盟相关信息透传
    public boolean fromUep; //是否uep触达点击

    public String pageName;

    public int pageType;

    /**
     * Has no lazy creation, so it stays null until setUepParams is called. cloneSelf copies it
     * only when it is non-empty.
     */
    public Map<String,String> uepParams;

    /**
     * Leaves every collection null. addExposure, addExtParam and getExtParams create their
     * containers on first use.
     */
    public SpmBehavior(String spmId) {
        this.spmId = spmId;
    }

    /**
     * Pairs the spm and scm ids of one exposed element. It is Serializable rather than Parcelable,
     * so writeList stores each item through Java serialization inside the parcel.
     */
    public static class ExposureItem implements Serializable {

        public String scmId;

        public String spmId;

        public ExposureItem(String spmId, String scmId) {
            this.spmId = spmId;
            this.scmId = scmId;
        }

        public String getScmId() {
            return scmId;
        }

        public String getSpmId() {
            return spmId;
        }

        public void setScmId(String scmId) {
            this.scmId = scmId;
        }

        public void setSpmId(String spmId) {
            this.spmId = spmId;
        }
    }

    /**
     * Wraps one SpmBehavior created in the constructor and changes it in place. build() returns
     * that same object rather than a copy, so builder calls made after build() still change what
     * the caller holds.
     */
    public static class Builder {

        public final SpmBehavior behavior;

        public Builder(String spmId) {
            behavior = new SpmBehavior(spmId);
        }

        public Builder addExposureItem(ExposureItem item) {
            behavior.addExposure(item);
            return this;
        }

        public Builder addExtParam(String paramName, String paramValue) {
            behavior.addExtParam(paramName, paramValue);
            return this;
        }

        /**
         * Merges into the existing map instead of replacing it. getExtParams creates the map when
         * absent, so this works on a fresh builder. A null argument is ignored.
         */
        public Builder addExtParams(Map<String, String> extParams) {
            if ( extParams != null) {
                behavior.getExtParams().putAll( extParams );
            }
            return this;
        }

        public SpmBehavior build() {
            return behavior;
        }

        /**
         * Passes the behavior to SpmTracker without setting action here. Like the page methods
         * below, it returns void, so it ends a builder chain.
         */
        public void click() {
            SpmTracker.click(behavior);
        }

        public Builder enableChain(boolean enabled) {
            behavior.enableChain(enabled);
            return this;
        }

        public void exposure() {
            SpmTracker.exposure(behavior);
        }

        public Builder fromUep(boolean fromUep){
            behavior.setFromUep(fromUep);
            return this;
        }

        public String getClickId() {
            return behavior.getClickId();
        }

        /**
         * Stamps the action and logs through the SpmMonitor of the shared log context. Calling
         * several page methods on one builder passes the same instance each time, with its action
         * overwritten in between.
         */
        public void pageAppear() {
            behavior.action = "pageAppear";
            LoggerFactory.getLogContext().getSpmMonitor().spmBehavior(behavior);
        }

        public void pageDestroy() {
            behavior.action = "pageDestroy";
            LoggerFactory.getLogContext().getSpmMonitor().spmBehavior(behavior);
        }

        public void pageDisappear() {
            behavior.action = "pageDisappear";
            LoggerFactory.getLogContext().getSpmMonitor().spmBehavior(behavior);
        }

        public Builder setAppId(String appId) {
            behavior.setAppId(appId);
            return this;
        }

        public Builder setBizCode(String bizCode) {
            behavior.setBizCode(bizCode);
            return this;
        }

        public Builder setClickId(String clickId) {
            behavior.setClickId(clickId);
            return this;
        }

        public Builder setEnableCommonParams(boolean enable) {
            behavior.setEnableCommonParams(enable);
            return this;
        }

        public Builder setEntityId(String entityId) {
            behavior.setEntityId(entityId);
            return this;
        }

        public Builder setEventTime(long eventTime) {
            behavior.setEventTime(eventTime);
            return this;
        }

        public Builder setExposureItems(List<ExposureItem> exposureItems) {
            behavior.setExposureItems(exposureItems);
            return this;
        }

        /*
         * spm扩展字段兼容非字符串值
         */
        public Builder setExtParams(Map<String, String> extParams) {
            // Replaces the whole map rather than merging, so entries added earlier with
            // addExtParam are dropped. A null argument clears the map through the plain setter.
            if (extParams != null) {
                // ConcurrentHashMap rejects null keys and values, which is why each null becomes
                // an empty string below. For example, {a=null} is stored as {a=""}.
                behavior.extParams = new ConcurrentHashMap<String, String>();
                for (Map.Entry<String, String> entry : extParams.entrySet()) {
                    behavior.extParams
                            .put(entry.getKey() == null ? "" : String.valueOf(entry.getKey()),
                                    entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
                }
            } else {
                behavior.setExtParams(extParams);
            }

            return this;
        }

        public Builder setLogLevel(int logLevel) {
            behavior.setLogLevel(logLevel);
            return this;
        }

        public Builder setNewChinfo(String newChinfo) {
            behavior.setNewChinfo(newChinfo);
            return this;
        }

        /**
         * Accepts any object; the stored page string is the key the SpmMonitor derives from it.
         */
        public Builder setPage(Object page) {
            behavior.setPage(page);
            return this;
        }

        public Builder setPageId(String pageId) {
            behavior.setPageId(pageId);
            return this;
        }

        public Builder setPageName(String pageName){
            behavior.setPageName(pageName);
            return this;
        }

        public Builder setPageType(int pageType){
            behavior.setPageType(pageType);
            return this;
        }
        public Builder setProcess(String process) {
            behavior.setProcess(process);
            return this;
        }

        public Builder setScm(String scm) {
            behavior.setScm(scm);
            return this;
        }

        public Builder setTechType(String techType) {
            behavior.setTechType(techType);
            return this;
        }

        public Builder setTrace(boolean trace) {
            behavior.setTrace(trace);
            return this;
        }

        public Builder setUepParams( Map<String, String> uepMap ){
            behavior.setUepParams(uepMap);
            return this;
        }

        public Builder setUserCaseId(String ucId) {
            behavior.setUcId(ucId);
            return this;
        }
    }

    /**
     * Creates the list on the first call. Duplicate and null items are appended as given.
     */
    public void addExposure(ExposureItem item) {
        if (exposureItems == null) {
            exposureItems = new ArrayList<ExposureItem>();
        }
        exposureItems.add(item);
    }

    /**
     * Creates a HashMap on first use. If the Builder's setExtParams ran before, the value goes
     * into its ConcurrentHashMap instead, which throws on a null key or value.
     */
    public void addExtParam(String paramName, String paramValue) {
        if (extParams == null) {
            extParams = new HashMap<String, String>();
        }
        extParams.put(paramName, paramValue);
    }

    /**
     * Copies scalar fields through a new Builder and sets the rest directly afterwards. page
     * passes back through setPage, so the clone holds the SpmMonitor's view key for this string.
     */
    public SpmBehavior cloneSelf() {
        SpmBehavior spmBehavior = new SpmBehavior.Builder(this.spmId).
                        setPage(this.page).
                        setBizCode(this.bizCode).
                        setLogLevel(this.loggerLevel).
                        setScm(this.scm).
                        setNewChinfo(this.newChinfo).
                        setTrace(this.trace).
                        enableChain(this.chainEnabled).
                        setEnableCommonParams(this.commonParamsEnabled).
                        setEntityId(this.entityId).
                        setPageId(this.pageId).
                        setUserCaseId(this.ucId).
                        setAppId(this.appId).
                        setEventTime(this.eventTime).
                        fromUep(this.fromUep).
                        setPageName(this.pageName).
                        setPageType(this.pageType).
                        setTechType(this.techType).
                        build();
        spmBehavior.setAction(this.action);
        // Rebuilds each exposure item so the copy shares no item objects with this one. An empty
        // list, like a null one, leaves the clone's list null.
        if ( this.exposureItems != null && this.exposureItems.size() > 0) {
            for ( ExposureItem temItem : this.exposureItems ) {
                ExposureItem newItem = new ExposureItem(temItem.spmId,temItem.scmId);
                spmBehavior.addExposure(newItem);
            }
        }
        // Copies each map into a new HashMap instead of sharing it, and sets it on the behavior
        // rather than through the Builder, so null keys or values are kept as they are. An empty
        // map becomes null in the clone.
        if ( this.extParams != null && this.extParams.size() > 0) {
            HashMap<String, String> extParam = new HashMap<String, String>();
            extParam.putAll(this.extParams);
            spmBehavior.setExtParams(extParam);
        }
        if ( this.extParams5 != null && this.extParams5.size() > 0) {
            HashMap<String, String> extParam5 = new HashMap<String, String>();
            extParam5.putAll(this.extParams5);
            spmBehavior.setExtParams5(extParam5);
        }
        spmBehavior.setAbTestInfo(this.abTestInfo);
        spmBehavior.setParam1(this.param1);
        spmBehavior.setParam2(this.param2);
        spmBehavior.setParam3(this.param3);
        spmBehavior.setClickId(this.clickId);
        spmBehavior.setProcess(this.process);

        if( this.uepParams != null && this.uepParams.size() > 0 ) {
            HashMap<String, String> uepParams = new HashMap<String, String>();
            uepParams.putAll(this.uepParams);
            spmBehavior.setUepParams( uepParams );
        }
        return spmBehavior;
    }

    public void enableChain(boolean enabled) {
        chainEnabled = enabled;
    }

    /*** GETTERS ***/

    public String getAbTestInfo() {
        return abTestInfo;
    }

    public String getAction() {
        return action;
    }

    public String getAppId() {
        return appId;
    }

    public String getBizCode() {
        return bizCode;
    }

    public String getClickId() {
        return clickId;
    }

    public String getEntityId() {
        return entityId;
    }

    public long getEventTime() {
        return eventTime;
    }

    /**
     * Returns the live list, possibly null. Anything added to it changes this behavior.
     */
    public List<ExposureItem> getExposureItems() {
        return exposureItems;
    }

    /**
     * Unlike the other getters, creates an empty HashMap when none is set. It therefore never
     * returns null, and the map it returns is the stored one.
     */
    public Map<String, String> getExtParams() {
        if (this.extParams == null) {
            this.extParams = new HashMap<String, String>();
        }
        return extParams;
    }

    public Map<String, String> getExtParams5() {
        return extParams5;
    }

    public int getLoggerLevel() {
        return loggerLevel;
    }

    public String getNewChinfo() {
        return newChinfo;
    }

    public String getPage() {
        return page;
    }

    public String getPageId() {
        return pageId;
    }

    public String getPageName() {
        return pageName;
    }

    public int getPageType() {
        return pageType;
    }

    public String getParam1() {
        return param1;
    }

    public String getParam2() {
        return param2;
    }

    public String getParam3() {
        return param3;
    }

    public String getProcess() {
        return process;
    }

    public String getScm() {
        return scm;
    }

    public String getSpmId() {
        return spmId;
    }

    public String getTechType() {
        return techType;
    }

    public String getUcId() {
        return ucId;
    }

    public Map<String,String> getUepParams(){
        return uepParams;
    }

    public boolean isEnableChain() {
        return chainEnabled;
    }

    public boolean isEnableCommonParams() {
        return commonParamsEnabled;
    }

    public boolean isFromUep(){
        return fromUep;
    }

    public boolean isTrace() {
        return trace;
    }

    /*** SETTERS ***/

    public void setAbTestInfo(String abTestInfo) {
        this.abTestInfo = abTestInfo;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public void setClickId(String clickId) {
        this.clickId = clickId;
    }

    public void setEnableCommonParams(boolean enabled) {
        commonParamsEnabled = enabled;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public void setExposureItems(List<ExposureItem> exposureItems) {
        this.exposureItems = exposureItems;
    }

    /**
     * Stores the given map by reference with no null conversion, unlike the Builder method of the
     * same name.
     */
    public void setExtParams(Map<String, String> extParams) {
        this.extParams = extParams;
    }

    public void setExtParams5(Map<String, String> extParams5) {
        this.extParams5 = extParams5;
    }

    public void setFromUep(boolean fromUep){
        this.fromUep = fromUep;
    }

    public void setLogLevel(int logLevel) {
        this.loggerLevel = logLevel;
    }

    public void setNewChinfo(String newChinfo) {
        this.newChinfo = newChinfo;
    }

    /**
     * Converts the argument through the SpmMonitor of the shared log context, so the field holds
     * that view key rather than the object passed in.
     */
    public void setPage(Object page) {
        this.page = LoggerFactory.getLogContext().getSpmMonitor().getViewKey(page);
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setPageName(String pageName){
        this.pageName = pageName;
    }

    public void setPageType(int pageType){
        this.pageType = pageType;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    public void setParam3(String param3) {
        this.param3 = param3;
    }

    public void setProcess(String process) {
        this.process = process;
    }

    public void setScm(String scm) {
        this.scm = scm;
    }

    public void setTechType(String techType) {
        this.techType = techType;
    }

    public void setTrace(boolean trace) {
        this.trace = trace;
    }

    public void setUcId(String ucId) {
        this.ucId = ucId;
    }

    public void setUepParams( Map<String, String> params ){
        this.uepParams = params;
    }

    /*
     * Parcelable方法
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor reads back one for one. Adding,
     * removing or reordering a write needs the same change there, or every later field is read
     * from the wrong bytes. Booleans go out as single bytes, 1 for true and 0 for false.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(action);
        out.writeString(page);
        out.writeString(spmId);
        out.writeString(bizCode);
        out.writeInt(loggerLevel);
        out.writeString(scm);
        out.writeString(newChinfo);
        out.writeByte((byte) (trace ? 1 : 0));
        out.writeByte((byte) (chainEnabled ? 1 : 0));
        out.writeByte((byte) (commonParamsEnabled ? 1 : 0));
        out.writeString(entityId);
        out.writeString(pageId);
        out.writeString(ucId);
        out.writeString(appId);
        out.writeList(exposureItems);
        out.writeMap(extParams);
        out.writeMap(extParams5);
        out.writeLong(eventTime);
        out.writeString(abTestInfo);
        out.writeString(param1);
        out.writeString(param2);
        out.writeString(param3);
        out.writeString(clickId);
        out.writeString(process);
        out.writeByte(fromUep ? (byte)1 : 0);
        out.writeString(pageName);
        out.writeInt(pageType);
        out.writeMap(uepParams);
        out.writeString(techType);
    }

    /**
     * Lets Android rebuild instances from a parcel by forwarding to the Parcel constructor.
     */
    public static final Parcelable.Creator<SpmBehavior> CREATOR = new Parcelable.Creator<SpmBehavior>() {

        public SpmBehavior createFromParcel(Parcel parcel) {
            return new SpmBehavior(parcel);
        }

        public SpmBehavior[] newArray(int size) {
            return new SpmBehavior[size];
        }

    };

    /**
     * Reads in the exact order of writeToParcel. spmId is assigned here because it is final and
     * only a constructor can set it.
     */
    public SpmBehavior(Parcel in) {
        action = in.readString();
        page = in.readString();
        spmId = in.readString();
        bizCode = in.readString();
        loggerLevel = in.readInt();
        scm = in.readString();
        newChinfo = in.readString();
        trace = in.readByte() != 0;
        chainEnabled = in.readByte() != 0;
        commonParamsEnabled = in.readByte() != 0;
        entityId = in.readString();
        pageId = in.readString();
        ucId = in.readString();
        appId = in.readString();
        // Allocates the list before readList fills it, so an unparceled behavior always has a
        // non-null exposure list.
        exposureItems = new ArrayList<ExposureItem>();
        in.readList(exposureItems, ExposureItem.class.getClassLoader());
        // Maps come back as HashMap, so a ConcurrentHashMap set by the Builder is not preserved
        // across the parcel.
        extParams = in.readHashMap(SpmBehavior.class.getClassLoader());
        extParams5 = in.readHashMap(SpmBehavior.class.getClassLoader());
        eventTime = in.readLong();
        abTestInfo = in.readString();
        param1 = in.readString();
        param2 = in.readString();
        param3 = in.readString();
        clickId = in.readString();
        process = in.readString();
        fromUep = in.readByte() != 0;
        pageName = in.readString();
        pageType = in.readInt();
        uepParams = in.readHashMap(SpmBehavior.class.getClassLoader());
        techType = in.readString();
    }
}
