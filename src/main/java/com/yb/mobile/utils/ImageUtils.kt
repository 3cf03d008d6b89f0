/*
 * Provides one shared Coil image loader that decodes images, including animated ones, through the
 * platform ImageDecoder. It is built from AppManager.application, so onAppCreate must run before
 * its first use.
 */
package com.yb.mobile.utils

import coil.ComponentRegistry
import coil.ImageLoader
import coil.decode.ImageDecoderDecoder

class ImageUtils {
    companion object {
        val imageLoader = ImageLoader.Builder(AppManager.application).let {
            it.components(
                ComponentRegistry.Builder().add(
                    ImageDecoderDecoder.Factory(enforceMinimumFrameDelay = true)
                ).build()
            ).build()
        }
    }
}
