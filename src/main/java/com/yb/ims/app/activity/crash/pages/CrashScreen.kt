/*
 * Draws the static crash page: a full-screen gradient column, centred both ways, holding an error
 * image and two lines of text with 16 dp gaps. It takes no parameters and shows nothing of the
 * caught error.
 */
package com.yb.ims.app.activity.crash.pages

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp
import com.yb.mobile.R
import com.yb.mobile.components.RImage
import com.yb.mobile.ui.theme.constants.C
import com.yb.mobile.ui.theme.constants.T

@Composable
internal fun CrashScreen() {
    Column(
        Modifier.fillMaxSize()
            .background(Brush.verticalGradient(*C.backgroundGradientStops))
            .padding(16.dp),
        Arrangement.Center,
        Alignment.CenterHorizontally
    ) {
        // A null content description gives the image no text for accessibility services.
        RImage(R.drawable.sheep_error, null)
        Spacer(Modifier.height(16.dp))
        Text("小羊崩溃了", style = T.headlineLarge)
        Spacer(Modifier.height(16.dp))
        Text("页面出现问题，请稍后再试", style = T.mutedCaption)
    }
}

@Composable
private fun Preview() {
    CrashScreen()
}
