/*
 * Carries the fields of an app start-up action as a Wire protobuf message: five optional strings
 * and one 64-bit stayTime under tags 1 to 6. Fields are filled by the copy constructor or by
 * fillTagValue. equals and hashCode read exactly those six fields in tag order. The DEFAULT_
 * constants are never assigned to the fields in this class, so an unset field stays null.
 */
package com.alipay.anttracker.event;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class AntTrackerAppActionEventFieldsPB extends Message {

    public static final int TAG_STARTUPURL = 1;

    public static final int TAG_STARTUPTYPE = 2;

    public static final int TAG_STARTUPSTATE = 3;

    public static final int TAG_STAYTIME = 4;

    public static final int TAG_STARTUPID = 5;

    public static final int TAG_SCENES = 6;

    public static final String DEFAULT_STARTUPURL = "";

    public static final String DEFAULT_STARTUPTYPE = "";

    public static final String DEFAULT_STARTUPSTATE = "";

    public static final Long DEFAULT_STAYTIME = 0L;

    public static final String DEFAULT_STARTUPID = "";

    public static final String DEFAULT_SCENES = "";

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String startUpUrl;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String startUpType;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String startUpState;

    /**
     * Declared as a boxed Long so that an absent value is null rather than 0. INT64 is the signed
     * 64-bit protobuf type.
     */
    @ProtoField(tag = 4, type = Message.Datatype.INT64)
    public Long stayTime;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String startUpId;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String scenes;

    public AntTrackerAppActionEventFieldsPB() {
    }

    /**
     * Copies all six fields by reference from the source. A null source leaves every field null.
     */
    public AntTrackerAppActionEventFieldsPB(AntTrackerAppActionEventFieldsPB builder) {
        if (builder == null) {
            return;
        }
        this.startUpUrl = builder.startUpUrl;
        this.startUpType = builder.startUpType;
        this.startUpState = builder.startUpState;
        this.stayTime = builder.stayTime;
        this.startUpId = builder.startUpId;
        this.scenes = builder.scenes;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof AntTrackerAppActionEventFieldsPB))
            return false;
        AntTrackerAppActionEventFieldsPB o2 = (AntTrackerAppActionEventFieldsPB) o;
        // Compares the fields in tag order and stops at the first field that differs.
        return equals(this.startUpUrl, o2.startUpUrl) && equals(this.startUpType, o2.startUpType)
                && equals(this.startUpState, o2.startUpState) && equals(this.stayTime, o2.stayTime)
                && equals(this.startUpId, o2.startUpId) && equals(this.scenes, o2.scenes);
    }

    /**
     * Maps each of tags 1 to 6 onto its field with a cast, so passing an Integer for tag 4 throws
     * ClassCastException. Unknown tags are ignored, and this is returned for chaining.
     */
    public AntTrackerAppActionEventFieldsPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.startUpUrl = (String) value;
                break;
            case 2:
                this.startUpType = (String) value;
                break;
            case 3:
                this.startUpState = (String) value;
                break;
            case 4:
                this.stayTime = (Long) value;
                break;
            case 5:
                this.startUpId = (String) value;
                break;
            case 6:
                this.scenes = (String) value;
                break;
        }
        return this;
    }

    @Override
    public int hashCode() {
        // Folds the six field hashes together with multiplier 37, with null counting as 0, and
        // caches the result in the inherited hashCode field. An all-null message hashes to 0,
        // which reads as not yet computed, so it is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = (startUpUrl != null ? startUpUrl.hashCode() : 0);
            result = result * 37 + (startUpType != null ? startUpType.hashCode() : 0);
            result = result * 37 + (startUpState != null ? startUpState.hashCode() : 0);
            result = result * 37 + (stayTime != null ? stayTime.hashCode() : 0);
            result = result * 37 + (startUpId != null ? startUpId.hashCode() : 0);
            result = result * 37 + (scenes != null ? scenes.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
