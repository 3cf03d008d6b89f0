/*
 * Passes each focus change of a view to a Kotlin one-argument callback, handing it only the new
 * focus state.
 */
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
    switch (this.mode) {
      case 0:
        // The boolean is autoboxed to Boolean, since Function1 takes an Object parameter.
        this.callback.invoke(hasFocus);
        return;
      default:
        this.callback.invoke(hasFocus);
    }
  }
}
