/*
 * Wire protobuf message tying one user id (tag 1) to a repeated tag 2 list of
 * AntTrackerRiskAppNodePB, forming the middle level between AntTrackerRiskEventFieldsPB.userList
 * and the per-app risk items.
 */
package com.alipay.anttracker.event;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class AntTrackerRiskUserNodePB extends Message {
    public static final List<AntTrackerRiskAppNodePB> DEFAULT_APPLIST = Collections.emptyList();
    public static final String DEFAULT_USERID = "";
    public static final int TAG_APPLIST = 2;
    public static final int TAG_USERID = 1;
    @ProtoField(label = Message.Label.REPEATED, tag = 2)
    public List<AntTrackerRiskAppNodePB> appList;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String userId;

    /**
     * userId is shared as is, while appList goes through Message.copyOf; a null source leaves both
     * fields null.
     */
    public AntTrackerRiskUserNodePB(AntTrackerRiskUserNodePB source) {
        if (source != null) {
            this.userId = source.userId;
            this.appList = Message.copyOf(source.appList);
        }
    }

    public AntTrackerRiskUserNodePB() {
    }

    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof AntTrackerRiskUserNodePB)) {
            return false;
        }
        AntTrackerRiskUserNodePB o = (AntTrackerRiskUserNodePB) object;
        if (equals(this.userId, o.userId) && equals(this.appList, o.appList)) {
            return true;
        }
        return false;
    }

    /**
     * Example: with userId and appList both null, the result is 0*37 + 1 = 1. A null list
     * contributes 1, matching an empty list's hash, so the stored value is non-zero and is reused
     * on later calls.
     */
    public int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        int result = (this.userId != null ? this.userId.hashCode() : 0) * 37;
        if (this.appList != null) {
            hashCode = this.appList.hashCode();
        } else {
            hashCode = 1;
        }
        hashCode += result;
        this.hashCode = hashCode;
        return hashCode;
    }

    public AntTrackerRiskUserNodePB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.userId = (String) value;
                break;
            case 2:
                // Unlike the copy constructor, this path stores the result of
                // Message.immutableCopyOf; the raw List cast leaves the element type unchecked.
                this.appList = Message.immutableCopyOf((List) value);
                break;
        }
        return this;
    }
}
