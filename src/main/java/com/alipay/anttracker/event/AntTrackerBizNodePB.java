/*
 * Pairs a string bizId (tag 1) with an opaque okio ByteString payload (tag 2) as a Wire protobuf
 * message. It is filled through the copy constructor or fillTagValue and compared on both fields.
 */
package com.alipay.anttracker.event;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class AntTrackerBizNodePB extends Message {

    public static final int TAG_BIZID = 1;

    public static final int TAG_BIZDATA = 2;

    public static final String DEFAULT_BIZID = "";

    public static final ByteString DEFAULT_BIZDATA = ByteString.EMPTY;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String bizId;

    @ProtoField(tag = 2, type = Message.Datatype.BYTES)
    public ByteString bizData;

    public AntTrackerBizNodePB() {
    }

    /**
     * Shares the source's ByteString instead of copying it. ByteString is immutable, so both
     * messages see the same unchanging bytes.
     */
    public AntTrackerBizNodePB(AntTrackerBizNodePB builder) {
        if (builder == null) {
            return;
        }
        this.bizId = builder.bizId;
        this.bizData = builder.bizData;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof AntTrackerBizNodePB))
            return false;
        AntTrackerBizNodePB o2 = (AntTrackerBizNodePB) o;
        return equals(this.bizId, o2.bizId) && equals(this.bizData, o2.bizData);
    }

    public AntTrackerBizNodePB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.bizId = (String) value;
                break;
            case 2:
                this.bizData = (ByteString) value;
                break;
        }
        return this;
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // With both fields null the hash is 0 and is never cached. ByteString hashes its
            // content, so equal bytes give equal hashes.
            result = (bizId != null ? bizId.hashCode() : 0);
            result = result * 37 + (bizData != null ? bizData.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
