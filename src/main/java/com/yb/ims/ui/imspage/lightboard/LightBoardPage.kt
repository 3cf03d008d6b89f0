/*
 * Shows a keyboard panel of kaomoji-style categories: a back bar, a horizontal pager of grids, and
 * a bottom navigation strip. rememberCategoryList returns a recent-items list and the list of
 * category pages. The pager and the navigation strip are given the same PagerState. Picking an
 * item records it as recent, commits it to the editor, and switches the view model back to the
 * keyboard page.
 */
package com.yb.ims.ui.imspage.lightboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import com.yb.ims.components.YBoardCustomBar
import com.yb.ims.components.navigate.IconTextNavItem
import com.yb.ims.components.navigate.IconTextNavigate
import com.yb.ims.core.YIMS
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.modifier.keyboardBackground
import com.yb.ims.ui.LocalVm
import com.yb.ims.ui.imspage.kaomoji.KaomojiGridView
import com.yb.ims.ui.imspage.kaomoji.rememberCategoryList
import com.yb.ims.ui.imspage.lightboard.titleCategories
import com.yb.mobile.biz.navigation.imspage.YBoardImsPage
import com.yb.mobile.utils.compose.hooks.ListPreferenceOptions
import kotlinx.coroutines.launch

@Composable
fun LightBoardPage() {
  val context = LocalContext.current
  val scope = rememberCoroutineScope()
  // The recent list is stored under the key "LatestLightBoard" and limited by maxSize to 16
  // entries.
  val (latestList, myList) = rememberCategoryList(titleCategories, "LatestLightBoard", ListPreferenceOptions(maxSize = 16))

  // The page count lambda reads myList.size, so the pager always has one page per category.
  val pagerState = rememberPagerState(initialPage = 0) { myList.size }

  // Each category title becomes a nav label with no icon.
  val itemList by rememberUpdatedState(myList.map {
    IconTextNavItem(it.title, null)
  })
  val model = LocalVm.current

  val mod = Modifier
    .keyboardBackground()
    .background(
      Brush.verticalGradient(0f to YTheme.getColor("bgAddition"), 1f to YTheme.getColor("bg"))
    )

  Box(mod, contentAlignment = Alignment.Center) {
    Column(
      Modifier.fillMaxSize(),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      // The back action copies the view model state with imsPage set to Keyboard.
      YBoardCustomBar({
        model.update {
          it.copy(imsPage = YBoardImsPage.Keyboard)
        }
      })

      HorizontalPager(modifier = Modifier.weight(1f).fillMaxHeight(), state = pagerState) { index ->
        val category = myList[index]
        KaomojiGridView(category, Modifier.fillMaxSize(), onEmptyLatest = {
          scope.launch {
            // When a grid reports that its recent list is empty, the pager jumps to index 1.
            // scrollToPage is a suspend call, so it runs in the remembered scope.
            pagerState.scrollToPage(1)
          }
        }) {
          latestList.addValue(it)
          // The item is added to the recent list first. commitText is skipped when YIMS.instance
          // or its editorInstance is null.
          YIMS.instance?.editorInstance?.commitText(it, true, true)

          model.update {
            it.copy(imsPage = YBoardImsPage.Keyboard)
          }
        }
      }

      IconTextNavigate(navItems = itemList, pagerState = pagerState, onItemSelected = {
        val ordinalNum = itemList.indexOf(it)
        scope.launch {
          // The target page is the index of the selected item, found by indexOf in itemList.
          pagerState.scrollToPage(ordinalNum)
        }
      })
    }
  }

}
