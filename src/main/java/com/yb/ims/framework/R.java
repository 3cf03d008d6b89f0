package com.yb.ims.framework;

public final class R {
  private R() {
  }
}
