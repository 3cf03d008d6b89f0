/*
 * Builds the input settings page as one full-size grey column with two groups, pinyin and
 * association, each opened by a SectionTitle header and followed by ToggleLine rows. SectionTitle
 * turns a string resource into padded header text, while each row's layout and state are handled
 * by ToggleLine.
 */
package com.yb.mobile.ui.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ContentAlpha
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.yb.mobile.R
import com.yb.mobile.ui.base.ToggleLine
import com.yb.mobile.ui.theme.Constants

@Composable
fun InputScreen() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.bg_grey)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        SectionTitle(R.string.pinyin)
        ToggleLine(R.string.input_mix, 0)
        // The divider uses the same grey as the column background, so neighbouring rows appear
        // split by a thin strip of background.
        Divider(thickness = 1.dp, color = colorResource(R.color.bg_grey))
        // This row and the shuangpin row are the only ones that pass extra boolean arguments to
        // ToggleLine.
        ToggleLine(R.string.input_fanti, 0, false)
        Divider(thickness = 1.dp, color = colorResource(R.color.bg_grey))
        ToggleLine(R.string.input_shuangpin, 0, false, false)

        SectionTitle(R.string.associate)
        ToggleLine(R.string.associate_chinese, 0)
        Divider(thickness = 1.dp, color = colorResource(R.color.bg_grey))
        ToggleLine(R.string.associate_en, 0)
        Divider(thickness = 1.dp, color = colorResource(R.color.bg_grey))
        // This is the only row whose second argument is a detail string resource instead of 0.
        ToggleLine(R.string.associate_ai, R.string.associate_ai_detail)
    }
}

/**
 * Takes a string resource id rather than literal text and resolves it with stringResource.
 */
@Composable
fun SectionTitle(
    title: Int
) {
    Text(
        text = stringResource(title),
        modifier = Modifier
            .padding(horizontal = Constants.horizontalPadding, vertical = Constants.verticalPadding)
            .alpha(ContentAlpha.high)
    )
}
