/*
 * Turns the newest frame from an ImageReader into a bitmap on the screenshot activity, saves it
 * and finishes the capture. If the activity is already handling a capture, it only finishes again.
 * A null image or empty bitmap is thrown and passed to handleReadImage.
 */
package com.yb.mobile.activity

import android.media.ImageReader
import com.yb.ims.utils.LogUtils

class ScreenshotImageListener(
    private val screenshotActivity: ScreenshotActivity
) : ImageReader.OnImageAvailableListener {

    override fun onImageAvailable(reader: ImageReader): Unit = with(screenshotActivity) {
        if(isHandling) {
            // A capture is already being handled; only finish it
            LogUtils.logDebug("[Screenshot] \u91cd\u590d\u8c03\u7528\uff0c$reader -> $lastImageInfo")
            finishCapture()
        } else {
            // acquireLatestImage returns null when no new frame is queued, and that case goes
            // through the same catch path as an empty bitmap.
            val image = reader.acquireLatestImage()
            try {
                if (image == null) {
                    throw Exception("Image is null")
                }
                bitmap = image.imageToBitmap()
                if (isEmptyBitmap(bitmap)){
                    throw Exception("Image is empty ${System.currentTimeMillis()}")
                } else {
                    val savedBitmap = bitmap!!
                    saveBitmap(savedBitmap)
                    finishCapture()
                }
            } catch (e: Exception) {
                handleReadImage(e)
            } finally {
                // Closing hands the buffer back to the ImageReader, whose fixed pool of images
                // would otherwise run out.
                image?.close()
            }
        }
    }

}
