/*
 * Holds five optional string fields, tags 1 to 5, as a Wire protobuf message: appOutUrl,
 * packageName, componentName, pageSeq and appId. Values are set through the copy constructor or
 * fillTagValue. equals and hashCode compare and fold the same five fields in tag order.
 */
package com.alipay.anttracker.event;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class AntTrackerAppOutEventFieldsPB extends Message {

    public static final int TAG_APPOUTURL = 1;

    public static final int TAG_PACKAGENAME = 2;

    public static final int TAG_COMPONENTNAME = 3;

    public static final int TAG_PAGESEQ = 4;

    public static final int TAG_APPID = 5;

    public static final String DEFAULT_APPOUTURL = "";

    public static final String DEFAULT_PACKAGENAME = "";

    public static final String DEFAULT_COMPONENTNAME = "";

    public static final String DEFAULT_PAGESEQ = "";

    public static final String DEFAULT_APPID = "";

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String appOutUrl;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String packageName;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String componentName;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String pageSeq;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String appId;

    public AntTrackerAppOutEventFieldsPB() {
    }

    /**
     * Copies the five string references. A null source leaves all of them null.
     */
    public AntTrackerAppOutEventFieldsPB(AntTrackerAppOutEventFieldsPB builder) {
        if (builder == null) {
            return;
        }
        this.appOutUrl = builder.appOutUrl;
        this.packageName = builder.packageName;
        this.componentName = builder.componentName;
        this.pageSeq = builder.pageSeq;
        this.appId = builder.appId;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof AntTrackerAppOutEventFieldsPB))
            return false;
        AntTrackerAppOutEventFieldsPB o2 = (AntTrackerAppOutEventFieldsPB) o;
        // Equality depends only on these five fields, checked in tag order and stopping at the
        // first mismatch.
        return equals(this.appOutUrl, o2.appOutUrl) && equals(this.packageName, o2.packageName)
                && equals(this.componentName, o2.componentName) && equals(this.pageSeq, o2.pageSeq)
                && equals(this.appId, o2.appId);
    }

    /**
     * Sets the string for tags 1 to 5 with a cast, so a non-String value throws
     * ClassCastException, while null clears the field. Other tags are ignored and this is
     * returned.
     */
    public AntTrackerAppOutEventFieldsPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.appOutUrl = (String) value;
                break;
            case 2:
                this.packageName = (String) value;
                break;
            case 3:
                this.componentName = (String) value;
                break;
            case 4:
                this.pageSeq = (String) value;
                break;
            case 5:
                this.appId = (String) value;
                break;
        }
        return this;
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Each null string contributes 0 before the multiply-by-37 step. For example, appId =
            // "a" alone gives 97, because the four earlier zeros stay 0 and "a".hashCode() is 97.
            // The total is cached in the inherited field unless it is 0.
            result = (appOutUrl != null ? appOutUrl.hashCode() : 0);
            result = result * 37 + (packageName != null ? packageName.hashCode() : 0);
            result = result * 37 + (componentName != null ? componentName.hashCode() : 0);
            result = result * 37 + (pageSeq != null ? pageSeq.hashCode() : 0);
            result = result * 37 + (appId != null ? appId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
