/*
 * Holds one report batch as a Wire protobuf message with two repeated fields:
 * AntTrackerAllFieldsPB records under tag 1 and AntTrackerTextDatasPB records under tag 2. Values
 * come in through the copy constructor or through fillTagValue, one tag at a time. equals and
 * hashCode read only those two lists.
 */
package com.alipay.anttracker.common;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class AntTrackerReportDatasPB extends Message {

    public static final int TAG_PDATAS = 1;

    public static final int TAG_TDATAS = 2;

    public static final List<AntTrackerAllFieldsPB> DEFAULT_PDATAS = Collections.<AntTrackerAllFieldsPB> emptyList();

    public static final List<AntTrackerTextDatasPB> DEFAULT_TDATAS = Collections.<AntTrackerTextDatasPB> emptyList();

    @ProtoField(tag = 1, label = Message.Label.REPEATED)
    public List<AntTrackerAllFieldsPB> pdatas;

    @ProtoField(tag = 2, label = Message.Label.REPEATED)
    public List<AntTrackerTextDatasPB> tdatas;

    public AntTrackerReportDatasPB() {
    }

    /**
     * Copies both lists from another instance with copyOf. A null source leaves both lists null.
     */
    public AntTrackerReportDatasPB(AntTrackerReportDatasPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.pdatas = copyOf(builder.pdatas);
        this.tdatas = copyOf(builder.tdatas);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof AntTrackerReportDatasPB))
            return false;
        AntTrackerReportDatasPB o2 = (AntTrackerReportDatasPB) o;
        return equals(this.pdatas, o2.pdatas) && equals(this.tdatas, o2.tdatas);
    }

    /**
     * Stores a decoded list under its tag number and returns this, so calls can be chained. Tags
     * other than 1 and 2 are ignored. The cast checks only that the value is a List, not the type
     * of its elements.
     */
    public AntTrackerReportDatasPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.pdatas = immutableCopyOf((List<AntTrackerAllFieldsPB>) value);
                break;
            case 2:
                this.tdatas = immutableCopyOf((List<AntTrackerTextDatasPB>) value);
                break;
        }
        return this;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed. With
        // both lists null the result is 1 * 37 + 1 = 38.
        int result = hashCode;
        if (result == 0) {
            result = (pdatas != null ? pdatas.hashCode() : 1);
            result = result * 37 + (tdatas != null ? tdatas.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }
}
