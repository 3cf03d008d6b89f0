/*
 * Defines a Wire protobuf message with one aggregate record of calls to a named API: call and
 * failure counts, average and maximum figures, a first time, an alias and an extra output string.
 * Values are placed by tag through fillTagValue, and the copy constructor, equals and hashCode all
 * follow tag order 1 to 8. hashCode keeps its first nonzero result in the inherited hashCode
 * field.
 */
package com.alipay.anttracker.event;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class AntTrackerJsApiCallNodePB
  extends Message
{
  public static final String DEFAULT_ALIAS = "";
  public static final String DEFAULT_APINAME = "";
  /**
   * The numeric defaults are zero, and the fields start as null, so a missing count differs from a
   * count of zero.
   */
  public static final Integer DEFAULT_AVG = Integer.valueOf(0);
  public static final Integer DEFAULT_COUNT = Integer.valueOf(0);
  public static final String DEFAULT_EXTOUTPUT = "";
  public static final Integer DEFAULT_FAILCOUNT = Integer.valueOf(0);
  public static final Long DEFAULT_FIRSTTIME = Long.valueOf(0L);
  public static final Integer DEFAULT_MAX = Integer.valueOf(0);
  public static final int TAG_ALIAS = 7;
  public static final int TAG_APINAME = 1;
  public static final int TAG_AVG = 4;
  public static final int TAG_COUNT = 2;
  public static final int TAG_EXTOUTPUT = 8;
  public static final int TAG_FAILCOUNT = 3;
  public static final int TAG_FIRSTTIME = 6;
  public static final int TAG_MAX = 5;
  @ProtoField(tag=7, type=Message.Datatype.STRING)
  public String alias;
  @ProtoField(tag=1, type=Message.Datatype.STRING)
  public String apiName;
  @ProtoField(tag=4, type=Message.Datatype.INT32)
  public Integer avg;
  @ProtoField(tag=2, type=Message.Datatype.INT32)
  public Integer count;
  @ProtoField(tag=8, type=Message.Datatype.STRING)
  public String extOutput;
  @ProtoField(tag=3, type=Message.Datatype.INT32)
  public Integer failCount;
  /**
   * The only 64-bit field; fillTagValue expects a Long for tag 6, not an Integer.
   */
  @ProtoField(tag=6, type=Message.Datatype.INT64)
  public Long firstTime;
  @ProtoField(tag=5, type=Message.Datatype.INT32)
  public Integer max;
  
  public AntTrackerJsApiCallNodePB() {}
  
  /**
   * Copies the eight references in tag order; all are immutable boxed numbers or Strings.
   */
  public AntTrackerJsApiCallNodePB(AntTrackerJsApiCallNodePB source)
  {
    if (source == null) {
      return;
    }
    this.apiName = source.apiName;
    this.count = source.count;
    this.failCount = source.failCount;
    this.avg = source.avg;
    this.max = source.max;
    this.firstTime = source.firstTime;
    this.alias = source.alias;
    this.extOutput = source.extOutput;
  }
  
  @Override
  public boolean equals(Object obj)
  {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof AntTrackerJsApiCallNodePB)) {
      return false;
    }
    AntTrackerJsApiCallNodePB other = (AntTrackerJsApiCallNodePB)obj;
    if (!equals(this.apiName, other.apiName)) {
      return false;
    }
    // Boxed numbers compare by value through the helper, so two separate Integer objects holding 7
    // are equal.
    if (!equals(this.count, other.count)) {
      return false;
    }
    if (!equals(this.failCount, other.failCount)) {
      return false;
    }
    if (!equals(this.avg, other.avg)) {
      return false;
    }
    if (!equals(this.max, other.max)) {
      return false;
    }
    if (!equals(this.firstTime, other.firstTime)) {
      return false;
    }
    if (!equals(this.alias, other.alias)) {
      return false;
    }
    return equals(this.extOutput, other.extOutput);
  }
  
  /**
   * Sets the field for tag 1 to 8 and returns this; other tags change nothing.
   */
  public AntTrackerJsApiCallNodePB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    default: 
      return this;
    case 1: 
      this.apiName = ((String)value);
      return this;
    case 2: 
      // Tags 2 to 5 need an Integer; a Long or any other type throws ClassCastException.
      this.count = ((Integer)value);
      return this;
    case 3: 
      this.failCount = ((Integer)value);
      return this;
    case 4: 
      this.avg = ((Integer)value);
      return this;
    case 5: 
      this.max = ((Integer)value);
      return this;
    case 6: 
      this.firstTime = ((Long)value);
      return this;
    case 7: 
      this.alias = ((String)value);
      return this;
    case 8: 
      this.extOutput = ((String)value);
      return this;
    }
  }
  
  @Override
  public int hashCode()
  {
    // cached in Message.hashCode once computed
    int result = this.hashCode;
    // Zero counts as not cached, so an all-null record rehashes on every call.
    if (result != 0) {
      return result;
    }
    // Worked example with only max = 3: result is 3 after max, then 111 after firstTime, 4107
    // after alias and 151959 after extOutput, because each later null term multiplies by 37 and
    // adds 0.
    result = this.apiName != null ? this.apiName.hashCode() : 0;
    result = result * 37 + (this.count != null ? this.count.hashCode() : 0);
    result = result * 37 + (this.failCount != null ? this.failCount.hashCode() : 0);
    result = result * 37 + (this.avg != null ? this.avg.hashCode() : 0);
    result = result * 37 + (this.max != null ? this.max.hashCode() : 0);
    result = result * 37 + (this.firstTime != null ? this.firstTime.hashCode() : 0);
    result = result * 37 + (this.alias != null ? this.alias.hashCode() : 0);
    result = result * 37 + (this.extOutput != null ? this.extOutput.hashCode() : 0);
    // Cached from here on; setting a field afterwards keeps the old value.
    this.hashCode = result;
    return result;
  }
}
