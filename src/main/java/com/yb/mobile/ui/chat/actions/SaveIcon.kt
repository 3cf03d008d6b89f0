/*
 * Draws a small round download button that renders the given input and text into a bitmap and
 * saves it to the gallery, reporting the outcome through AppManager toasts. The save runs in a
 * coroutine, and its Job sits in a file-level variable, so taps are ignored while any SaveIcon's
 * save is active.
 */
package com.yb.mobile.ui.chat.actions

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import timber.log.Timber

import com.yb.mobile.R
import com.yb.mobile.components.markdown.capture.convertMyCaptureViewToBitmap
import com.yb.mobile.components.markdown.capture.saveBitmapToGallery
import com.yb.mobile.utils.AppManager

/**
 * Shared by every SaveIcon rather than per instance; non-null only from launch until the finally
 * block runs.
 */
private var saveJob: Job? = null

@Composable
fun SaveIcon(input: String = "", text: String = "") {
    val context = LocalContext.current
    // This scope belongs to the composable, so leaving the composition cancels a save in progress.
    val coroutineScope = rememberCoroutineScope()

    val saveImage = {
        // Ignore taps while a previous save is still running
        if (saveJob?.isActive != true) {
            saveJob = coroutineScope.launch {
                try {
                    AppManager.showToast("图片生成中")
                    val bitmap = convertMyCaptureViewToBitmap(context, input, text)
                    // The millisecond timestamp keeps file names distinct between saves.
                    val name = "ask_search_export_${System.currentTimeMillis()}"
                    // A null bitmap throws at the !! and ends in the catch below; a false result
                    // shows the failure toast directly.
                    if (saveBitmapToGallery(context, bitmap!!, name)) {
                        AppManager.showToast("已保存到系统相册")
                    } else {
                        AppManager.showToast("图片生成失败")
                    }
                } catch (e: Exception) {
                    Timber.e(e)
                    AppManager.showToast("图片生成失败")
                } finally {
                    // Cleared on success, failure or cancellation so the next tap can start a new
                    // save.
                    saveJob = null
                }
            }
        }
    }

    Box(
        modifier = Modifier
            .padding(start = 16.dp)
            .size(30.dp)
            .clip(CircleShape)
            .background(Color(0x0DFFFFFF))
            .clickable(onClick = saveImage),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_download),
            contentDescription = null,
            modifier = Modifier.size(16.dp).alpha(0.65f),
            tint = Color.White,
        )
    }
}
