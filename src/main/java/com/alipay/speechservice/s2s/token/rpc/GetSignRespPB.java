/*
 * Wire message with no declared fields; its equality and hash come from helpers and cached state
 * inherited from Message.
 */
package com.alipay.speechservice.s2s.token.rpc;

import com.squareup.wire.Message;

public final class GetSignRespPB extends Message {
  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    } else if (!(obj instanceof GetSignRespPB)) {
      return false;
    }
    // Any other GetSignRespPB reaches this chain of five inherited equals helper calls, each given
    // two null arguments.
    return equals((Object) null, (Object) null) && equals((Object) null, (Object) null) && equals((Object) null, (Object) null) && equals((Object) null, (Object) null) && equals((Object) null, (Object) null);
  }

  @Override
  public int hashCode() {
    // A nonzero cached value in the inherited hashCode field is returned as is; otherwise 0 is
    // stored and returned.
    int result = hashCode;
    return result != 0 ? result : (hashCode = 0);
  }
}
