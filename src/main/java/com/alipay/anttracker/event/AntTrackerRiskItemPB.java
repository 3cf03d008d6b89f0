/*
 * Wire protobuf message for one risk item: a permission name (tag 1), a bundle id (tag 8) and six
 * int64 figures, namely level, count, bgCount, minDuration, maxDuration and firstTime (tags 2 to
 * 7). Lists of these items belong to AntTrackerRiskAppNodePB. Fields are set directly, by copy, or
 * by tag through fillTagValue, and equals and hashCode walk all eight fields in tag order.
 */
package com.alipay.anttracker.event;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class AntTrackerRiskItemPB extends Message {
    public static final String DEFAULT_BUNDLEID = "";
    /**
     * These Long defaults are boxed zeros, but no constructor assigns them; unset fields stay null
     * and count as 0 in hashCode.
     */
    public static final Long DEFAULT_BGCOUNT = Long.valueOf(0);
    public static final Long DEFAULT_COUNT = Long.valueOf(0);
    public static final Long DEFAULT_FIRSTTIME = Long.valueOf(0);
    public static final Long DEFAULT_LEVEL = Long.valueOf(0);
    public static final Long DEFAULT_MAXDURATION = Long.valueOf(0);
    public static final Long DEFAULT_MINDURATION = Long.valueOf(0);
    public static final String DEFAULT_PERMISSION = "";
    /**
     * Each tag number here must agree with the ProtoField annotation on its field and with its
     * case in fillTagValue.
     */
    public static final int TAG_BGCOUNT = 4;
    public static final int TAG_BUNDLEID = 8;
    public static final int TAG_COUNT = 3;
    public static final int TAG_FIRSTTIME = 7;
    public static final int TAG_LEVEL = 2;
    public static final int TAG_MAXDURATION = 6;
    public static final int TAG_MINDURATION = 5;
    public static final int TAG_PERMISSION = 1;
    @ProtoField(tag = 4, type = Message.Datatype.INT64)
    public Long bgCount;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String bundleId;
    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public Long count;
    @ProtoField(tag = 7, type = Message.Datatype.INT64)
    public Long firstTime;
    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public Long level;
    @ProtoField(tag = 6, type = Message.Datatype.INT64)
    public Long maxDuration;
    @ProtoField(tag = 5, type = Message.Datatype.INT64)
    public Long minDuration;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String permission;

    /**
     * Copies all eight references from source, which is harmless because Long and String are
     * immutable; a null source leaves every field null.
     */
    public AntTrackerRiskItemPB(AntTrackerRiskItemPB source) {
        if (source != null) {
            this.permission = source.permission;
            this.level = source.level;
            this.count = source.count;
            this.bgCount = source.bgCount;
            this.minDuration = source.minDuration;
            this.maxDuration = source.maxDuration;
            this.firstTime = source.firstTime;
            this.bundleId = source.bundleId;
        }
    }

    public AntTrackerRiskItemPB() {
    }

    /**
     * Equal only when all eight fields match, compared in tag order; the chain stops at the first
     * mismatch.
     */
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof AntTrackerRiskItemPB)) {
            return false;
        }
        AntTrackerRiskItemPB o = (AntTrackerRiskItemPB) object;
        if (equals(this.permission, o.permission) && equals(this.level, o.level) && equals(this.count, o.count) && equals(this.bgCount, o.bgCount) && equals(this.minDuration, o.minDuration) && equals(this.maxDuration, o.maxDuration) && equals(this.firstTime, o.firstTime) && equals(this.bundleId, o.bundleId)) {
            return true;
        }
        return false;
    }

    /**
     * Folds the fields in tag order as result = (result + h) * 37 and adds the last field,
     * bundleId, without the final multiply. Long fields hash as the XOR of their high and low 32
     * bits, which for small non-negative values is the value itself, and the sum may wrap on
     * overflow. A non-zero result is stored in the inherited hashCode field and returned on later
     * calls; fillTagValue does not clear it.
     */
    public int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        int result = (this.permission != null ? this.permission.hashCode() : 0) * 37;
        if (this.level != null) {
            hashCode = this.level.hashCode();
        } else {
            hashCode = 0;
        }
        result = (result + hashCode) * 37;
        if (this.count != null) {
            hashCode = this.count.hashCode();
        } else {
            hashCode = 0;
        }
        result = (result + hashCode) * 37;
        if (this.bgCount != null) {
            hashCode = this.bgCount.hashCode();
        } else {
            hashCode = 0;
        }
        result = (result + hashCode) * 37;
        if (this.minDuration != null) {
            hashCode = this.minDuration.hashCode();
        } else {
            hashCode = 0;
        }
        result = (result + hashCode) * 37;
        if (this.maxDuration != null) {
            hashCode = this.maxDuration.hashCode();
        } else {
            hashCode = 0;
        }
        result = (result + hashCode) * 37;
        if (this.firstTime != null) {
            hashCode = this.firstTime.hashCode();
        } else {
            hashCode = 0;
        }
        // Example: with only firstTime = 1 set, every earlier term is 0, so result2 = (0 + 1) * 37
        // = 37, and a null bundleId adds 0, giving 37.
        int result2 = (result + hashCode) * 37;
        if (this.bundleId != null) {
            hashCode = this.bundleId.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = result2 + hashCode;
        this.hashCode = hashCode;
        return hashCode;
    }

    /**
     * Tags 2 to 7 cast to Long, so an Integer value throws ClassCastException; tags 1 and 8 take
     * Strings, and any other tag is ignored.
     */
    public AntTrackerRiskItemPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.permission = (String) value;
                break;
            case 2:
                this.level = (Long) value;
                break;
            case 3:
                this.count = (Long) value;
                break;
            case 4:
                this.bgCount = (Long) value;
                break;
            case 5:
                this.minDuration = (Long) value;
                break;
            case 6:
                this.maxDuration = (Long) value;
                break;
            case 7:
                this.firstTime = (Long) value;
                break;
            case 8:
                this.bundleId = (String) value;
                break;
        }
        return this;
    }
}
