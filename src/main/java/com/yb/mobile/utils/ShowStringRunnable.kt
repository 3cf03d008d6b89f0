package com.yb.mobile.utils

import android.widget.Toast

/**
 * Shows the string resource resId as a short toast; posted to the main looper by
 * AppManager.showToastResId.
 */
class ShowStringRunnable(private val resId: Int) : Runnable {
    override fun run() {
        Toast.makeText(AppManager.application, resId, Toast.LENGTH_SHORT).show()
    }
}
