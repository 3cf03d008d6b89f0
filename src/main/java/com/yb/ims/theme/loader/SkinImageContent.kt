/*
 * Holds an optional drawable; the name parameter is accepted but not kept as a property.
 */
package com.yb.ims.theme.loader

import android.graphics.drawable.Drawable

class SkinImageContent(
    val drawable: Drawable?,
    name: String
)
