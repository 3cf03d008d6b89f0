/*
 * Shows a small tinted icon beside a candidate word, chosen from its bizInfo tag, and draws
 * nothing when the tag is blank or unrecognised. Each tag maps to a pair of drawables. The current
 * theme's dark flag then picks index 1 for dark themes and index 0 otherwise.
 */
package com.yb.ims.ui.bar.candidate

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import coil.compose.AsyncImage
import com.alipay.bifrost.BifrostModifiers
import com.yb.ims.R
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.currentTheme
import com.yb.ims.theme.helper.scaleDp
import com.yb.mobile.utils.ImageUtils

@Composable
fun CandidateIconView(bizInfo: String, modifier: Modifier = Modifier) {
    if (bizInfo.isBlank()) {
        return
    }
    val icons = when {
        // These are substring matches, so tags such as "askAI/stock" or "askAI/jingqu/x" land
        // here, and the pair repeats one drawable so both themes show the same icon.
        bizInfo.contains("askAI") || bizInfo.contains("jingqu") ->
            listOf(
                com.yb.mobile.R.drawable.ic_ai_chat,
                com.yb.mobile.R.drawable.ic_ai_chat
            )

        // 表情
        bizInfo == "searchByEmoticon" -> listOf(
            R.drawable.ic_candidate_emoticon,
            R.drawable.ic_candidate_emoticon_dark
        )

        else -> return // 其他业务暂时不处理
    }

    // 深色主题取第二个图标
    val res = icons[if (currentTheme().useSelector { it.isDarkTheme }.value) 1 else 0]
    // The tint replaces the drawable's own colours with the theme's "icon" colour, and the icon is
    // sized 20 with a small end gap.
    AsyncImage(
        model = res,
        imageLoader = ImageUtils.imageLoader,
        modifier = BifrostModifiers.size(20, Modifier.padding(end = scaleDp(2))),
        colorFilter = ColorFilter.tint(YTheme.getColor("icon")),
        contentDescription = null
    )
}
