/*
 * Builds the privacy settings screen: a full-size grey column, padded top and bottom by
 * Constants.verticalPadding, holding a single ToggleLine for personal recommendations.
 */
package com.yb.mobile.ui.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource

import com.yb.mobile.R
import com.yb.mobile.ui.base.ToggleLine
import com.yb.mobile.ui.theme.Constants

@Composable
fun PrivacyScreen() {
    // Unlike the keyboard screen, children align to the start edge instead of the centre.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(
                color = colorResource(R.color.bg_grey),
                shape = RectangleShape
            )
            .padding(top = Constants.verticalPadding, bottom = Constants.verticalPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only title and detail are passed, so this screen holds no toggle state and supplies no
        // change handler.
        ToggleLine(
            title = R.string.personal_recommend,
            detail = R.string.personal_recommend_detail
        )
    }
}
