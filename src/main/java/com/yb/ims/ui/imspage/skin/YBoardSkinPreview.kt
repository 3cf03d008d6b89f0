/*
 * Shows YBoardSkinGrid in a fixed 375dp square with two sample skins that share one drawable.
 */
package com.yb.ims.ui.imspage.skin

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.yb.mobile.R

@Composable
fun YBoardSkinPreview() {
    // The list is built inside the composable because painterResource needs a composition, and
    // both entries leave name empty and differ only by id.
    val requestSkinList = listOf(
        Skin(id = "1", thumbnailPainter = painterResource(R.drawable.bg_skin)),
        Skin(id = "default", thumbnailPainter = painterResource(R.drawable.bg_skin)),
    )
    YBoardSkinGrid(
        modifier = Modifier.size(375.dp),
        skinList = requestSkinList
    )
}
