/*
 * Keeps one shared composable lambda that draws PrivacyView.
 */
package com.yb.ims.ui.imspage

import androidx.compose.runtime.Composable

internal object ComposableSingletonsPrivacyViewKt {

    val privacyViewLambda: @Composable () -> Unit = {
        PrivacyView()
    }

}
