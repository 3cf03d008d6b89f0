/*
 * Wire protobuf message for one RPC record: a timestamp (int64, tag 1), an operation name and a
 * trace id (strings, tags 2 and 3) and a status code (int32, tag 4). Fields are filled directly,
 * by copying another node, or by tag through fillTagValue; equals compares all four, and hashCode
 * folds them in tag order and stores the sum.
 */
package com.alipay.anttracker.event;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class AntTrackerRPCNodePB extends Message {
    public static final String DEFAULT_OPERATION = "";
    public static final String DEFAULT_TRACEID = "";
    /**
     * These boxed zeros are not assigned by either constructor, which leave statusCode and
     * timestamp null rather than zero.
     */
    public static final Integer DEFAULT_STATUSCODE = Integer.valueOf(0);
    public static final Long DEFAULT_TIMESTAMP = Long.valueOf(0);
    public static final int TAG_OPERATION = 2;
    public static final int TAG_STATUSCODE = 4;
    public static final int TAG_TIMESTAMP = 1;
    public static final int TAG_TRACEID = 3;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String operation;
    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public Integer statusCode;
    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public Long timestamp;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String traceId;

    public AntTrackerRPCNodePB(AntTrackerRPCNodePB source) {
        if (source != null) {
            this.timestamp = source.timestamp;
            this.operation = source.operation;
            this.traceId = source.traceId;
            this.statusCode = source.statusCode;
        }
    }

    public AntTrackerRPCNodePB() {
    }

    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof AntTrackerRPCNodePB)) {
            return false;
        }
        AntTrackerRPCNodePB o = (AntTrackerRPCNodePB) object;
        if (equals(this.timestamp, o.timestamp) && equals(this.operation, o.operation) && equals(this.traceId, o.traceId) && equals(this.statusCode, o.statusCode)) {
            return true;
        }
        return false;
    }

    /**
     * Example: with only statusCode = 5 set, the three earlier terms stay 0 through each *37, and
     * Integer.hashCode(5) is 5, so the result is 5; timestamp is a Long, whose hash is the XOR of
     * its high and low 32 bits.
     */
    public int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        int result = (this.timestamp != null ? this.timestamp.hashCode() : 0) * 37;
        if (this.operation != null) {
            hashCode = this.operation.hashCode();
        } else {
            hashCode = 0;
        }
        result = (result + hashCode) * 37;
        if (this.traceId != null) {
            hashCode = this.traceId.hashCode();
        } else {
            hashCode = 0;
        }
        int result2 = (result + hashCode) * 37;
        if (this.statusCode != null) {
            hashCode = this.statusCode.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = result2 + hashCode;
        this.hashCode = hashCode;
        return hashCode;
    }

    /**
     * Tags 1 and 4 cast to Long and Integer, so a value boxed as the other type, such as an
     * Integer for the timestamp, throws ClassCastException; tags outside 1 to 4 are ignored.
     */
    public AntTrackerRPCNodePB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.timestamp = (Long) value;
                break;
            case 2:
                this.operation = (String) value;
                break;
            case 3:
                this.traceId = (String) value;
                break;
            case 4:
                this.statusCode = (Integer) value;
                break;
        }
        return this;
    }
}
