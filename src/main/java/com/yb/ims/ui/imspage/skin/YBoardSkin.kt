/*
 * Shows a skin picker page: a fixed list of three skins with thumbnails, a back bar, and a
 * paginated grid of tiles. The active skin id and the loading flag are read from the theme store
 * and turned into a selected index. That index decides which tile gets the check mark and whether
 * a tap is acted on. Choosing a tile calls theme.loadSkin with the tile's id and then switches the
 * page state back to the keyboard. The back bar also switches back to the keyboard, but leaves the
 * skin as it is.
 */
package com.yb.ims.ui.imspage.skin

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.yb.ims.R
import com.yb.ims.components.YBoardCustomBar
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.currentTheme
import com.yb.ims.theme.helper.defaultPadding
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.theme.modifier.keyboardBackground
import com.yb.ims.theme.skin.classic.classicSkinConfig
import com.yb.ims.ui.LocalVm
import com.yb.ims.ui.imspage.toolbar.PaginatedGrid
import com.yb.ims.util.compose.modifiers.PaddingFilter
import com.yb.ims.util.compose.modifiers.insetsPadding
import com.yb.mobile.biz.navigation.imspage.YBoardImsPage
import com.yb.mobile.ui.base.noRippleClickable

@Composable
fun YBoardSkin() {
    // The model is used only to switch imsPage by copying its state.
    val model = LocalVm.current
    // The order of this list sets the indices compared with selectedIndex, and each id here is the
    // key that loadSkin receives.
    val skins = listOf(
        Skin(
            id = "pink",
            thumbnailPainter = painterResource(id = R.drawable.skin_pink)
        ),
        Skin(
            id = "blue",
            thumbnailPainter = painterResource(id = R.drawable.skin_blue)
        ),
        Skin(
            id = "default",
            thumbnailPainter = painterResource(id = R.drawable.skin_default)
        ),
    )

    val theme = currentTheme()

    // Falls back to the classic skin config while no skin model is loaded
    val skinId by theme.useSelector { (it.skin.data?.config ?: classicSkinConfig).meta.id }

    // The whole skin slice is read so that its loading flag can gate selection.
    val skinState by theme.useSelector { it.skin }
    // Index is -1 while a skin is loading, and skins.size when the active id matches no entry, so
    // no tile shows as selected yet taps stay enabled.
    val selectedIndex = remember(skinId, skinState, skins) {
        // For example, an active id of "blue" gives 1, so the blue tile shows the check mark and
        // ignores taps, while an unknown id gives 3 and no tile is marked.
        if (skinState.loading) -1
        else skins.indexOfFirst { it.id == skinId }.let { if (it == -1) skins.size else it }
    }

    // The gradient runs from bgAddition at the top to bg at the bottom, and only the bottom inset
    // padding is applied.
    Column(
        modifier = Modifier
            .keyboardBackground("transparent")
            .background(
                Brush.verticalGradient(
                    0f to YTheme.getColor("bgAddition"),
                    1f to YTheme.getColor("bg")
                )
            )
            .insetsPadding(paddingValues = defaultPadding, filter = PaddingFilter.bottomOnly),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        YBoardCustomBar(onBack = {
            model.update { it.copy(imsPage = YBoardImsPage.Keyboard) }
        })

        // weight(1f) lets the grid take all the height left below the bar.
        YBoardSkinGrid(
            selectedIndex = selectedIndex,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            skinList = skins,
            onSkinChange = { skinKey ->
                theme.loadSkin(skinKey)
                model.update { it.copy(imsPage = YBoardImsPage.Keyboard) }
            }
        )
    }
}

/**
 * With the default selectedIndex of -1, every tap is ignored, so callers must pass a real index
 * for selection to work.
 */
@Composable
fun YBoardSkinGrid(
    skinList: List<Skin>,
    modifier: Modifier = Modifier,
    selectedIndex: Int = -1,
    onSkinChange: (String) -> Unit = {}
) {
    // This value is passed to PaginatedGrid as dprWidth, and the grid supplies each item's
    // modifier and index to the tile lambda.
    val itemWidth = 100
    PaginatedGrid(
        data = skinList,
        modifier = modifier
            .padding(horizontal = 18.scaleDp, vertical = 12.scaleDp)
            .background(
                YTheme.getColor("surface").copy(alpha = 0.65f),
                RoundedCornerShape(12.dp)
            ),
        dprWidth = itemWidth
    ) {item, modifier, index ->
        Box(
            modifier = modifier
            .padding(horizontal = 4.scaleDp, vertical = 8.scaleDp)
            .aspectRatio(1.5f)
            .background(
                YTheme.getColor("surface"),
                RoundedCornerShape(12.dp)
            )
            .noRippleClickable {
                // Ignores taps while selectedIndex is -1 (loading) and taps on the
                // current skin, so no load is repeated or overlapped.
                if (selectedIndex == -1 || selectedIndex == index) return@noRippleClickable
                onSkinChange(item.id)
            }
            .padding(4.dp),
            contentAlignment =  Alignment.Center
        ) {
                // The thumbnail fills the tile inside its 4.dp inner padding.
                Image(
                    painter = item.thumbnailPainter,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize()
                )
            // The mark is drawn only on the tile whose index matches, so no tile is marked at -1
            // or at skins.size.
            if (selectedIndex == index) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_round_selected),
                    contentDescription = "已选择",
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(2.dp)
                        .size(12.dp)
                        .background(YTheme.getColor("primary"), RoundedCornerShape(6.dp)),
                    tint = YTheme.getColor("textOnPrimary")
                )
            }
        }
    }
}
