/*
 * Dialog key listener that consumes the back key, so back presses never close the dialog, and
 * passes every other key on.
 */
package com.alipay.sdk.webview;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyListener implements DialogInterface.OnKeyListener {

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode,
            KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
