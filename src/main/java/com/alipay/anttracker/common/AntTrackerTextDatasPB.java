/*
 * Pairs a business type string (tag 1) with a repeated list of text entries (tag 2) as a Wire
 * protobuf message. It is the record type held in the tdatas list of AntTrackerReportDatasPB.
 */
package com.alipay.anttracker.common;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class AntTrackerTextDatasPB extends Message {

    public static final int TAG_BIZTYPE = 1;

    public static final int TAG_CONTENTS = 2;

    public static final String DEFAULT_BIZTYPE = "";

    public static final List<String> DEFAULT_CONTENTS = Collections.<String> emptyList();

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String bizType;

    @ProtoField(tag = 2, label = Message.Label.REPEATED, type = Message.Datatype.STRING)
    public List<String> contents;

    public AntTrackerTextDatasPB() {
    }

    /**
     * Copies bizType by reference and the contents list through copyOf. A null source leaves both
     * fields null.
     */
    public AntTrackerTextDatasPB(AntTrackerTextDatasPB builder) {
        if (builder == null) {
            return;
        }
        this.bizType = builder.bizType;
        this.contents = copyOf(builder.contents);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof AntTrackerTextDatasPB))
            return false;
        AntTrackerTextDatasPB o2 = (AntTrackerTextDatasPB) o;
        return equals(this.bizType, o2.bizType) && equals(this.contents, o2.contents);
    }

    /**
     * Casts the value to the field's type for tag 1 or 2 and ignores any other tag. It returns
     * this for chaining.
     */
    public AntTrackerTextDatasPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.bizType = (String) value;
                break;
            case 2:
                this.contents = immutableCopyOf((List<String>) value);
                break;
        }
        return this;
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // A null bizType counts as 0 but a null list counts as 1, so with both null the hash
            // is 0 * 37 + 1 = 1. The result is cached unless it comes out as 0.
            result = (bizType != null ? bizType.hashCode() : 0);
            result = result * 37 + (contents != null ? contents.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }
}
