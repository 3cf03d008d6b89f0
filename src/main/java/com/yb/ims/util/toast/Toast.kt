/*
 * Shows a short toast from any coroutine, switching to the main dispatcher for the Toast call and
 * resuming the caller afterwards.
 */
package com.yb.ims.util.toast

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun showToast(ctx: Context, message: String) = withContext(Dispatchers.Main) {
    Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show()
}
