package com.yb.mobile.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.Image
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.yb.ims.eventbus.EventBus
import com.yb.ims.eventbus.ScreenshotEvent
import com.yb.ims.utils.LogUtils
import com.yb.mobile.components.AllAiCaptureGuide
import com.yb.mobile.service.ScreenshotService
import com.yb.mobile.utils.AppManager
import com.yb.mobile.viewmodel.ScreenshotViewModel
import java.io.File
import java.io.FileOutputStream

/**
 * Takes one picture of the screen for the keyboard's AI panels (AllAiAddition.getKeyboardScreenshot).
 * Extras: "usage" (shown in the guide), "scene" (ScreenshotScene, handed back with the picture).
 * Asks for screen capture, mirrors the screen into an ImageReader (ScreenshotImageListener), saves
 * the first non-empty frame and publishes it as a ScreenshotEvent, then closes.
 */
class ScreenshotActivity : ComponentActivity() {
    /** True once a frame has been taken; later frames only finish the capture. */
    var isHandling = false
    var lastImageInfo: String? = null
    var bitmap: Bitmap? = null

    private var scene: String = ScreenshotScene.DEFAULT
    private val viewModel: ScreenshotViewModel by viewModels()
    private val handler = Handler(Looper.getMainLooper())
    private var mediaProjection: MediaProjection? = null
    private var virtualDisplay: VirtualDisplay? = null
    private var imageReader: ImageReader? = null
    private var failedFrames = 0
    private var finished = false

    private val projectionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data
        if (result.resultCode == RESULT_OK && data != null) {
            startCapture(result.resultCode, data)
        } else {
            AppManager.showToast("未获得截屏权限")
            finishCapture()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val usage = intent.getStringExtra("usage")
        scene = intent.getStringExtra("scene") ?: ScreenshotScene.DEFAULT
        setContent {
            // The guide explains the capture and is hidden before the frame is taken.
            if (viewModel.visible.value) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    AllAiCaptureGuide(usage)
                }
            }
        }
        // Screen capture runs only beside a foreground service of type mediaProjection.
        try {
            startForegroundService(Intent(this, ScreenshotService::class.java))
        } catch (t: Throwable) {
            LogUtils.logException(t)
        }
        val manager = getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        projectionLauncher.launch(manager.createScreenCaptureIntent())
    }

    private fun startCapture(resultCode: Int, data: Intent) {
        viewModel.visible.value = false
        val manager = getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        val projection = manager.getMediaProjection(resultCode, data) ?: run {
            finishCapture()
            return
        }
        mediaProjection = projection
        val metrics = resources.displayMetrics
        val reader = ImageReader.newInstance(metrics.widthPixels, metrics.heightPixels, PixelFormat.RGBA_8888, 2)
        imageReader = reader
        // Gives the hidden guide a moment to leave the screen before frames are read.
        handler.postDelayed({
            if (finished) return@postDelayed
            projection.registerCallback(object : MediaProjection.Callback() {
                override fun onStop() {
                    finishCapture()
                }
            }, handler)
            virtualDisplay = projection.createVirtualDisplay(
                "screenshot", metrics.widthPixels, metrics.heightPixels, metrics.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, reader.surface, null, handler
            )
            reader.setOnImageAvailableListener(ScreenshotImageListener(this), handler)
        }, 300)
    }

    /** Copies an RGBA_8888 frame into a bitmap of the frame's size (row padding dropped). */
    fun Image.imageToBitmap(): Bitmap {
        val plane = planes[0]
        val pixelStride = plane.pixelStride
        val rowPadding = plane.rowStride - pixelStride * width
        val padded = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888)
        padded.copyPixelsFromBuffer(plane.buffer)
        return if (rowPadding == 0) padded else Bitmap.createBitmap(padded, 0, 0, width, height)
    }

    /** A frame that is missing or fully transparent/black (the first mirrored frames often are). */
    fun isEmptyBitmap(bitmap: Bitmap?): Boolean {
        if (bitmap == null || bitmap.width == 0 || bitmap.height == 0) return true
        val stepX = maxOf(1, bitmap.width / 16)
        val stepY = maxOf(1, bitmap.height / 16)
        for (y in 0 until bitmap.height step stepY) {
            for (x in 0 until bitmap.width step stepX) {
                if (bitmap.getPixel(x, y) and 0xFFFFFF != 0) return false
            }
        }
        return true
    }

    /** Saves the frame under the cache dir and hands its path to the keyboard. */
    fun saveBitmap(bitmap: Bitmap) {
        isHandling = true
        val dir = File(cacheDir, "screenshot").apply { mkdirs() }
        val file = File(dir, "screenshot_${System.currentTimeMillis()}.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        lastImageInfo = "${file.absolutePath} ${bitmap.width}x${bitmap.height}"
        LogUtils.logInfo("[Screenshot] saved $lastImageInfo")
        EventBus.publish(ScreenshotEvent(file.absolutePath, scene))
    }

    /** A frame could not be read: waits for the next one, gives up after 10. */
    fun handleReadImage(e: Exception) {
        LogUtils.logDebug("[Screenshot] read failed: ${e.message}")
        failedFrames++
        if (failedFrames >= 10) {
            AppManager.showToast("截屏失败，请重试")
            finishCapture()
        }
    }

    /** Stops mirroring and the service and closes; later calls do nothing. */
    fun finishCapture() {
        if (finished) return
        finished = true
        imageReader?.setOnImageAvailableListener(null, null)
        virtualDisplay?.release()
        mediaProjection?.stop()
        imageReader?.close()
        stopService(Intent(this, ScreenshotService::class.java))
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!finished) finishCapture()
    }
}
