/*
 * Defines a Wire protobuf message holding fifteen optional fields that describe one input event:
 * fourteen strings and one Boolean, the changed flag at tag 3. fillTagValue places each decoded
 * value by its tag number. The copy constructor, equals and hashCode all follow tag order 1 to 15,
 * which differs from the order the fields are declared in. hashCode is cached in the inherited
 * hashCode field after its first nonzero result.
 */
package com.alipay.anttracker.event;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class AntTrackerInputEventFieldsPB
  extends Message
{
  public static final String DEFAULT_ABTEST = "";
  public static final String DEFAULT_APPID = "";
  public static final String DEFAULT_BEHAVIORTYPE = "";
  /**
   * The only non-string default; like the others it describes the unset value and is never put
   * into the field.
   */
  public static final Boolean DEFAULT_CHANGED = Boolean.valueOf(false);
  public static final String DEFAULT_ENTITYID = "";
  public static final String DEFAULT_EXTPARAMS = "";
  public static final String DEFAULT_INPUTTYPE = "";
  public static final String DEFAULT_PAGENAME = "";
  public static final String DEFAULT_PAGEREFER = "";
  public static final String DEFAULT_PAGESUBNAME = "";
  public static final String DEFAULT_SCM = "";
  public static final String DEFAULT_SELECTOR = "";
  public static final String DEFAULT_SPM = "";
  public static final String DEFAULT_SPMPARAMS = "";
  public static final String DEFAULT_XPATH = "";
  public static final int TAG_ABTEST = 8;
  public static final int TAG_APPID = 14;
  public static final int TAG_BEHAVIORTYPE = 7;
  public static final int TAG_CHANGED = 3;
  public static final int TAG_ENTITYID = 9;
  public static final int TAG_EXTPARAMS = 11;
  public static final int TAG_INPUTTYPE = 2;
  public static final int TAG_PAGENAME = 12;
  public static final int TAG_PAGEREFER = 4;
  public static final int TAG_PAGESUBNAME = 13;
  public static final int TAG_SCM = 6;
  public static final int TAG_SELECTOR = 15;
  public static final int TAG_SPM = 5;
  public static final int TAG_SPMPARAMS = 10;
  public static final int TAG_XPATH = 1;
  @ProtoField(tag=8, type=Message.Datatype.STRING)
  public String abTest;
  @ProtoField(tag=14, type=Message.Datatype.STRING)
  public String appId;
  @ProtoField(tag=7, type=Message.Datatype.STRING)
  public String behaviorType;
  /**
   * A Boxed Boolean, so the field has three states: null (not set), true, and false.
   */
  @ProtoField(tag=3, type=Message.Datatype.BOOL)
  public Boolean changed;
  @ProtoField(tag=9, type=Message.Datatype.STRING)
  public String entityId;
  @ProtoField(tag=11, type=Message.Datatype.STRING)
  public String extParams;
  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String inputType;
  @ProtoField(tag=12, type=Message.Datatype.STRING)
  public String pageName;
  @ProtoField(tag=4, type=Message.Datatype.STRING)
  public String pageRefer;
  @ProtoField(tag=13, type=Message.Datatype.STRING)
  public String pageSubName;
  @ProtoField(tag=15, type=Message.Datatype.STRING)
  public String selector;
  @ProtoField(tag=6, type=Message.Datatype.STRING)
  public String scm;
  @ProtoField(tag=5, type=Message.Datatype.STRING)
  public String spm;
  @ProtoField(tag=10, type=Message.Datatype.STRING)
  public String spmParams;
  @ProtoField(tag=1, type=Message.Datatype.STRING)
  public String xpath;
  
  public AntTrackerInputEventFieldsPB() {}
  
  /**
   * Copies every field reference in tag order; the Boolean and the Strings are immutable, so the
   * copy shares nothing that can change.
   */
  public AntTrackerInputEventFieldsPB(AntTrackerInputEventFieldsPB source)
  {
    // A null source leaves the new message with all fields null.
    if (source == null) {
      return;
    }
    this.xpath = source.xpath;
    this.inputType = source.inputType;
    this.changed = source.changed;
    this.pageRefer = source.pageRefer;
    this.spm = source.spm;
    this.scm = source.scm;
    this.behaviorType = source.behaviorType;
    this.abTest = source.abTest;
    this.entityId = source.entityId;
    this.spmParams = source.spmParams;
    this.extParams = source.extParams;
    this.pageName = source.pageName;
    this.pageSubName = source.pageSubName;
    this.appId = source.appId;
    this.selector = source.selector;
  }
  
  @Override
  public boolean equals(Object obj)
  {
    if (obj == this) {
      return true;
    }
    // Rejects null and other message types, since instanceof is false for both.
    if (!(obj instanceof AntTrackerInputEventFieldsPB)) {
      return false;
    }
    AntTrackerInputEventFieldsPB other = (AntTrackerInputEventFieldsPB)obj;
    if (!equals(this.xpath, other.xpath)) {
      return false;
    }
    if (!equals(this.inputType, other.inputType)) {
      return false;
    }
    // A null changed does not equal a false changed, so an unset flag and an explicit false
    // compare as different messages.
    if (!equals(this.changed, other.changed)) {
      return false;
    }
    if (!equals(this.pageRefer, other.pageRefer)) {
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
    if (!equals(this.entityId, other.entityId)) {
      return false;
    }
    if (!equals(this.spmParams, other.spmParams)) {
      return false;
    }
    if (!equals(this.extParams, other.extParams)) {
      return false;
    }
    if (!equals(this.pageName, other.pageName)) {
      return false;
    }
    if (!equals(this.pageSubName, other.pageSubName)) {
      return false;
    }
    if (!equals(this.appId, other.appId)) {
      return false;
    }
    // selector has tag 15, so it is checked last even though it is declared before scm.
    return equals(this.selector, other.selector);
  }
  
  /**
   * Assigns the value to the field with this tag and returns this; a tag with no case is ignored.
   */
  public AntTrackerInputEventFieldsPB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    default: 
      return this;
    case 1: 
      this.xpath = ((String)value);
      return this;
    case 2: 
      this.inputType = ((String)value);
      return this;
    case 3: 
      // Only tag 3 expects a Boolean; passing a String here, or a Boolean to any other tag, throws
      // ClassCastException.
      this.changed = ((Boolean)value);
      return this;
    case 4: 
      this.pageRefer = ((String)value);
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
      this.entityId = ((String)value);
      return this;
    case 10: 
      this.spmParams = ((String)value);
      return this;
    case 11: 
      this.extParams = ((String)value);
      return this;
    case 12: 
      this.pageName = ((String)value);
      return this;
    case 13: 
      this.pageSubName = ((String)value);
      return this;
    case 14: 
      this.appId = ((String)value);
      return this;
    case 15: 
      this.selector = ((String)value);
      return this;
    }
  }
  
  @Override
  public int hashCode()
  {
    // cached in Message.hashCode once computed
    int result = this.hashCode;
    // A stored nonzero value is returned without rereading any field.
    if (result != 0) {
      return result;
    }
    // Each field adds its hash after the running total is multiplied by 37. Example: with only
    // selector set, the result is selector.hashCode(). With changed false, Boolean's 1237 is
    // included, whereas null adds 0.
    result = this.xpath != null ? this.xpath.hashCode() : 0;
    result = result * 37 + (this.inputType != null ? this.inputType.hashCode() : 0);
    result = result * 37 + (this.changed != null ? this.changed.hashCode() : 0);
    result = result * 37 + (this.pageRefer != null ? this.pageRefer.hashCode() : 0);
    result = result * 37 + (this.spm != null ? this.spm.hashCode() : 0);
    result = result * 37 + (this.scm != null ? this.scm.hashCode() : 0);
    result = result * 37 + (this.behaviorType != null ? this.behaviorType.hashCode() : 0);
    result = result * 37 + (this.abTest != null ? this.abTest.hashCode() : 0);
    result = result * 37 + (this.entityId != null ? this.entityId.hashCode() : 0);
    result = result * 37 + (this.spmParams != null ? this.spmParams.hashCode() : 0);
    result = result * 37 + (this.extParams != null ? this.extParams.hashCode() : 0);
    result = result * 37 + (this.pageName != null ? this.pageName.hashCode() : 0);
    result = result * 37 + (this.pageSubName != null ? this.pageSubName.hashCode() : 0);
    result = result * 37 + (this.appId != null ? this.appId.hashCode() : 0);
    result = result * 37 + (this.selector != null ? this.selector.hashCode() : 0);
    // Stored only here; a later field assignment does not clear it.
    this.hashCode = result;
    return result;
  }
}
