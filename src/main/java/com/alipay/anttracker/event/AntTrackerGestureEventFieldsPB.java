/*
 * Defines a Wire protobuf message holding fifteen optional string fields that describe one gesture
 * event, each field bound to a fixed tag number 1 to 15. Decoded values arrive one at a time
 * through fillTagValue, keyed by tag. The copy constructor, equals and hashCode all walk the
 * fields in tag order rather than in declaration order. hashCode stores its result in the
 * inherited hashCode field, so it should be taken only once the fields are final.
 */
package com.alipay.anttracker.event;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class AntTrackerGestureEventFieldsPB
  extends Message
{
  /**
   * Each DEFAULT_ constant gives the empty value for the field of the same name; the fields
   * themselves start as null, so unset and empty stay distinct.
   */
  public static final String DEFAULT_ABTEST = "";
  public static final String DEFAULT_ACTIONSEQ = "";
  public static final String DEFAULT_ACTIONTOKEN = "";
  public static final String DEFAULT_APPID = "";
  public static final String DEFAULT_BEHAVIORTYPE = "";
  public static final String DEFAULT_EXTPARAMS = "";
  public static final String DEFAULT_GESTURETYPE = "";
  public static final String DEFAULT_PAGENAME = "";
  public static final String DEFAULT_PAGESCM = "";
  public static final String DEFAULT_PAGESEQ = "";
  public static final String DEFAULT_PAGESPM = "";
  public static final String DEFAULT_PAGESUBNAME = "";
  public static final String DEFAULT_SCM = "";
  public static final String DEFAULT_SPM = "";
  public static final String DEFAULT_XPATH = "";
  public static final int TAG_ABTEST = 8;
  public static final int TAG_ACTIONSEQ = 4;
  public static final int TAG_ACTIONTOKEN = 3;
  public static final int TAG_APPID = 15;
  public static final int TAG_BEHAVIORTYPE = 7;
  public static final int TAG_EXTPARAMS = 14;
  public static final int TAG_GESTURETYPE = 2;
  public static final int TAG_PAGENAME = 10;
  public static final int TAG_PAGESCM = 13;
  public static final int TAG_PAGESEQ = 9;
  public static final int TAG_PAGESPM = 12;
  public static final int TAG_PAGESUBNAME = 11;
  public static final int TAG_SCM = 6;
  public static final int TAG_SPM = 5;
  public static final int TAG_XPATH = 1;
  /**
   * Wire reads the tag and wire type from this annotation; the field order in the source does not
   * affect encoding.
   */
  @ProtoField(tag=8, type=Message.Datatype.STRING)
  public String abTest;
  @ProtoField(tag=4, type=Message.Datatype.STRING)
  public String actionSeq;
  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String actionToken;
  @ProtoField(tag=15, type=Message.Datatype.STRING)
  public String appId;
  @ProtoField(tag=7, type=Message.Datatype.STRING)
  public String behaviorType;
  @ProtoField(tag=14, type=Message.Datatype.STRING)
  public String extParams;
  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String gestureType;
  @ProtoField(tag=10, type=Message.Datatype.STRING)
  public String pageName;
  @ProtoField(tag=13, type=Message.Datatype.STRING)
  public String pageScm;
  @ProtoField(tag=9, type=Message.Datatype.STRING)
  public String pageSeq;
  @ProtoField(tag=12, type=Message.Datatype.STRING)
  public String pageSpm;
  @ProtoField(tag=11, type=Message.Datatype.STRING)
  public String pageSubName;
  @ProtoField(tag=6, type=Message.Datatype.STRING)
  public String scm;
  @ProtoField(tag=5, type=Message.Datatype.STRING)
  public String spm;
  @ProtoField(tag=1, type=Message.Datatype.STRING)
  public String xpath;
  
  public AntTrackerGestureEventFieldsPB() {}
  
  /**
   * Copies the field references one by one, which is enough because String is immutable.
   */
  public AntTrackerGestureEventFieldsPB(AntTrackerGestureEventFieldsPB source)
  {
    // With a null source every field keeps its null start value.
    if (source == null) {
      return;
    }
    this.xpath = source.xpath;
    this.gestureType = source.gestureType;
    this.actionToken = source.actionToken;
    this.actionSeq = source.actionSeq;
    this.spm = source.spm;
    this.scm = source.scm;
    this.behaviorType = source.behaviorType;
    this.abTest = source.abTest;
    this.pageSeq = source.pageSeq;
    this.pageName = source.pageName;
    this.pageSubName = source.pageSubName;
    this.pageSpm = source.pageSpm;
    this.pageScm = source.pageScm;
    this.extParams = source.extParams;
    this.appId = source.appId;
  }
  
  @Override
  public boolean equals(Object obj)
  {
    // Same reference returns true at once; a null or another message type fails the instanceof
    // test and returns false.
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof AntTrackerGestureEventFieldsPB)) {
      return false;
    }
    AntTrackerGestureEventFieldsPB other = (AntTrackerGestureEventFieldsPB)obj;
    // Fields are compared in tag order through the two-argument helper inherited from Message, and
    // the first mismatch ends the comparison.
    if (!equals(this.xpath, other.xpath)) {
      return false;
    }
    if (!equals(this.gestureType, other.gestureType)) {
      return false;
    }
    if (!equals(this.actionToken, other.actionToken)) {
      return false;
    }
    if (!equals(this.actionSeq, other.actionSeq)) {
      return false;
    }
    if (!equals(this.spm, other.spm)) {
      return false;
    }
    if (!equals(this.scm, other.scm)) {
      return false;
    }
    if (!equals(this.behaviorType, other.behaviorType)) {
      return false;
    }
    if (!equals(this.abTest, other.abTest)) {
      return false;
    }
    if (!equals(this.pageSeq, other.pageSeq)) {
      return false;
    }
    if (!equals(this.pageName, other.pageName)) {
      return false;
    }
    if (!equals(this.pageSubName, other.pageSubName)) {
      return false;
    }
    if (!equals(this.pageSpm, other.pageSpm)) {
      return false;
    }
    if (!equals(this.pageScm, other.pageScm)) {
      return false;
    }
    if (!equals(this.extParams, other.extParams)) {
      return false;
    }
    // The last field decides the result once every earlier field has matched.
    return equals(this.appId, other.appId);
  }
  
  /**
   * Sets the field whose tag matches and returns this so calls can be chained; each tag's case
   * must stay in step with its TAG_ constant.
   */
  public AntTrackerGestureEventFieldsPB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    // An unknown tag changes nothing and the value is dropped.
    default: 
      return this;
    case 1: 
      // The value must be a String or null; any other type throws ClassCastException.
      this.xpath = ((String)value);
      return this;
    case 2: 
      this.gestureType = ((String)value);
      return this;
    case 3: 
      this.actionToken = ((String)value);
      return this;
    case 4: 
      this.actionSeq = ((String)value);
      return this;
    case 5: 
      this.spm = ((String)value);
      return this;
    case 6: 
      this.scm = ((String)value);
      return this;
    case 7: 
      this.behaviorType = ((String)value);
      return this;
    case 8: 
      this.abTest = ((String)value);
      return this;
    case 9: 
      this.pageSeq = ((String)value);
      return this;
    case 10: 
      this.pageName = ((String)value);
      return this;
    case 11: 
      this.pageSubName = ((String)value);
      return this;
    case 12: 
      this.pageSpm = ((String)value);
      return this;
    case 13: 
      this.pageScm = ((String)value);
      return this;
    case 14: 
      this.extParams = ((String)value);
      return this;
    case 15: 
      this.appId = ((String)value);
      return this;
    }
  }
  
  @Override
  public int hashCode()
  {
    // cached in Message.hashCode once computed
    int result = this.hashCode;
    // Zero means not yet computed, so a message whose fields all hash to zero (for example, all
    // null) is recomputed on every call.
    if (result != 0) {
      return result;
    }
    // Null fields add 0, and each step multiplies by 37 in wrapping int arithmetic; with only
    // appId set the result is just appId.hashCode(), since it is the last term.
    result = this.xpath != null ? this.xpath.hashCode() : 0;
    result = result * 37 + (this.gestureType != null ? this.gestureType.hashCode() : 0);
    result = result * 37 + (this.actionToken != null ? this.actionToken.hashCode() : 0);
    result = result * 37 + (this.actionSeq != null ? this.actionSeq.hashCode() : 0);
    result = result * 37 + (this.spm != null ? this.spm.hashCode() : 0);
    result = result * 37 + (this.scm != null ? this.scm.hashCode() : 0);
    result = result * 37 + (this.behaviorType != null ? this.behaviorType.hashCode() : 0);
    result = result * 37 + (this.abTest != null ? this.abTest.hashCode() : 0);
    result = result * 37 + (this.pageSeq != null ? this.pageSeq.hashCode() : 0);
    result = result * 37 + (this.pageName != null ? this.pageName.hashCode() : 0);
    result = result * 37 + (this.pageSubName != null ? this.pageSubName.hashCode() : 0);
    result = result * 37 + (this.pageSpm != null ? this.pageSpm.hashCode() : 0);
    result = result * 37 + (this.pageScm != null ? this.pageScm.hashCode() : 0);
    result = result * 37 + (this.extParams != null ? this.extParams.hashCode() : 0);
    result = result * 37 + (this.appId != null ? this.appId.hashCode() : 0);
    // The cached value stays in place, so a field changed after this point leaves the old hash in
    // use.
    this.hashCode = result;
    return result;
  }
}
