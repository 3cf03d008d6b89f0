/*
 * Top-level Wire message for a risk event, whose only field is the repeated tag 1 list of
 * AntTrackerRiskUserNodePB; those nest app nodes, which in turn nest risk items, and equals,
 * hashCode and fillTagValue depend on userList alone.
 */
package com.alipay.anttracker.event;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class AntTrackerRiskEventFieldsPB extends Message {
    public static final List<AntTrackerRiskUserNodePB> DEFAULT_USERLIST = Collections.emptyList();
    public static final int TAG_USERLIST = 1;
    @ProtoField(label = Message.Label.REPEATED, tag = 1)
    public List<AntTrackerRiskUserNodePB> userList;

    public AntTrackerRiskEventFieldsPB(AntTrackerRiskEventFieldsPB source) {
        if (source != null) {
            this.userList = Message.copyOf(source.userList);
        }
    }

    public AntTrackerRiskEventFieldsPB() {
    }

    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof AntTrackerRiskEventFieldsPB)) {
            return false;
        }
        if (equals(this.userList, ((AntTrackerRiskEventFieldsPB) object).userList)) {
            return true;
        }
        return false;
    }

    /**
     * The hash is the list's own hash, or 1 when userList is null, so a missing list and an empty
     * list both give 1; a held value of 0 means the hash has not been computed yet.
     */
    public int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        if (this.userList != null) {
            hashCode = this.userList.hashCode();
        } else {
            hashCode = 1;
        }
        this.hashCode = hashCode;
        return hashCode;
    }

    public AntTrackerRiskEventFieldsPB fillTagValue(int tag, Object value) {
        // Any tag other than 1 is ignored, and the raw List cast leaves the element type
        // unchecked.
        if (tag == 1) {
            this.userList = Message.immutableCopyOf((List) value);
        }
        return this;
    }
}
