/*
 * Draws a centered row of arrow images for the welcome flow. The right arrow always sends the root
 * controller to rightDest, and the optional left arrow pops the root back stack.
 */
package com.yb.mobile.ui.welcome

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.yb.mobile.R
import com.yb.mobile.navigation.NavigationItem
import com.yb.mobile.navigation.NavigationUtils

@Composable
fun BottomBar(
    showLeft: Boolean = true,
    rightDest: NavigationItem,
) {

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center
    ) {
        // With showLeft false, only the right arrow is drawn and sits alone in the center. The
        // 60dp end padding is the gap between the two arrows.
        if (showLeft) {
            Image(
                painter = painterResource(R.drawable.arrow_circle_left),
                contentDescription = null,
                modifier = Modifier.padding(end = 60.dp).size(68.dp)
                    .clickable {
                        // If the root controller reference is unset or its target is gone, the
                        // safe calls make this tap do nothing.
                        NavigationUtils.rootControllerRef?.get()?.popBackStack()
                    }
            )
        }
        Image(
            painter = painterResource(R.drawable.arrow_circle_right),
            contentDescription = null,
            modifier = Modifier.size(68.dp).clickable {
                NavigationUtils.navigateRootTo(rightDest)
            }
        )
    }
}
