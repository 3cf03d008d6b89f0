/*
 * Reads each file in a skin's fonts directory on the IO dispatcher and turns it into a Compose
 * FontFamily keyed by the file name without extension. A file whose typeface fails to load maps to
 * FontFamily.Default, and the elapsed time is logged afterwards.
 */
package com.yb.ims.theme.loader

import android.graphics.Typeface
import androidx.compose.ui.text.font.FontFamily
import com.yb.ims.data.DataManager
import com.yb.ims.utils.LogUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object SkinFontLoader {

    suspend fun loadFonts(skinId: String): Map<String, FontFamily> = withContext(Dispatchers.IO) {
        val path = "${DataManager.dataDir.absolutePath}/skins/${skinId}/fonts"
        val fontMap = mutableMapOf<String, FontFamily>()

        // 打开目标路径并列出文件
        val fontFiles = File(path).listFiles()?.toList() ?: listOf<File>()

        val result = mutableMapOf<String, FontFamily>()
        val start = System.currentTimeMillis()
        for (file in fontFiles) {
            val fontName = file.nameWithoutExtension
            val fontExtension = file.extension // 获取字体文件扩展名

            val typeface = try {
                // 使用 Java I/O 加载文件
                Typeface.createFromFile(file)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            val loadedFontFamily = if (typeface != null) {
                FontFamily(typeface)
            } else {
                FontFamily.Default  // 加载失败时使用默认字体
            }
            // Files sharing a base name, such as a.ttf and a.otf, overwrite each other, and the
            // one listed later wins.
            result[fontName] = loadedFontFamily
        }

        val cst = System.currentTimeMillis() - start
        LogUtils.e("✅处理皮肤字体列表成功，${cst} ms, $path \n$fontMap:${fontFiles.size}")

        result
    }
}
