/*
 * Draws a 30.dp round button with a copy icon. Tapping it puts the given text on the system
 * clipboard as plain text and then shows a copy-success toast through AppManager.
 */
package com.yb.mobile.ui.chat.actions

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.yb.mobile.R
import com.yb.mobile.utils.AppManager

@Composable
fun CopyIcon(text: String? = "") {
    val context = LocalContext.current
    Box(
        modifier = Modifier
            .size(30.dp)
            .clip(CircleShape)
            .background(Color(0x0DFFFFFF))
            .clickable {
                // For null text the clipboard is left unchanged. For empty or blank text, an empty
                // string is still copied.
                text?.trim()?.let {
                    val clipboard =
                        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText("label", it))
                }
                // The toast runs outside the null check, so it appears even when nothing was
                // copied.
                AppManager.showToastResId(R.string.copy_success)
            },
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_copy),
            contentDescription = null,
            modifier = Modifier
                .size(16.dp)
                .alpha(0.65f),
            tint = Color.White
        )
    }
}
