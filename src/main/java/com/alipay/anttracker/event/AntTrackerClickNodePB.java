/*
 * Holds a timestamp plus six string attributes as a protobuf message whose seven fields are bound
 * to tags 1 to 7 by @ProtoField annotations and TAG_ constants. It follows the same pattern as the
 * click-event fields message: a copy constructor, tag-driven filling through fillTagValue,
 * field-by-field equals and a lazily cached hashCode.
 */
package com.alipay.anttracker.event;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class AntTrackerClickNodePB extends Message {
    public static final String DEFAULT_CONTROLSNAME = "";
    public static final String DEFAULT_ENTITYID = "";
    public static final String DEFAULT_PARAMS = "";
    public static final String DEFAULT_SCM = "";
    public static final String DEFAULT_SPM = "";
    /**
     * Nothing here assigns these defaults, so an unset field stays null.
     */
    public static final Long DEFAULT_TIMESTAMP = Long.valueOf(0);
    public static final String DEFAULT_XPATH = "";
    public static final int TAG_CONTROLSNAME = 7;
    public static final int TAG_ENTITYID = 2;
    public static final int TAG_PARAMS = 6;
    public static final int TAG_SCM = 5;
    public static final int TAG_SPM = 4;
    public static final int TAG_TIMESTAMP = 1;
    public static final int TAG_XPATH = 3;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String controlsName;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String entityId;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String params;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String scm;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String spm;
    /**
     * INT64 maps to Long, and fillTagValue casts tag 1 to Long. Passing an Integer, such as a
     * boxed literal 5, therefore throws ClassCastException, so pass 5L instead.
     */
    @ProtoField(tag = 1, type = Datatype.INT64)
    public Long timestamp;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String xPath;

    /**
     * Makes a shallow copy of all seven fields after the superclass constructor runs. A null
     * argument leaves every field null.
     */
    public AntTrackerClickNodePB(AntTrackerClickNodePB builder) {
        if (builder != null) {
            this.timestamp = builder.timestamp;
            this.entityId = builder.entityId;
            this.xPath = builder.xPath;
            this.spm = builder.spm;
            this.scm = builder.scm;
            this.params = builder.params;
            this.controlsName = builder.controlsName;
        }
    }

    public AntTrackerClickNodePB() {
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AntTrackerClickNodePB)) {
            return false;
        }
        AntTrackerClickNodePB antTrackerClickNodePB = (AntTrackerClickNodePB) obj;
        // Fields are compared in tag order from timestamp onward, stopping at the first mismatch.
        return equals(this.timestamp, antTrackerClickNodePB.timestamp) && equals(this.entityId, antTrackerClickNodePB.entityId) && equals(this.xPath, antTrackerClickNodePB.xPath) && equals(this.spm, antTrackerClickNodePB.spm) && equals(this.scm, antTrackerClickNodePB.scm) && equals(this.params, antTrackerClickNodePB.params) && equals(this.controlsName, antTrackerClickNodePB.controlsName);
    }

    /**
     * Any tag other than 1 to 7 is ignored, a null value clears its field, and this is returned
     * for chaining.
     */
    public AntTrackerClickNodePB fillTagValue(int i, Object obj) {
        switch (i) {
            case 1:
                this.timestamp = (Long) obj;
                break;
            case 2:
                this.entityId = (String) obj;
                break;
            case 3:
                this.xPath = (String) obj;
                break;
            case 4:
                this.spm = (String) obj;
                break;
            case 5:
                this.scm = (String) obj;
                break;
            case 6:
                this.params = (String) obj;
                break;
            case 7:
                this.controlsName = (String) obj;
                break;
        }
        return this;
    }

    /**
     * Uses the same 37-based hash, cached while it is nonzero. With only controlsName = "a" set,
     * the result is 97, the String hash of "a". With only timestamp = 1L set, 1 is multiplied by
     * 37 six times to give 2565726409, which wraps to -1729240887 in int arithmetic.
     */
    public int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            i = ((((((((((((this.timestamp != null ? this.timestamp.hashCode() : 0) * 37) + (this.entityId != null ? this.entityId.hashCode() : 0)) * 37) + (this.xPath != null ? this.xPath.hashCode() : 0)) * 37) + (this.spm != null ? this.spm.hashCode() : 0)) * 37) + (this.scm != null ? this.scm.hashCode() : 0)) * 37) + (this.params != null ? this.params.hashCode() : 0)) * 37) + (this.controlsName != null ? this.controlsName.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }
}
