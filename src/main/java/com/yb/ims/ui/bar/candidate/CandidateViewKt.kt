/*
 * Builds the keyboard's candidate bar from state read through LocalVm selectors. YBoardCandidate
 * shows either the menu candidates or the fixed symbols list in a horizontally scrolling row,
 * followed by an optional trailing icon. The first candidate's width is recorded on layout and
 * read by the local focus function, which sets the scroll offset. Focus runs whenever the
 * candidate array changes and whenever a symbol is pressed. The trailing icon either clears the
 * composition through YIMS or switches the page to the candidate grid through model.update.
 */
package com.yb.ims.ui.bar.candidate

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.yb.ims.R
import com.yb.ims.core.YIMS
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.helper.LayoutModeInfo
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.ui.LocalVm
import com.yb.ims.ui.keyboard.KeyboardType
import com.yb.mobile.biz.navigation.imspage.YBoardImsPage
import com.yb.mobile.ui.base.noRippleClickable
import kotlinx.coroutines.launch

@Composable
fun YBoardCandidate(modifier: Modifier = Modifier) {
    val model = LocalVm.current
    // A missing menu yields an empty array, so the row renders no candidates instead of failing.
    val candidates = model.useSelector { it.imeContext.menu?.candidates ?: arrayOf() }
    val kbdProps = model.useSelector { it.resolveKeyboardProps }
    // -1 matches no index from forEachIndexed, so nothing is highlighted when there is no menu.
    val highlightIndex = model.useSelector {
        it.imeContext.menu?.highlightedCandidateIndex ?: -1
    }
    val isPredicting = model.useSelector { it.imeStatus.isPredicting() }
    // Num26 is treated like Symbol: both show the symbols list and hide every trailing icon.
    val isSymbol =
        kbdProps.value.type == KeyboardType.Symbol || kbdProps.value.type == KeyboardType.Num26;

    val coroutineScope = rememberCoroutineScope()
    val lazyScrollState = rememberScrollState();
    val density = LocalDensity.current;
    // Converts the scaled design width minus 44 into pixels so it can be compared with
    // firstItemWidth, which is also in pixels.
    val containerWidth =
        (LayoutModeInfo.current.keyboardDesignWidth - 44).scaleDp.value * density.density;
    // Pixel width of candidate 0; it starts at 0, so before any layout the focus offset is 0.
    var firstItemWidth by remember { mutableStateOf(0) }

    // Scrolls past the part of the first candidate that is wider than the container
    val focus = fun() {
        // With no candidates on a normal keyboard there is nothing to scroll, so focus returns
        // without launching.
        if (candidates.value.isEmpty() && !isSymbol) {
            return;
        }
        var offset: Int = 0;
        // Example: a 500 px first item in a 400 px container gives offset 100; a first item that
        // fits leaves offset 0, the start of the row.
        if (firstItemWidth > containerWidth) {
            offset = (firstItemWidth - containerWidth).toInt()
        }
        // scrollTo suspends, so it runs in the composition's coroutine scope.
        coroutineScope.launch {
            lazyScrollState.scrollTo(offset)
        };
    }

    @Suppress("NAME_SHADOWING")
    Row(
        modifier = modifier
            .height(40.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top

    ) {
        // Keyed on the candidate array, so the effect runs again each time a new array arrives,
        // and the previous run is cancelled.
        LaunchedEffect(candidates.value) {
            focus();
        };
        Row(
            modifier = Modifier
                .weight(1f, true)
                .fillMaxHeight()
                .horizontalScroll(lazyScrollState),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (!isSymbol) {
                candidates.value.forEachIndexed { index, candidate ->
                    CandidateItemView(
                        candidateItem = candidate,
                        modifier = Modifier
                            .padding(horizontal = 5.scaleDp)
                            .onGloballyPositioned {
                                // Only the first item's width is stored; layout callbacks from
                                // later items leave it unchanged.
                                if (index == 0) {
                                    firstItemWidth = it.size.width
                                }
                            },
                        index = index,
                        isHighlighted = index == highlightIndex.value
                    )
                }
            } else {
                // Symbol items carry no index or highlight, and pressing one only runs focus
                // again.
                symbols.forEach {
                    FakeCandidateItemView(
                        text = it,
                        modifier = Modifier
                            .padding(horizontal = 5.scaleDp),
                        onCandidatePressed = { focus() }
                    )
                }
            }
        }
        if (!isSymbol) {
            // While predicting, the trailing icon clears the composition; otherwise the fold icon
            // may appear instead.
            if (isPredicting.value) {
                Icon(
                    painter = painterResource(R.drawable.ic_close),
                    contentDescription = "清空联想候选词",
                    modifier = Modifier
                        .noRippleClickable(
                            onClick = {
                                YIMS.instance?.clearComposition()
                            }
                        )
                        .padding(horizontal = 14.dp)
                        .size(16.dp)
                        .align(Alignment.CenterVertically),
                    tint = YTheme.getColor("icon"),
                )
            } else {
                // The fold icon appears only with five or more candidates; with fewer, the row
                // ends without an icon.
                if (candidates.value.size >= 5) {
                    Icon(
                        painter = painterResource(R.drawable.ic_down_fold),
                        contentDescription = "更多候选词",
                        modifier = Modifier
                            .noRippleClickable(
                                onClick = {
                                    model.update {
                                        // Opens the candidate grid by copying the state with a new
                                        // imsPage, leaving the other fields as they were.
                                        it.copy(imsPage = YBoardImsPage.CandidateGrid)
                                    }
                                }
                            )
                            .padding(horizontal = 14.dp)
                            .size(16.dp)
                            .align(Alignment.CenterVertically),
                        tint = YTheme.getColor("icon"),
                    )
                }

            }
        }
    }
}

// Shown in place of candidates on the symbol and number keyboards
val symbols = listOf(
    "%",
    "&",
    "+",
    "……",
    "《",
    "》",
    "「",
    "」",
    "·",
    "_",
    "=",
    "*",
    "×",
    "÷",
    "『",
    "』",
    "【",
    "】",
    "\\"
)
