/*
 * Wire protobuf message grouping risk items under one app id: tag 1 holds appId and the repeated
 * tag 2 holds a list of AntTrackerRiskItemPB entries. It is the element type of
 * AntTrackerRiskUserNodePB.appList, and equality and hashing cover both the id and the whole item
 * list.
 */
package com.alipay.anttracker.event;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class AntTrackerRiskAppNodePB extends Message {
    public static final String DEFAULT_APPID = "";
    public static final List<AntTrackerRiskItemPB> DEFAULT_ITEMLIST = Collections.emptyList();
    public static final int TAG_APPID = 1;
    public static final int TAG_ITEMLIST = 2;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String appId;
    @ProtoField(label = Message.Label.REPEATED, tag = 2)
    public List<AntTrackerRiskItemPB> itemList;

    public AntTrackerRiskAppNodePB(AntTrackerRiskAppNodePB source) {
        if (source != null) {
            this.appId = source.appId;
            this.itemList = Message.copyOf(source.itemList);
        }
    }

    public AntTrackerRiskAppNodePB() {
    }

    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof AntTrackerRiskAppNodePB)) {
            return false;
        }
        AntTrackerRiskAppNodePB o = (AntTrackerRiskAppNodePB) object;
        if (equals(this.appId, o.appId) && equals(this.itemList, o.itemList)) {
            return true;
        }
        return false;
    }

    /**
     * A null itemList contributes 1 rather than 0, the same as an empty list's hash, so null and
     * empty lists hash alike. With appId also null the result is 0*37 + 1 = 1, which is non-zero,
     * so it is stored and reused.
     */
    public int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        int result = (this.appId != null ? this.appId.hashCode() : 0) * 37;
        if (this.itemList != null) {
            hashCode = this.itemList.hashCode();
        } else {
            hashCode = 1;
        }
        hashCode += result;
        this.hashCode = hashCode;
        return hashCode;
    }

    public AntTrackerRiskAppNodePB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.appId = (String) value;
                break;
            case 2:
                // The list goes through Message.immutableCopyOf here, while the copy constructor
                // uses Message.copyOf; the raw List cast is unchecked, so nothing here checks that
                // the elements are AntTrackerRiskItemPB.
                this.itemList = Message.immutableCopyOf((List) value);
                break;
        }
        return this;
    }
}
