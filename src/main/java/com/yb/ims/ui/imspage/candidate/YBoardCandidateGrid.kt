/*
 * Draws the candidate page as a fixed-height header above a CandidateGrid that fills the remaining
 * height. The header stacks CompositionView over a row of mode toggles, with a fold icon on the
 * right. The selected mode lives in remembered local state, so a tap on a toggle recomposes both
 * the highlight and the grid with the new mode. The fold icon writes imsPage = Keyboard into the
 * view model taken from LocalVm, so a provider for LocalVm must be present, the preview included.
 */
package com.yb.ims.ui.imspage.candidate

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.yb.ims.R
import com.yb.ims.core.YBoardViewModel
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.theme.helper.scaleSp
import com.yb.ims.theme.modifier.keyboardBackground
import com.yb.ims.ui.LocalVm
import com.yb.ims.ui.bar.composition.CompositionView
import com.yb.mobile.biz.navigation.imspage.YBoardImsPage
import com.yb.mobile.ui.base.noRippleClickable

/**
 * mapOf keeps insertion order, so this order sets the left-to-right order of the toggles, and only
 * modes listed here get a toggle.
 */
val modeLabels = mapOf(
    CandidateGridMode.Select to "词频",
    CandidateGridMode.Single to "单字",
)

@Preview
@Composable
fun YBoardCandidatePage() {
    // The mode starts at Select and survives recomposition, but it resets when the page leaves the
    // composition.
    var currentMode by remember {
        mutableStateOf(CandidateGridMode.Select)
    }
    val model: YBoardViewModel = LocalVm.current
    Column(
        modifier = Modifier.keyboardBackground()
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(60f.scaleDp)
        ) {
            // weight(1f) gives this column all the header width that the fold icon does not use.
            Column(Modifier.weight(1f)) {
                CompositionView()
                // The padding is applied before the background, so the rounded surface is inset 44
                // scaled dp from the start and 6 from the top and bottom.
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .padding(start = 44.scaleDp)
                        .padding(vertical = 6.scaleDp)
                        .align(Alignment.CenterHorizontally)
                        .background(YTheme.color("surface"), RoundedCornerShape(8.dp)),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    for (mode in modeLabels.keys) {
                        val checked = currentMode == mode
                        // The modifier order matters: the outer 2 dp padding sits outside the
                        // highlight, the highlight is 40 scaled dp wide, and the inner 4 dp
                        // padding insets the label inside it.
                        Box(
                            modifier = Modifier
                                .padding(2.scaleDp)
                                .fillMaxHeight()
                                .background(
                                    YTheme.color(if (checked) "primary" else "transparent"),
                                    RoundedCornerShape(6.dp)
                                )
                                .width(40.scaleDp)
                                .padding(4.scaleDp)
                                .noRippleClickable {
                                    // Writing the state triggers recomposition, so checked is
                                    // recomputed for every toggle and CandidateGrid receives the
                                    // new mode.
                                    currentMode = mode
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = modeLabels[mode]!!,
                                color = YTheme.color(if (checked) "textOnPrimary" else "text"),
                                fontSize = 12.scaleSp,
                                fontFamily = YTheme.fontFamilies["alipuhui"],
                                lineHeight = 18.scaleSp
                            )
                        }
                    }
                }
            }
            Icon(
                painter = painterResource(id = R.drawable.ic_up_fold),
                contentDescription = stringResource(R.string.fold),
                modifier = Modifier
                    .noRippleClickable {
                        model.update {
                            // copy changes only imsPage and keeps every other field of the current
                            // state.
                            it.copy(imsPage = YBoardImsPage.Keyboard)
                        }
                    }
                    .padding(start = 14.scaleDp, end = 14.scaleDp, top = 30.scaleDp, bottom = 14.scaleDp)
                    .size(16.dp)
                    .align(Alignment.CenterVertically),
                tint = YTheme.color("icon")
            )
        }
        // weight(1f) gives the grid all the height left under the 60 dp header.
        CandidateGrid(Modifier.fillMaxWidth().weight(1f), currentMode)
    }
}
