/*
 * A Wire protobuf message with three tagged fields: tag 1 holds a common-fields submessage, and
 * tags 2 and 3 hold event and business key-value lists as raw bytes. The copy constructor copies
 * the field references. fillTagValue sets a field by tag number and returns this, so calls can be
 * chained. equals compares all three fields, and hashCode caches its result in the inherited
 * hashCode field.
 */
package com.alipay.anttracker.common;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

/**
 * 一个包含全链路跟踪所有日志字段的包装类
 */
public final class AntTrackerAllFieldsPB extends Message {

    public static final ByteString DEFAULT_EVENTFIELDS = ByteString.EMPTY;
    /**
     * Shares the same empty ByteString instance as the event-fields default.
     */
    public static final ByteString DEFAULT_BIZFIELDS = DEFAULT_EVENTFIELDS;
    public static final int TAG_COMMONFIELDS = 1;
    public static final int TAG_EVENTFIELDS = 2;
    public static final int TAG_BIZFIELDS = 3;
    @ProtoField(tag = 1)
    public AntTrackerCommonFieldsPB commonFields;
    //事件打点日志字段值的 key-values 列表
    @ProtoField(tag = 2, type = Message.Datatype.BYTES)
    public ByteString eventFields;
    //业务方自定义日志字段值的 key-values 列表
    @ProtoField(tag = 3, type = Message.Datatype.BYTES)
    public ByteString bizFields;

    public AntTrackerAllFieldsPB() {

    }

    public AntTrackerAllFieldsPB(AntTrackerAllFieldsPB builder) {
        // The superclass copy runs first, and a null builder then leaves all three fields null.
        super(builder);
        if (builder == null) {
            return;
        }
        this.commonFields = builder.commonFields;
        this.eventFields = builder.eventFields;
        this.bizFields = builder.bizFields;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AntTrackerAllFieldsPB)) {
            return false;
        }
        AntTrackerAllFieldsPB allFieldsPB = (AntTrackerAllFieldsPB) obj;
        // The inherited two-argument equals helper compares each field pair.
        return (equals(this.commonFields, allFieldsPB.commonFields))
                && (equals(this.eventFields, allFieldsPB.eventFields))
                && (equals(this.bizFields, allFieldsPB.bizFields));
    }

    /**
     * Tags other than 1 to 3 are ignored, and a value of the wrong type throws ClassCastException
     * at the cast.
     */
    public AntTrackerAllFieldsPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_COMMONFIELDS:
                this.commonFields = (AntTrackerCommonFieldsPB) value;
                break;
            case TAG_EVENTFIELDS:
                this.eventFields = (ByteString) value;
                break;
            case TAG_BIZFIELDS:
                this.bizFields = (ByteString) value;
        }
        return this;
    }

    @Override
    public int hashCode() {
        int hashCode = this.hashCode;
        // Zero marks "not computed yet", so a message with all fields null hashes to 0 and is
        // recomputed on every call.
        if (hashCode == 0) {
            int result = this.commonFields != null ? this.commonFields.hashCode() : 0;
            result = result * 37 + (this.eventFields != null ? this.eventFields.hashCode() : 0);
            // The result is (common*37 + event)*37 + biz, with null counting as 0.
            result = result * 37 + (this.bizFields != null ? this.bizFields.hashCode() : 0);
            this.hashCode = result;
            return result;
        }
        return hashCode;
    }
}
