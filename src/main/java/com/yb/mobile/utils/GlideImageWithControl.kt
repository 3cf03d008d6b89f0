/*
 * Hosts an ImageView inside Compose and loads images into it with Glide. The factory sets scaling
 * and the description once, and the update block starts a new Glide request each time it runs. A
 * listener on that request sets GIF looping and hooks up the end callback. It returns false, so
 * Glide still puts the drawable into the view.
 */
package com.yb.mobile.utils

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.viewinterop.AndroidView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Shows src (a drawable id, url or file) through Glide. A GIF plays loopCount times (-1: forever)
 * and onLoadEnd runs when it has played them; a still image calls onLoadEnd once it is shown.
 */
@Composable
fun GlideImageWithControl(
    src: Any?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
    loopCount: Int = -1,
    onLoadEnd: () -> Unit = {},
) {
    // The listener reads onLoadEnd through this state, so the callback passed on the latest
    // recomposition is the one invoked.
    val currentOnLoadEnd = rememberUpdatedState(onLoadEnd)
    AndroidView(
        factory = { context ->
            ImageView(context).apply {
                // Only Crop maps to CENTER_CROP; every other ContentScale, FillBounds included,
                // becomes FIT_CENTER.
                scaleType = if (contentScale == ContentScale.Crop) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_CENTER
                adjustViewBounds = contentScale == ContentScale.FillWidth
                this.contentDescription = contentDescription
            }
        },
        modifier = modifier,
        update = { view ->
            Glide.with(view).load(src).listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean = false

                override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    if (resource is GifDrawable) {
                        // A zero or negative loopCount plays forever, so 3 plays three times and 0
                        // loops endlessly.
                        resource.setLoopCount(if (loopCount > 0) loopCount else GifDrawable.LOOP_FOREVER)
                        resource.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                            override fun onAnimationEnd(drawable: Drawable?) {
                                currentOnLoadEnd.value()
                            }
                        })
                    } else {
                        // Posting runs the callback on a later main-thread turn, after Glide has
                        // handed the drawable to the view.
                        view.post { currentOnLoadEnd.value() }
                    }
                    return false
                }
            }).into(view)
        }
    )
}
