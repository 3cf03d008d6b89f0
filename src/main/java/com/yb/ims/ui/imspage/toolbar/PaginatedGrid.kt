/*
 * Splits a list into pages of two rows each, shows one page at a time in a horizontal pager, and
 * puts a row of tappable page dots underneath. The column count is the current layout mode's
 * screen width divided by dprWidth. The page position is held in two places that are kept in step.
 * currentPage, which dot taps set, drives an animated pager scroll, and the pager's settled page
 * is copied back into currentPage after a swipe.
 */
package com.yb.ims.ui.imspage.toolbar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.currentTheme
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.theme.helper.screenWidthDpByMode

/**
 * Sample cell: the item text in an 80 dp box, added to the modifier the grid passes in; the index
 * argument is ignored.
 */
val gridItemLambda: @Composable (String, Modifier, Int) -> Unit =
    { item, modifier, _ ->
        Box(
            modifier = modifier.size(80.dp)
        ) {
            Text(text = item)
        }
    }

@Composable
fun PageIndicator(
	totalPages: Int,
	currentPage: Int,
	onPageSelected: (Int) -> Unit
) {
	// With one page or none, the indicator emits nothing.
	if (totalPages <= 1) return

	Row(
		modifier = Modifier.padding(scaleDp(8)),
		horizontalArrangement = Arrangement.Center,
		verticalAlignment = Alignment.Top
	) {
		repeat(totalPages) { index ->
			val color = if (currentPage == index) {
				YTheme.getColor("textPrimary")  // active
			} else {
				// Inactive dots use the text color at 40% of its own alpha, so an alpha of 1.0
				// becomes 0.4.
				YTheme.getColor("text").let { it.copy(alpha = it.alpha * 0.4f) }
			}

			Box(
				modifier = Modifier
					.padding(horizontal = scaleDp(5), vertical = 0.dp)
					.size(scaleDp(6))
					.clickable {
						onPageSelected(index)
					}
					.background(
						color = color,
					)
			)
		}
	}
}


@Composable
fun <T> PaginatedGrid(
	data: List<T>,
	modifier: Modifier = Modifier,
	bgModifier: Modifier = Modifier,
	dprWidth: Int = 82,
	render: @Composable (item: T, modifier: Modifier, originalIndex: Int) -> Unit
) {
	val theme = currentTheme()
	val layoutMode by theme.useSelector { it.layoutMode }
	// Throws if screenWidthDpByMode has no entry for the current layout mode.
	val screenWidthDp = screenWidthDpByMode[layoutMode]!!
	val cols = (screenWidthDp / dprWidth).toInt()
	val rows = 2
	val maxItems = cols * rows
	// Ceiling division. A 400 dp width with dprWidth 82 gives 4 columns and 8 items per page, so
	// 50 items make 49 / 8 + 1 = 7 pages, and an empty list makes -1 / 8 + 1 = 1 page. cols must
	// be at least 1, or this divides by zero.
	val totalPages = (data.size - 1) / maxItems + 1
	var currentPage by remember { mutableStateOf(0) }
	val pageState = rememberPagerState(pageCount = { totalPages })
	// A tapped page dot turns the pager to its page.
	LaunchedEffect(currentPage) { pageState.animateScrollToPage(currentPage) }
	// Swipes keep currentPage on the page the pager settles on.
	LaunchedEffect(pageState.settledPage) { currentPage = pageState.settledPage }
	Column(
		modifier = modifier,
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.CenterHorizontally
	) {
		HorizontalPager(
			state = pageState,
			modifier = Modifier
				.weight(1f, true)
		) { pageIndex ->
			// an empty list still yields one (empty) page
			val pageItems = data.chunked(maxItems).getOrNull(pageIndex).orEmpty()

			LazyVerticalGrid(
				columns = GridCells.Fixed(cols),
				modifier = bgModifier.then(Modifier.fillMaxSize()).padding(horizontal = scaleDp(9)),
				horizontalArrangement = Arrangement.SpaceBetween,
			) {
				// index counts from 0 again on each page, and every cell gets a plain Modifier, so
				// render has to size its cells itself.
				itemsIndexed(pageItems) { index, item ->
					render(item, Modifier, index)
				}
			}
		}
		// The dots follow the pager's own currentPage, so they move during a swipe; a tap only
		// sets the variable, and the effect above does the scrolling.
		PageIndicator(
			totalPages = totalPages,
			currentPage = pageState.currentPage,
			onPageSelected = { currentPage = it }
		)
	}
}

@Composable
fun PreviewPaginatedGrid() {
	val items = (1..50).map { "Item $it" }
	PaginatedGrid(data = items) { item, modifier, _ ->
		BasicText(text = item, modifier = modifier)
	}
}
