/*
 * Builds the templates tab: a page header with an event banner button, a scrolling list that
 * starts with an entry section of web-based editing tools and continues with a template grid, and
 * the event banner popup. TemplateGridScreen reads group and template lists from a view model
 * scoped to the hosting activity. It turns the templates into cell items (loading placeholders
 * while the list is empty, plus one trailing DIY cell), splits them into rows sized to the screen
 * width, and hands each row to GridRow. Every clickable entry point first calls
 * requireLoginWithDefaults with request code 2 and only then opens a web page through H5Utils;
 * most also record a tracking event. AnchorSelector wraps GroupNameTab by translating between
 * category names and tab indices.
 */
package com.yb.mobile.ui.emoji

import android.annotation.SuppressLint
import androidx.activity.ComponentActivity
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import com.yb.ims.utils.LogUtils
import com.yb.mobile.R
import com.yb.mobile.components.RImage
import com.yb.mobile.components.banner.BannerButton
import com.yb.mobile.components.banner.HomeEventBannerPopup
import com.yb.mobile.navigation.NavigationItem
import com.yb.mobile.service.config.YConfig
import com.yb.mobile.store.login.requireLoginWithDefaults
import com.yb.mobile.ui.base.noRippleClickable
import com.yb.mobile.ui.chat.PageHeader
import com.yb.mobile.ui.theme.constants.C
import com.yb.mobile.utils.H5Utils
import com.yb.mobile.utils.ImageUtils
import com.yb.mobile.utils.spm.TrackUtils
import com.yb.mobile.utils.spm.usePageAppear
import com.yb.mobile.viewmodel.MobileViewModel
import kotlin.math.max

/**
 * Entry section: a wide banner drawn at a 347:100 width-to-height ratio, then a row of four
 * equal-width feature tiles. Tapping the banner or one of the first three tiles opens its page and
 * records its event only when the login check returns true; otherwise the tap does nothing
 * further. The fourth tile is shown disabled and has no click handler.
 */
@Preview
@Composable
fun DescSection() {
    // The context is read here because the click lambdas below run outside composition, where
    // LocalContext cannot be read.
    val context= LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 14.dp)
            .padding(top = 8.dp, bottom = 13.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The clip comes first so the rounded corners cut the image, and aspectRatio lets the
        // width alone set the height: 332dp wide gives about 95.7dp tall.
        Image(
            painter = painterResource(id = R.drawable.ic_emoji_banner_bg),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp))
                .aspectRatio(347f/100f)
                .noRippleClickable {
                    if (requireLoginWithDefaults(context, reqCode = 2)) {
                        H5Utils.navigateToH5("/mid-edit-emoji")
                        TrackUtils.trackEvent(arrayOf("app_emoji_edit_ai_edit"))
                    }
                }
        )

        // Each tile gets weight 1f, so the four share what is left of the row after the three 10dp
        // gaps and the 1dp side insets.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 1.dp, top = 8.dp,end=1.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            FeatureItem(R.drawable.ic_emoji_redraw, "图像重绘", modifier = Modifier
                .weight(1f)
                .noRippleClickable{
                    if (requireLoginWithDefaults(context, reqCode = 2)) {
                        H5Utils.navigateToH5("/ai-redraw")
                        TrackUtils.trackEvent(arrayOf("app_emoji_edit_ai_redraw"))
                    }
                })
            FeatureItem(R.drawable.ic_emoji_ai_text, "图像配梗", modifier = Modifier
                .weight(1f)
                .noRippleClickable{
                    if (requireLoginWithDefaults(context, reqCode = 2)) {
                        // This tile and the next open the same page path and differ only in the
                        // type query passed as param.
                        H5Utils.navigateToH5("/edit-emoji", param = "?type=ai_text")
                        TrackUtils.trackEvent(arrayOf("app_emoji_edit_ai_text"))
                    }
                })
            FeatureItem(R.drawable.ic_emoji_sticker, "图像贴纸",modifier = Modifier
                .weight(1f)
                .noRippleClickable{
                    if (requireLoginWithDefaults(context, reqCode = 2)) {
                        H5Utils.navigateToH5("/edit-emoji", param = "?type=sticker")
                        TrackUtils.trackEvent(arrayOf("app_emoji_edit_sticker"))
                    }
                })
            // Passing true for isDisabled switches to the dimmed label color and adds the badge,
            // and no click modifier is attached, so this tile never reacts to taps.
            FeatureItem(R.drawable.ic_emoji_ai_generate, "AI生图", true, Modifier.weight(1f))
        }
    }
}

/**
 * Tile drawn as a rounded 66dp box with the icon pinned top center and the label bottom center;
 * the 9dp bottom padding lifts the label off the edge. The caller's modifier is applied first, so
 * its weight and click handler wrap the whole tile.
 */
@Composable
fun FeatureItem(
    @DrawableRes iconRes: Int,
    label: String,
    isDisabled: Boolean = false,
    modifier: Modifier = Modifier
) {
    val iconModifier = if (isDisabled) {
        Modifier
    } else {
        Modifier
    }

    val textColor = if (isDisabled) {
        Color(0xFF757880)
    } else {
        Color(0xFFDEDFE1)
    }

    Box(
        modifier = modifier
            .clip(RoundedCornerShape(6.dp))
            .size(66.dp)
            .background(Color(0xFF222536), shape = RoundedCornerShape(6.dp))
            .padding(bottom = 9.dp)
    ) {
        RImage(
            imageResId = iconRes,
            modifier = iconModifier.clip(RoundedCornerShape(6.dp)).align(Alignment.TopCenter),
        )

        Text(
            text = label,
            color = textColor,
            fontSize = 12.sp,
            modifier = Modifier.align(Alignment.BottomCenter)
        )

        // The badge is drawn last in the Box, so it sits above the icon wherever they overlap in
        // the top-end corner.
        if (isDisabled) {
            Text(
                text = "敬请期待",
                color = Color(0xFF646873),
                fontSize = 8.sp,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .background(Color(0xFF303544), shape = RoundedCornerShape(2.dp))
                    .padding(horizontal = 2.dp, vertical = 1.dp)
            )
        }
    }
}

/**
 * The view model is requested with the activity as owner, so other composables in that activity
 * that do the same share this instance and its states. Collecting both states means a change to
 * either list recomposes the grid.
 */
@Composable
fun TemplateGridScreen(viewModel: MobileViewModel = viewModel(LocalContext.current as ComponentActivity)) {
    val groupState by viewModel.groupState.collectAsState()
    val templateState by viewModel.templateState.collectAsState()

    // Groups are sorted by offset because the row lookup below takes the last group whose offset
    // does not pass a row's first item.
    val groups = groupState.itemList.sortedBy { it.offset }
    val templates = templateState.itemList

    // As many 150dp columns as fit the screen width, at least one
    val columns = max(1,( (LocalConfiguration.current.screenWidthDp - 2 * 14) / 150))

    // Rebuilt only when templates changes. With a 411dp screen, columns is (411 − 28) / 150 = 2,
    // so an empty list yields 6 loading placeholders; a DIY item is always appended, giving 7
    // items.
    val items = remember(templates) {
        val list = if (templates.isEmpty()) List(columns * 3) { TemplateItem(template = null, isDiy = false, isLoading = true) }
        else templates.map { TemplateItem(template = it, isDiy = false, isLoading = false) }
        list + TemplateItem(template = null, isDiy = true, isLoading = false)
    }
    // chunked keeps order and leaves only the final row short: 7 items in 2 columns give rows of
    // 2, 2, 2 and 1.
    val rows = remember(items, columns) { items.chunked(columns) }

    /* ---------- 构建 item→group 映射 ---------- */
    val rowCategoryList = remember(rows, templates, groups) {
        // Each row takes the name of the last group whose offset is at most its first item index r
        // * columns, or an empty string when none starts that early. Groups at offsets 0 "A" and 4
        // "B" with 2 columns map rows starting at items 0, 2 and 4 to A, A, B.
        rows.mapIndexed { r, row ->
            groups.lastOrNull() { it.offset <= r * columns }?.name ?: ""
        }
    }
    val nameIdx = groups.associate { g ->
        g.name to (rowCategoryList.indexOf(g.name).takeIf { it >= 0 } ?: 0)
    }

    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()

    val currentCategory by remember {
        derivedStateOf {
            val idx = (listState.firstVisibleItemIndex - 1)
                .let { if (it < 0) 0 else it }
            rowCategoryList.getOrNull(idx) ?: ""
        }
    }

    // The header is list index 0, so grid row r sits at list index r + 1.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = listState,
    ) {
        item {
            DescSection()
        }
        // Each lazy item is a whole grid row, so the cells of a row always scroll in and out
        // together.
        itemsIndexed(rows) { _, row ->
            GridRow(items = row, columns = columns)
        }
        // 底部留白
        item {
            Spacer(modifier = Modifier.height(20.dp))
        }
    }
}

/**
 * Tab page: reports page appearance for NavigationItem.Templates, logs defTab, then stacks the
 * header, the template grid and the event banner popup in a full-size column.
 */
@SuppressLint("RememberReturnType")
@Composable
fun TemplatesScreen(defTab: Int? = 0) {
    usePageAppear(NavigationItem.Templates)
    LogUtils.e("TemplatesScreen index $defTab")
    // The banner config is read from YConfig once when this screen enters composition, and that
    // same value feeds both the header button and the popup.
    val bannerConfig= remember { YConfig.HomeEventBanner.get() }
    Column(modifier = Modifier.fillMaxSize() ) {
        PageHeader(showBack = false, titleContent = {}, rightContent = {
            BannerButton(bannerConfig,Modifier.padding(end = 14.dp))
        })
        TemplateGridScreen()
        HomeEventBannerPopup(bannerConfig)
    }
}

/**
 * The selected name becomes its index, falling back to 0 when it is not in categories, and an
 * index from the tab callback is mapped back to its name. The tab row and a 1dp black divider are
 * emitted as two siblings, so the caller's layout stacks them.
 */
@Composable
fun AnchorSelector(
    categories: List<String>,
    selectedCategory: String,
    onCategorySelected: (String) -> Unit,
) {
    val selIdx = categories.indexOf(selectedCategory).let { if (it < 0) 0 else it }
    GroupNameTab(selectedItemIndex = selIdx, items = categories, modifier = Modifier.fillMaxWidth(), tabWidth = 90.dp) { index ->
        onCategorySelected(categories[index])
    }
    Divider(
        color = Color.Black,
        thickness = 1.dp
    )
}

/**
 * One grid row with each item in an equal-weight cell. The DIY cover and the loading placeholder
 * both use the ratio 0.7714932, so a cell 150dp wide is about 194dp tall.
 */
@Composable
fun GridRow(
    items: List<TemplateItem>,
    columns: Int,
) {
    val context= LocalContext.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp, vertical = 5.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        for (item in items) {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .padding(4.dp)
            ) {
                val temp = item.template
                // A non-null template takes precedence over isDiy; only a template-less item
                // reaches the DIY check, and anything left becomes a placeholder.
                if (temp != null) {
                    TemplateCell(item = temp)
                } else  if (item.isDiy) {
                    // The drawable is loaded through the shared ImageUtils.imageLoader and cropped
                    // to fill the ratio box.
                    AsyncImage(
                        model = R.drawable.cover_diy,
                        contentDescription = null,
                        imageLoader = ImageUtils.imageLoader,
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(0.7714932f)
                            .noRippleClickable{
                                // Unlike the entry section's tiles, this tap records no tracking
                                // event.
                                if (requireLoginWithDefaults(context, reqCode = 2)) {
                                    H5Utils.navigateToH5("/diy-template")
                                }
                            },
                        contentScale = ContentScale.Crop
                    )
                } else {
                    // Clipping before the background rounds the rectangular fill to 10dp corners.
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(10.dp))
                            .background(C.emeraldGreen,RectangleShape)
                            .aspectRatio(0.7714932f)
                    )
                }
            }
        }

        // Fill the unused slots of a short last row
        repeat(columns - items.size) {
            // Each spacer has weight 1f like a real cell, so a short last row keeps the same cell
            // width as full rows; chunked never yields more than columns items, so the count is
            // never negative.
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}
