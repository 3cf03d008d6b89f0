package com.yb.ims.components;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class FocusChangeHandler implements View.OnFocusChangeListener {
  public final int mode;
  public final Function1 callback;

  public FocusChangeHandler(int mode, Function1 callback) {
    this.mode = mode;
    this.callback = callback;
  }

  @Override
  public final void onFocusChange(View view, boolean hasFocus) {
    int i = this.mode;
    Function1 callback = this.callback;
    // Mode 0 and every other mode do the same thing: pass hasFocus straight to the callback. The
    // mode value changes nothing here.
    switch (i) {
      case 0:
        callback.invoke(hasFocus);
        return;
      default:
        callback.invoke(hasFocus);
    }
  }
}
