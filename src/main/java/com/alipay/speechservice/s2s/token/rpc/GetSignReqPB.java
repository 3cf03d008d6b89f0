/*
 * Wire message with no declared fields; its equality and hash rely on helpers and cached state
 * inherited from Message.
 */
package com.alipay.speechservice.s2s.token.rpc;

import com.squareup.wire.Message;

public final class GetSignReqPB extends Message {

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    } else if (!(obj instanceof GetSignReqPB)) {
      return false;
    }
    // Any other GetSignReqPB reaches this chain of inherited equals helper calls, each given two
    // null arguments.
    return equals((Object) null, (Object) null) && equals((Object) null, (Object) null) && equals((Object) null, (Object) null) && equals((Object) null, (Object) null);
  }

  @Override
  public int hashCode() {
    // Returns any nonzero value cached in the inherited hashCode field; otherwise it stores 0 and
    // returns 0.
    int result = hashCode;
    return result != 0 ? result : (hashCode = 0);
  }
}
