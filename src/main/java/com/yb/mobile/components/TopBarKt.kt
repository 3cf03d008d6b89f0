/*
 * Declares a top bar composable with a title that is white by default and an onBack callback that
 * may be null; the default back icon is a 24 dp drawable image described as "Back", and extra
 * actions go in a RowScope slot.
 */
package com.yb.mobile.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.yb.mobile.R

@Composable
fun TopBar(
    title: String,
    modifier: Modifier = Modifier,
    titleColor: Color = Color.White,
    onBack: (() -> Unit)? = null,
    backIcon: @Composable () -> Unit = {
        Image(painter = painterResource(id= R.drawable.ic_arrow_topleft), contentDescription = "Back", modifier = Modifier.size(24.dp))
    },
    actions: @Composable RowScope.() -> Unit = {}
) {
}
