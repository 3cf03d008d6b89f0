/*
 * Holds the string fields of a prompt event as a Wire protobuf message, with each field bound to a
 * wire tag from 1 to 15 by its ProtoField annotation. Fields start null and are set directly, by
 * the copy constructor, or one tag at a time through fillTagValue, which returns the same instance
 * so calls can be chained. equals and hashCode both walk the fields in tag order, and hashCode
 * keeps its result in the inherited hashCode field so later calls reuse it.
 */
package com.alipay.anttracker.event;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class AntTrackerPromptEventFieldsPB extends Message {
    /**
     * No constructor assigns these defaults, so an unset field stays null, and hashCode counts a
     * null field as 0.
     */
    public static final String DEFAULT_APPID = "";
    public static final String DEFAULT_BEHAVIORTYPE = "";
    public static final String DEFAULT_BUTTONS = "";
    public static final String DEFAULT_CATEGORY = "";
    public static final String DEFAULT_EXTPARAMS = "";
    public static final String DEFAULT_PAGENAME = "";
    public static final String DEFAULT_PAGESCM = "";
    public static final String DEFAULT_PAGESEQ = "";
    public static final String DEFAULT_PAGESPM = "";
    public static final String DEFAULT_PAGESUBNAME = "";
    public static final String DEFAULT_PROMPTMSG = "";
    public static final String DEFAULT_PROMPTTITLE = "";
    public static final String DEFAULT_PROMPTTYPE = "";
    public static final String DEFAULT_SCM = "";
    public static final String DEFAULT_SPM = "";
    /**
     * Each TAG value repeats the tag in the matching ProtoField annotation and the case label in
     * fillTagValue; all three must change together, or a field would be encoded under one number
     * and filled under another.
     */
    public static final int TAG_APPID = 15;
    public static final int TAG_BEHAVIORTYPE = 1;
    public static final int TAG_BUTTONS = 6;
    public static final int TAG_CATEGORY = 5;
    public static final int TAG_EXTPARAMS = 14;
    public static final int TAG_PAGENAME = 10;
    public static final int TAG_PAGESCM = 13;
    public static final int TAG_PAGESEQ = 9;
    public static final int TAG_PAGESPM = 12;
    public static final int TAG_PAGESUBNAME = 11;
    public static final int TAG_PROMPTMSG = 4;
    public static final int TAG_PROMPTTITLE = 3;
    public static final int TAG_PROMPTTYPE = 2;
    public static final int TAG_SCM = 8;
    public static final int TAG_SPM = 7;
    /**
     * Fields are declared out of tag order, but equals, hashCode and the copy constructor all run
     * from tag 1 (behaviorType) up to tag 15 (appId).
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String behaviorType;
    @ProtoField(tag = 15, type = Message.Datatype.STRING)
    public String appId;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String category;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String buttons;
    @ProtoField(tag = 14, type = Message.Datatype.STRING)
    public String extParams;
    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public String pageScm;
    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public String pageSpm;
    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public String pageSubName;
    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public String pageName;
    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String pageSeq;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String scm;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String spm;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String promptMsg;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String promptType;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String promptTitle;

    /**
     * Each field takes the same String reference as source, which is harmless because strings are
     * immutable; a null source gives an instance with every field null, the same as the
     * no-argument constructor.
     */
    public AntTrackerPromptEventFieldsPB(AntTrackerPromptEventFieldsPB source) {
        if (source != null) {
            this.behaviorType = source.behaviorType;
            this.promptType = source.promptType;
            this.promptTitle = source.promptTitle;
            this.promptMsg = source.promptMsg;
            this.category = source.category;
            this.buttons = source.buttons;
            this.spm = source.spm;
            this.scm = source.scm;
            this.pageSeq = source.pageSeq;
            this.pageName = source.pageName;
            this.pageSubName = source.pageSubName;
            this.pageSpm = source.pageSpm;
            this.pageScm = source.pageScm;
            this.extParams = source.extParams;
            this.appId = source.appId;
        }
    }

    public AntTrackerPromptEventFieldsPB() {
    }

    /**
     * Two instances are equal only when all fifteen fields match pairwise through the inherited
     * two-argument equals, and the && chain stops at the first mismatch; objects of other classes,
     * and null, fail the instanceof test and are never equal.
     */
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof AntTrackerPromptEventFieldsPB)) {
            return false;
        }
        AntTrackerPromptEventFieldsPB o = (AntTrackerPromptEventFieldsPB) object;
        if (equals(this.behaviorType, o.behaviorType) && equals(this.promptType, o.promptType) && equals(this.promptTitle, o.promptTitle) && equals(this.promptMsg, o.promptMsg) && equals(this.category, o.category) && equals(this.buttons, o.buttons) && equals(this.spm, o.spm) && equals(this.scm, o.scm) && equals(this.pageSeq, o.pageSeq) && equals(this.pageName, o.pageName) && equals(this.pageSubName, o.pageSubName) && equals(this.pageSpm, o.pageSpm) && equals(this.pageScm, o.pageScm) && equals(this.extParams, o.extParams) && equals(this.appId, o.appId)) {
            return true;
        }
        return false;
    }

    /**
     * Returns the value held in the inherited hashCode field when it is non-zero. Otherwise it
     * folds the fields in tag order as result = (result + h) * 37, with h = 0 for a null field,
     * and stores the total. A total that happens to be 0 is recomputed on every call. fillTagValue
     * does not clear the held value, so all fields must be filled before the first call.
     */
    public int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        // The first field starts the fold with nothing before it. Example: with only extParams =
        // "x" set, every step adds 0 until extParams adds 120 (the hash of "x"); the next *37
        // gives 4440, and a null appId adds 0, so the method returns 4440.
        int result = (this.behaviorType != null ? this.behaviorType.hashCode() : 0) * 37;
        if (this.promptType != null) {
            // The local hashCode is reused as scratch for each field's hash before that hash is
            // added into result.
            hashCode = this.promptType.hashCode();
        } else {
            hashCode = 0;
        }
        result = (result + hashCode) * 37;
        if (this.promptTitle != null) {
            hashCode = this.promptTitle.hashCode();
        } else {
            hashCode = 0;
        }
        result = (result + hashCode) * 37;
        if (this.promptMsg != null) {
            hashCode = this.promptMsg.hashCode();
        } else {
            hashCode = 0;
        }
        result = (result + hashCode) * 37;
        if (this.category != null) {
            hashCode = this.category.hashCode();
        } else {
            hashCode = 0;
        }
        result = (result + hashCode) * 37;
        if (this.buttons != null) {
            hashCode = this.buttons.hashCode();
        } else {
            hashCode = 0;
        }
        result = (result + hashCode) * 37;
        if (this.spm != null) {
            hashCode = this.spm.hashCode();
        } else {
            hashCode = 0;
        }
        result = (result + hashCode) * 37;
        if (this.scm != null) {
            hashCode = this.scm.hashCode();
        } else {
            hashCode = 0;
        }
        result = (result + hashCode) * 37;
        if (this.pageSeq != null) {
            hashCode = this.pageSeq.hashCode();
        } else {
            hashCode = 0;
        }
        result = (result + hashCode) * 37;
        if (this.pageName != null) {
            hashCode = this.pageName.hashCode();
        } else {
            hashCode = 0;
        }
        result = (result + hashCode) * 37;
        if (this.pageSubName != null) {
            hashCode = this.pageSubName.hashCode();
        } else {
            hashCode = 0;
        }
        result = (result + hashCode) * 37;
        if (this.pageSpm != null) {
            hashCode = this.pageSpm.hashCode();
        } else {
            hashCode = 0;
        }
        result = (result + hashCode) * 37;
        if (this.pageScm != null) {
            hashCode = this.pageScm.hashCode();
        } else {
            hashCode = 0;
        }
        result = (result + hashCode) * 37;
        if (this.extParams != null) {
            hashCode = this.extParams.hashCode();
        } else {
            hashCode = 0;
        }
        // The last field, appId, is added without a further multiplication, so it contributes its
        // hash unscaled; the running sums may overflow int and wrap, which still gives a usable
        // hash.
        int result2 = (result + hashCode) * 37;
        if (this.appId != null) {
            hashCode = this.appId.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = result2 + hashCode;
        this.hashCode = hashCode;
        return hashCode;
    }

    /**
     * Sets the field bound to tag, casting value to String, so a value of another type throws
     * ClassCastException and null clears the field. Tags outside 1 to 15 fall to default and are
     * ignored. Returns this, so several tags can be chained, e.g. fillTagValue(1,
     * a).fillTagValue(15, b).
     */
    public AntTrackerPromptEventFieldsPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.behaviorType = (String) value;
                break;
            case 2:
                this.promptType = (String) value;
                break;
            case 3:
                this.promptTitle = (String) value;
                break;
            case 4:
                this.promptMsg = (String) value;
                break;
            case 5:
                this.category = (String) value;
                break;
            case 6:
                this.buttons = (String) value;
                break;
            case TAG_SPM /*7*/:
                this.spm = (String) value;
                break;
            case TAG_SCM /*8*/:
                this.scm = (String) value;
                break;
            case TAG_PAGESEQ /*9*/:
                this.pageSeq = (String) value;
                break;
            case 10:
                this.pageName = (String) value;
                break;
            case TAG_PAGESUBNAME /*11*/:
                this.pageSubName = (String) value;
                break;
            case TAG_PAGESPM /*12*/:
                this.pageSpm = (String) value;
                break;
            case TAG_PAGESCM /*13*/:
                this.pageScm = (String) value;
                break;
            case 14:
                this.extParams = (String) value;
                break;
            case 15:
                this.appId = (String) value;
                break;
            default:
                break;
        }
        return this;
    }
}
