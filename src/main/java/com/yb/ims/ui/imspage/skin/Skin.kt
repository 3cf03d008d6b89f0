/*
 * Holds one selectable skin: display name, identifier and thumbnail painter.
 */
package com.yb.ims.ui.imspage.skin

import androidx.compose.ui.graphics.painter.Painter

data class Skin(val name: String = "", val id: String, val thumbnailPainter: Painter)
