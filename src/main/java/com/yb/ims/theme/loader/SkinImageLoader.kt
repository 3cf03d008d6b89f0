/*
 * Loads all images of one skin into memory as decoded drawables, keyed by file name without
 * extension. It lists the skin's image folder on the IO dispatcher and keeps gif, png and jpg
 * files. It then reads and decodes each file through a Coil ImageLoader built for this call, with
 * up to four decodes running at once. Results gather in a concurrent map that is copied into the
 * returned map only after every decode has finished. Files that fail are logged and left out.
 */
package com.yb.ims.theme.loader

import android.graphics.drawable.Drawable

import coil.ImageLoader
import coil.decode.ImageDecoderDecoder
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

import com.yb.ims.YoungBoardApplication
import com.yb.ims.data.DataManager
import com.yb.ims.utils.LogUtils
import com.yb.mobile.components.isModelAllowed

import java.io.File
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Semaphore

object SkinImageLoader {
    suspend fun loadSkinImages(skinId: String): kotlin.collections.Map<String, SkinImageContent> = withContext(Dispatchers.IO) {
        val skinImageFolderPath = DataManager.dataDir.absolutePath + "/skins/$skinId/images"
        val imageFileNameMap = mutableMapOf<String, File>()
        // listFiles returns null when the folder is missing or unreadable, which gives an empty
        // list and so an empty result map.
        val imageFileList = File(skinImageFolderPath).listFiles()?.toList() ?: emptyList()
        val skinImages = mutableMapOf<String, SkinImageContent>()
        val start = System.currentTimeMillis()
        imageFileList.forEach { imageFile ->
            val fileName = imageFile.nameWithoutExtension
            val fileExt = imageFile.extension
            // The extension check is case-sensitive, so a.PNG is skipped. Keys drop the extension,
            // so bg.png and bg.jpg collide, and whichever comes later in listing order wins.
            if (fileExt in listOf("gif", "png", "jpg")) {
                imageFileNameMap[fileName] = imageFile
            }
        }

        LogUtils.logInfo("✅处理皮肤图片列表成功，${System.currentTimeMillis() - start} ms, $skinImageFolderPath ${imageFileNameMap.size}:${imageFileList.size}")

        val context = YoungBoardApplication.requireInstance()

        // ImageDecoderDecoder decodes through Android's ImageDecoder, which lets animated GIFs
        // come back as animated drawables.
        val imageLoader = ImageLoader.Builder(context)
            .components {
                add(ImageDecoderDecoder.Factory(true))
            }
            .build()

        val time = System.currentTimeMillis()
        // limits the number of images decoded at the same time
        val semaphore = Semaphore(4)
        // Several coroutines write here at once, hence a concurrent map. It is read only after
        // awaitAll has returned.
        val deferredList = ConcurrentHashMap<String, SkinImageContent>()
        coroutineScope {
            imageFileNameMap.keys.map { imageFileName ->
                async(Dispatchers.IO) {
                    // The permit is acquired before the try, so the finally block releases only a
                    // permit that is actually held.
                    semaphore.acquire()
                    try {
                        val imageFile = imageFileNameMap[imageFileName] ?: return@async

                        try {
                            val imageBytes = imageFile.readBytes()
                            val drawable: Drawable = withContext(Dispatchers.IO) {
                                val request = ImageRequest.Builder(context)
                                    .data(imageBytes)
                                    .allowHardware(isModelAllowed)
                                    .build()
                                val result = imageLoader.execute(request)
                                if (result is SuccessResult) {
                                    result.drawable
                                } else if (result is ErrorResult) {
                                    // Errors are thrown so that the catch below logs them and
                                    // skips this one image instead of failing the whole load.
                                    throw result.throwable
                                } else {
                                    throw IllegalStateException("Unexpected result type: ${result.javaClass}")
                                }
                            }
                            deferredList[imageFileName]=SkinImageContent(drawable, imageFile.extension)
                        } catch (e: Exception) {
                            LogUtils.logInfo("IMS ❌ 加载皮肤图片失败：${imageFile}, ${e.message}")
                        }

                    } finally {
                        semaphore.release()
                    }
                }
            }.awaitAll()
        }.let {
            skinImages.putAll(deferredList)
        }

        LogUtils.logInfo("✅加载皮肤图片列表成功，${System.currentTimeMillis() - time} ms, ${skinImages.size}:${imageFileNameMap.size}")

        // A mismatch means at least one file failed to read or decode. For example, 10 files
        // listed and 9 decoded logs 9:10.
        if(skinImages.size!=imageFileNameMap.size){
            LogUtils.logInfo("IMS ❌ 解码图片列表出现内容丢失，${skinImages.size}:${imageFileNameMap.size}")
        }

        return@withContext skinImages
    }
}
