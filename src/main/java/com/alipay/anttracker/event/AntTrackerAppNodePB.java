/*
 * Describes one app node as a Wire protobuf message: a 64-bit timestamp, five strings, and a
 * repeated list of AntTrackerSceneNodePB entries under tag 6. Data enters through the copy
 * constructor, which copies the scene list with copyOf, or through fillTagValue, which stores it
 * with immutableCopyOf. equals and hashCode cover all seven fields in tag order, and the hash is
 * cached after its first computation.
 */
package com.alipay.anttracker.event;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class AntTrackerAppNodePB extends Message {

    public static final int TAG_TIMESTAMP = 1;

    public static final int TAG_REFERPAGESEQ = 2;

    public static final int TAG_APPID = 3;

    public static final int TAG_STARTPARAMS = 4;

    public static final int TAG_SCENEPARAMS = 5;

    public static final int TAG_SCENELIST = 6;

    public static final int TAG_SCHEMEURL = 7;

    public static final Long DEFAULT_TIMESTAMP = 0L;

    public static final String DEFAULT_REFERPAGESEQ = "";

    public static final String DEFAULT_APPID = "";

    public static final String DEFAULT_STARTPARAMS = "";

    public static final String DEFAULT_SCENEPARAMS = "";

    public static final List<AntTrackerSceneNodePB> DEFAULT_SCENELIST = Collections.<AntTrackerSceneNodePB> emptyList();

    public static final String DEFAULT_SCHEMEURL = "";

    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public Long timestamp;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String referPageSeq;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String appId;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String startParams;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String sceneParams;

    /**
     * The only repeated field in this message; it holds nested scene messages rather than scalar
     * values.
     */
    @ProtoField(tag = 6, label = Message.Label.REPEATED)
    public List<AntTrackerSceneNodePB> sceneList;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String schemeUrl;

    public AntTrackerAppNodePB() {
    }

    /**
     * Copies the scalar fields by reference and the scene list through copyOf. A null source
     * leaves every field null after the super call.
     */
    public AntTrackerAppNodePB(AntTrackerAppNodePB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.timestamp = builder.timestamp;
        this.referPageSeq = builder.referPageSeq;
        this.appId = builder.appId;
        this.startParams = builder.startParams;
        this.sceneParams = builder.sceneParams;
        this.sceneList = copyOf(builder.sceneList);
        this.schemeUrl = builder.schemeUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof AntTrackerAppNodePB))
            return false;
        AntTrackerAppNodePB o2 = (AntTrackerAppNodePB) o;
        return equals(this.timestamp, o2.timestamp) && equals(this.referPageSeq, o2.referPageSeq)
                && equals(this.appId, o2.appId) && equals(this.startParams, o2.startParams)
                && equals(this.sceneParams, o2.sceneParams) && equals(this.sceneList, o2.sceneList)
                && equals(this.schemeUrl, o2.schemeUrl);
    }

    /**
     * Assigns the value for tags 1 to 7 with casts and ignores other tags, returning this. For tag
     * 6 the cast checks only that the value is a List, so the element type is not checked here.
     */
    public AntTrackerAppNodePB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.timestamp = (Long) value;
                break;
            case 2:
                this.referPageSeq = (String) value;
                break;
            case 3:
                this.appId = (String) value;
                break;
            case 4:
                this.startParams = (String) value;
                break;
            case 5:
                this.sceneParams = (String) value;
                break;
            case 6:
                this.sceneList = immutableCopyOf((List<AntTrackerSceneNodePB>) value);
                break;
            case 7:
                this.schemeUrl = (String) value;
                break;
        }
        return this;
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // A null sceneList contributes 1, while a null scalar contributes 0. For example, with
            // only timestamp = 1L set, the steps give 1, 37, 1369, 50653, 1874161, then 69343958
            // after adding 1 for the list. The last multiply gives 2565726446, which wraps in int
            // arithmetic to -1729240850.
            result = (timestamp != null ? timestamp.hashCode() : 0);
            result = result * 37 + (referPageSeq != null ? referPageSeq.hashCode() : 0);
            result = result * 37 + (appId != null ? appId.hashCode() : 0);
            result = result * 37 + (startParams != null ? startParams.hashCode() : 0);
            result = result * 37 + (sceneParams != null ? sceneParams.hashCode() : 0);
            result = result * 37 + (sceneList != null ? sceneList.hashCode() : 1);
            result = result * 37 + (schemeUrl != null ? schemeUrl.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
