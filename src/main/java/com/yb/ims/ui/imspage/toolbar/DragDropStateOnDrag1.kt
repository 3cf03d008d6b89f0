package com.yb.ims.ui.imspage.toolbar

import androidx.compose.foundation.lazy.LazyListItemInfo

// Describes each item as "(start, end)" for debugging drag positions
internal fun Collection<LazyListItemInfo>.simpleKey() =
    joinToString { "(${it.index}, ${it.index + it.size})" }
