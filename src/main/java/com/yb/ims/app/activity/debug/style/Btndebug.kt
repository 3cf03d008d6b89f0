/*
 * Previews a small bordered, clickable text chip, where the order of the modifier chain decides
 * its shape and touch area.
 */
package com.yb.ims.app.activity.debug.style

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@Preview
@Composable
private fun BtndebugPreview() {
    var modifier = Modifier
        .border(1.dp, Color.LightGray, RoundedCornerShape(6.dp))
        .clip(RoundedCornerShape(6.dp))
    // clickable comes after clip, so the ripple stays inside the rounded corners, and the padding
    // added after it still counts as part of the touch target.
    modifier = modifier.clickable(
        onClick = {},
    ).padding(horizontal = 6.dp)
    Text("哈哈哈", modifier = modifier)
}
