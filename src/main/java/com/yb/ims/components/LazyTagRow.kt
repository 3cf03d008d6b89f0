/*
 * Draws a horizontally scrolling row of small text chips, one per string in tags, and reports taps
 * through onClick. The chip whose text equals selectedTag gets the primary background and text
 * colours; all others use surface and text colours. Selection is not stored here, so the caller
 * must change selectedTag after onClick for the highlight to move.
 */
package com.yb.ims.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yb.ims.theme.YTheme
import com.yb.mobile.ui.base.noRippleClickable

@Composable
fun LazyTagRow(
    tags: List<String>,
    modifier: Modifier = Modifier,
    selectedTag: String? = null,
    onClick: (String) -> Unit = {}
) {
    LazyRow(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Matching is by string equality, so duplicate tags are highlighted together, and a null
        // selectedTag highlights none.
        items(tags) { tag ->
            Text(
                tag,
                modifier = Modifier
                    .padding(end = 8.dp)
                    .background(
                        if (selectedTag == tag) YTheme.getColor("primary") else YTheme.getColor(
                            "surface"
                        ), RoundedCornerShape(4.dp)
                    )
                    .padding(horizontal = 4.dp)
                    .noRippleClickable {
                        // The callback receives the tag text, not its index.
                        onClick.invoke(tag)
                    },
                color = if (selectedTag == tag) YTheme.getColor("textOnPrimary") else YTheme.getColor(
                    "text"
                ),
                fontSize = 12.sp
            )
        }
    }
}
