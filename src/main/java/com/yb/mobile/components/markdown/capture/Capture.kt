/*
 * Turns a title plus markdown text into an image, and stores images in the shared gallery.
 * convertMyCaptureViewToBitmap builds a MarkdownCaptureView offscreen and sizes it to the screen
 * width. It then waits up to about ten seconds for the view's LaTeX spans to finish rendering, and
 * draws it into a bitmap. saveBitmapToGallery writes such a bitmap as a JPEG through MediaStore.
 * Both run on the main thread and report the errors they catch as null or false instead of
 * throwing.
 */
package com.yb.mobile.components.markdown.capture

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.provider.MediaStore
import android.text.SpannableStringBuilder
import android.view.View
import com.yb.ims.utils.LogUtils
import io.noties.markwon.ext.latex.JLatexAsyncDrawableSpan
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * The view is never attached to a window, so it is measured and laid out by hand here. The result
 * is null if building, waiting or drawing throws any Exception.
 */
suspend fun convertMyCaptureViewToBitmap(context: Context, title: String, content: String): Bitmap? =
  withContext(Dispatchers.Main) {
    return@withContext try {
      // 1. 创建自定义 View 实例
      val myCaptureView = MarkdownCaptureView(context, title, content)

      // 2. 按屏幕宽度测量并布局 View
      myCaptureView.measure(
        View.MeasureSpec.makeMeasureSpec(context.resources.displayMetrics.widthPixels, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
      )
      // Laying out at the measured size gives the bitmap below its full dimensions: exactly the
      // screen width, and a height that grows to fit all content because the height spec is
      // UNSPECIFIED.
      myCaptureView.layout(0, 0, myCaptureView.measuredWidth, myCaptureView.measuredHeight)

      // 等待公式异步渲染完成，每秒检查一次，最多检查 10 次
      val spanned = myCaptureView.spanned as SpannableStringBuilder
      // The cast throws if spanned is not a SpannableStringBuilder, and the catch below then turns
      // that into a null result. Only formula spans present in the parsed text are polled.
      val drawables = spanned.getSpans(0, spanned.length, JLatexAsyncDrawableSpan::class.java)
      var attempts = 0
      val maxAttempts = 10
      for (i in 1..maxAttempts) {
        delay(1000)
        attempts++

        var allReady = true
        var loadedCount = 0
        drawables.forEach {
          if (it.drawable.hasResult()) loadedCount++
        }
        // Example: with 3 formula spans of which 2 have a result, 2 < 3 keeps waiting. With no
        // formula spans, 0 < 0 is false, so the loop still ends after the first one-second delay.
        if (loadedCount < drawables.size) allReady = false

        LogUtils.logInfo("Iteration $i: $loadedCount / ${drawables.size} items satisfied")
        // If all conditions are satisfied, we can exit the loop early
        if (allReady) {
          break
        }
      }
      LogUtils.logInfo("Total checks performed: $attempts")

      // 3. 从 View 创建 Bitmap 对象
      val bitmap = Bitmap.createBitmap(
        myCaptureView.measuredWidth,
        myCaptureView.measuredHeight,
        Bitmap.Config.ARGB_8888
      )

      // 4. 将 View 的内容绘制到 Bitmap 上
      val canvas = Canvas(bitmap)
      // Drawing goes ahead after the tenth check whether or not every formula has a result.
      myCaptureView.draw(canvas)

      bitmap
    } catch (e: Exception) {
      LogUtils.logError("Failed to convert MyCaptureView to Bitmap", e)
      null
    }
  }

suspend fun saveBitmapToGallery(
  context: Context,
  bitmap: Bitmap,
  fileName: String
): Boolean =
  withContext(Dispatchers.Main) { // 在主线程执行
    // 使用 try-catch 捕获潜在的文件操作错误
    return@withContext try {
      // 确定文件的媒体类型
      val contentValues = ContentValues().apply {
        put(MediaStore.MediaColumns.DISPLAY_NAME, fileName) // 文件名
        put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg") // 文件类型为 JPEG
        put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
      }
      // 使用 ContentResolver 将 Bitmap 保存到 MediaStore
      val resolver = context.contentResolver
      // A null Uri means no gallery row was created, so there is nothing to delete.
      val uri =
        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
          ?: return@withContext false // 如果 URI 为空，表示插入失败

      // 写入 Bitmap 数据到 URI
      val written = try {
        // A null output stream counts as a failed write, as does compress returning false. Either
        // case deletes the inserted row below, so no empty entry is left behind.
        resolver.openOutputStream(uri)?.use { outputStream ->
          // 压缩 Bitmap，格式为 JPEG，质量为 100
          bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
        } ?: false
      } catch (e: IOException) {
        resolver.delete(uri, null, null)
        // The row is removed before rethrowing, so the outer catch only logs and returns false.
        // Exceptions other than IOException are not caught and reach the caller.
        throw e
      }
      if (!written) resolver.delete(uri, null, null)

      return@withContext written
    } catch (e: IOException) {
      LogUtils.logError("Failed to save Bitmap to gallery", e)
      return@withContext false
    }
  }
