/*
 * Holds the attributes of one tracked click as a protobuf message of 28 optional fields. Each
 * field is bound to a wire tag by its @ProtoField annotation, and a TAG_ constant repeats that
 * tag. Values arrive in one of two ways: one field at a time through fillTagValue, which maps a
 * tag number to its field and returns the same object for chaining, or all at once through the
 * copy constructor. equals and hashCode both cover every field. hashCode stores its result in the
 * inherited hashCode field so that later calls reuse it.
 */
package com.alipay.anttracker.event;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class AntTrackerClickEventFieldsPB extends Message {
    /**
     * These defaults are Boolean false, empty strings and Integer zero, but nothing in this class
     * assigns them. A field that was never filled stays null, so a caller reading a value must
     * substitute the matching constant itself.
     */
    public static final Boolean DEFAULT_CLICKABLE = Boolean.valueOf(false);
    public static final String DEFAULT_ABTEST = "";
    public static final String DEFAULT_ACCESSIBILITYINFO = "";
    public static final String DEFAULT_ACTIONSEQ = "";
    public static final String DEFAULT_ACTIONTOKEN = "";
    public static final String DEFAULT_APPID = "";
    public static final String DEFAULT_BEHAVIORTYPE = "";
    public static final String DEFAULT_COMBINETYPE = "";
    public static final String DEFAULT_CONTROLSNAME = "";
    public static final String DEFAULT_ENTITYID = "";
    public static final String DEFAULT_EXTPARAMS = "";
    public static final Integer DEFAULT_HEIGHT = Integer.valueOf(0);
    public static final String DEFAULT_MANUALGPATH = "";
    public static final String DEFAULT_PAGENAME = "";
    public static final String DEFAULT_PAGESCM = "";
    public static final String DEFAULT_PAGESEQ = "";
    public static final String DEFAULT_PAGESPM = "";
    public static final String DEFAULT_PAGESUBNAME = "";
    public static final String DEFAULT_PAGETYPE = "";
    public static final String DEFAULT_SCM = "";
    public static final String DEFAULT_SDKPARAMS = "";
    public static final String DEFAULT_SELECTOR = "";
    public static final String DEFAULT_SPM = "";
    public static final String DEFAULT_SPMPARAMS = "";
    public static final Integer DEFAULT_WIDTH = Integer.valueOf(0);
    public static final String DEFAULT_XPATH = "";
    public static final Integer DEFAULT_XPOS = Integer.valueOf(0);
    public static final Integer DEFAULT_YPOS = Integer.valueOf(0);
    public static final int TAG_ABTEST = 9;
    public static final int TAG_ACCESSIBILITYINFO = 23;
    public static final int TAG_ACTIONSEQ = 4;
    public static final int TAG_ACTIONTOKEN = 3;
    public static final int TAG_APPID = 25;
    public static final int TAG_BEHAVIORTYPE = 8;
    public static final int TAG_CLICKABLE = 2;
    public static final int TAG_COMBINETYPE = 16;
    public static final int TAG_CONTROLSNAME = 13;
    public static final int TAG_ENTITYID = 10;
    public static final int TAG_EXTPARAMS = 15;
    public static final int TAG_HEIGHT = 28;
    public static final int TAG_MANUALGPATH = 24;
    public static final int TAG_PAGENAME = 18;
    public static final int TAG_PAGESCM = 22;
    public static final int TAG_PAGESEQ = 5;
    public static final int TAG_PAGESPM = 21;
    public static final int TAG_PAGESUBNAME = 19;
    public static final int TAG_PAGETYPE = 17;
    public static final int TAG_SCM = 7;
    public static final int TAG_SDKPARAMS = 20;
    public static final int TAG_SELECTOR = 26;
    public static final int TAG_SPM = 6;
    public static final int TAG_SPMPARAMS = 14;
    public static final int TAG_WIDTH = 27;
    public static final int TAG_XPATH = 1;
    public static final int TAG_XPOS = 11;
    public static final int TAG_YPOS = 12;
    /**
     * Every field is a nullable boxed or String value, and null means the tag was never set. The
     * declarations are alphabetical, which is not the tag order used by the constructor, equals
     * and hashCode.
     */
    @ProtoField(tag = 9, type = Datatype.STRING)
    public String abTest;
    @ProtoField(tag = 23, type = Datatype.STRING)
    public String accessibilityInfo;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String actionSeq;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String actionToken;
    @ProtoField(tag = 25, type = Datatype.STRING)
    public String appId;
    @ProtoField(tag = 8, type = Datatype.STRING)
    public String behaviorType;
    /**
     * fillTagValue casts the value for tag 2 to Boolean, so a decoder must pass a Boolean here
     * rather than a number.
     */
    @ProtoField(tag = 2, type = Datatype.BOOL)
    public Boolean clickable;
    @ProtoField(tag = 16, type = Datatype.STRING)
    public String combineType;
    @ProtoField(tag = 13, type = Datatype.STRING)
    public String controlsName;
    @ProtoField(tag = 10, type = Datatype.STRING)
    public String entityId;
    @ProtoField(tag = 15, type = Datatype.STRING)
    public String extParams;
    /**
     * The four INT32 fields (xPos, yPos, width, height) are typed Integer, and fillTagValue casts
     * their values to Integer, so passing a Long for tag 11, 12, 27 or 28 throws
     * ClassCastException.
     */
    @ProtoField(tag = 28, type = Datatype.INT32)
    public Integer height;
    @ProtoField(tag = 24, type = Datatype.STRING)
    public String manualGpath;
    @ProtoField(tag = 18, type = Datatype.STRING)
    public String pageName;
    @ProtoField(tag = 22, type = Datatype.STRING)
    public String pageScm;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String pageSeq;
    @ProtoField(tag = 21, type = Datatype.STRING)
    public String pageSpm;
    @ProtoField(tag = 19, type = Datatype.STRING)
    public String pageSubName;
    @ProtoField(tag = 17, type = Datatype.STRING)
    public String pageType;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String scm;
    @ProtoField(tag = 20, type = Datatype.STRING)
    public String sdkParams;
    @ProtoField(tag = 26, type = Datatype.STRING)
    public String selector;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String spm;
    @ProtoField(tag = 14, type = Datatype.STRING)
    public String spmParams;
    @ProtoField(tag = 27, type = Datatype.INT32)
    public Integer width;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String xpath;
    @ProtoField(tag = 11, type = Datatype.INT32)
    public Integer xPos;
    @ProtoField(tag = 12, type = Datatype.INT32)
    public Integer yPos;

    /**
     * Passes the source to the superclass constructor, then copies every field by reference. The
     * copied values are all String, Boolean or Integer, which are immutable, so neither object can
     * change the other through them. A null argument leaves every field null.
     */
    public AntTrackerClickEventFieldsPB(AntTrackerClickEventFieldsPB builder) {
        if (builder != null) {
            this.xpath = builder.xpath;
            this.clickable = builder.clickable;
            this.actionToken = builder.actionToken;
            this.actionSeq = builder.actionSeq;
            this.pageSeq = builder.pageSeq;
            this.spm = builder.spm;
            this.scm = builder.scm;
            this.behaviorType = builder.behaviorType;
            this.abTest = builder.abTest;
            this.entityId = builder.entityId;
            this.xPos = builder.xPos;
            this.yPos = builder.yPos;
            this.controlsName = builder.controlsName;
            this.spmParams = builder.spmParams;
            this.extParams = builder.extParams;
            this.combineType = builder.combineType;
            this.pageType = builder.pageType;
            this.pageName = builder.pageName;
            this.pageSubName = builder.pageSubName;
            this.sdkParams = builder.sdkParams;
            this.pageSpm = builder.pageSpm;
            this.pageScm = builder.pageScm;
            this.accessibilityInfo = builder.accessibilityInfo;
            this.manualGpath = builder.manualGpath;
            this.appId = builder.appId;
            this.selector = builder.selector;
            this.width = builder.width;
            this.height = builder.height;
        }
    }

    /**
     * Creates a message with every field null, ready to be filled tag by tag through fillTagValue.
     */
    public AntTrackerClickEventFieldsPB() {
    }

    /**
     * Two messages are equal only when both are this final class and all 28 fields match through
     * the inherited two-argument equals helper. The cached hash plays no part in the comparison.
     */
    public boolean equals(Object obj) {
        // Comparing an object with itself skips the walk over all fields.
        if (obj == this) {
            return true;
        }
        // Also rejects null, because instanceof is false for null.
        if (!(obj instanceof AntTrackerClickEventFieldsPB)) {
            return false;
        }
        AntTrackerClickEventFieldsPB antTrackerClickEventFieldsPB = (AntTrackerClickEventFieldsPB) obj;
        // The && chain stops at the first field that differs, checking in tag order from xpath
        // onward.
        return equals(this.xpath, antTrackerClickEventFieldsPB.xpath) && equals(this.clickable, antTrackerClickEventFieldsPB.clickable) && equals(this.actionToken, antTrackerClickEventFieldsPB.actionToken) && equals(this.actionSeq, antTrackerClickEventFieldsPB.actionSeq) && equals(this.pageSeq, antTrackerClickEventFieldsPB.pageSeq) && equals(this.spm, antTrackerClickEventFieldsPB.spm) && equals(this.scm, antTrackerClickEventFieldsPB.scm) && equals(this.behaviorType, antTrackerClickEventFieldsPB.behaviorType) && equals(this.abTest, antTrackerClickEventFieldsPB.abTest) && equals(this.entityId, antTrackerClickEventFieldsPB.entityId) && equals(this.xPos, antTrackerClickEventFieldsPB.xPos) && equals(this.yPos, antTrackerClickEventFieldsPB.yPos) && equals(this.controlsName, antTrackerClickEventFieldsPB.controlsName) && equals(this.spmParams, antTrackerClickEventFieldsPB.spmParams) && equals(this.extParams, antTrackerClickEventFieldsPB.extParams) && equals(this.combineType, antTrackerClickEventFieldsPB.combineType) && equals(this.pageType, antTrackerClickEventFieldsPB.pageType) && equals(this.pageName, antTrackerClickEventFieldsPB.pageName) && equals(this.pageSubName, antTrackerClickEventFieldsPB.pageSubName) && equals(this.sdkParams, antTrackerClickEventFieldsPB.sdkParams) && equals(this.pageSpm, antTrackerClickEventFieldsPB.pageSpm) && equals(this.pageScm, antTrackerClickEventFieldsPB.pageScm) && equals(this.accessibilityInfo, antTrackerClickEventFieldsPB.accessibilityInfo) && equals(this.manualGpath, antTrackerClickEventFieldsPB.manualGpath) && equals(this.appId, antTrackerClickEventFieldsPB.appId) && equals(this.selector, antTrackerClickEventFieldsPB.selector) && equals(this.width, antTrackerClickEventFieldsPB.width) && equals(this.height, antTrackerClickEventFieldsPB.height);
    }

    /**
     * Assigns one decoded value to the field whose tag number is i and returns this, so calls can
     * be chained while a message is read. For example, fillTagValue(11, 120) followed by
     * fillTagValue(12, 48) sets xPos to 120 and yPos to 48.
     */
    public AntTrackerClickEventFieldsPB fillTagValue(int i, Object obj) {
        // A tag outside 1 to 28 matches no case and is dropped without error, leaving the object
        // unchanged. A null value clears the field, because casting null never throws.
        switch (i) {
            case 1:
                this.xpath = (String) obj;
                break;
            case 2:
                this.clickable = (Boolean) obj;
                break;
            case 3:
                this.actionToken = (String) obj;
                break;
            case 4:
                this.actionSeq = (String) obj;
                break;
            case 5:
                this.pageSeq = (String) obj;
                break;
            case 6:
                this.spm = (String) obj;
                break;
            case 7:
                this.scm = (String) obj;
                break;
            case 8:
                this.behaviorType = (String) obj;
                break;
            case 9:
                this.abTest = (String) obj;
                break;
            case 10:
                this.entityId = (String) obj;
                break;
            case 11:
                this.xPos = (Integer) obj;
                break;
            case 12:
                this.yPos = (Integer) obj;
                break;
            case 13:
                this.controlsName = (String) obj;
                break;
            case 14:
                this.spmParams = (String) obj;
                break;
            case 15:
                this.extParams = (String) obj;
                break;
            case 16:
                this.combineType = (String) obj;
                break;
            case 17:
                this.pageType = (String) obj;
                break;
            case 18:
                this.pageName = (String) obj;
                break;
            case 19:
                this.pageSubName = (String) obj;
                break;
            case 20:
                this.sdkParams = (String) obj;
                break;
            case 21:
                this.pageSpm = (String) obj;
                break;
            case 22:
                this.pageScm = (String) obj;
                break;
            case 23:
                this.accessibilityInfo = (String) obj;
                break;
            case 24:
                this.manualGpath = (String) obj;
                break;
            case 25:
                this.appId = (String) obj;
                break;
            case 26:
                this.selector = (String) obj;
                break;
            case 27:
                this.width = (Integer) obj;
                break;
            case 28:
                this.height = (Integer) obj;
                break;
        }
        // Returns the same object rather than a copy, so a decoder can keep one instance for the
        // whole message. Nothing here resets the cached hash, so filling should finish before
        // hashCode is first called.
        return this;
    }

    /**
     * Computes a hash over all 28 fields in tag order and caches it in the inherited hashCode
     * field, which this code treats as empty while it holds 0.
     */
    public int hashCode() {
        int i = this.hashCode;
        // A message whose fields are all null hashes to 0. For such a message this check never
        // finds a stored value, so the sum is recomputed on every call.
        if (i == 0) {
            // Each step multiplies the running total by 37 and adds the next field's hash, with
            // null counting as 0, and int overflow simply wraps. With only width = 5 and height =
            // 2 set, the total before width is 0, so the result is 5 × 37 + 2 = 187.
            i = ((((((((((((((((((((((((((((((((((((((((((((((((((((((this.xpath != null ? this.xpath.hashCode() : 0) * 37) + (this.clickable != null ? this.clickable.hashCode() : 0)) * 37) + (this.actionToken != null ? this.actionToken.hashCode() : 0)) * 37) + (this.actionSeq != null ? this.actionSeq.hashCode() : 0)) * 37) + (this.pageSeq != null ? this.pageSeq.hashCode() : 0)) * 37) + (this.spm != null ? this.spm.hashCode() : 0)) * 37) + (this.scm != null ? this.scm.hashCode() : 0)) * 37) + (this.behaviorType != null ? this.behaviorType.hashCode() : 0)) * 37) + (this.abTest != null ? this.abTest.hashCode() : 0)) * 37) + (this.entityId != null ? this.entityId.hashCode() : 0)) * 37) + (this.xPos != null ? this.xPos.hashCode() : 0)) * 37) + (this.yPos != null ? this.yPos.hashCode() : 0)) * 37) + (this.controlsName != null ? this.controlsName.hashCode() : 0)) * 37) + (this.spmParams != null ? this.spmParams.hashCode() : 0)) * 37) + (this.extParams != null ? this.extParams.hashCode() : 0)) * 37) + (this.combineType != null ? this.combineType.hashCode() : 0)) * 37) + (this.pageType != null ? this.pageType.hashCode() : 0)) * 37) + (this.pageName != null ? this.pageName.hashCode() : 0)) * 37) + (this.pageSubName != null ? this.pageSubName.hashCode() : 0)) * 37) + (this.sdkParams != null ? this.sdkParams.hashCode() : 0)) * 37) + (this.pageSpm != null ? this.pageSpm.hashCode() : 0)) * 37) + (this.pageScm != null ? this.pageScm.hashCode() : 0)) * 37) + (this.accessibilityInfo != null ? this.accessibilityInfo.hashCode() : 0)) * 37) + (this.manualGpath != null ? this.manualGpath.hashCode() : 0)) * 37) + (this.appId != null ? this.appId.hashCode() : 0)) * 37) + (this.selector != null ? this.selector.hashCode() : 0)) * 37) + (this.width != null ? this.width.hashCode() : 0)) * 37) + (this.height != null ? this.height.hashCode() : 0);
            // Storing the result lets later calls return it without walking the fields again.
            this.hashCode = i;
        }
        return i;
    }
}
