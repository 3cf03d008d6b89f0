package com.yb.ims.ui.imspage.toolbar

import androidx.compose.foundation.lazy.LazyListItemInfo

// Describes each item as "(start, end)" for debugging drag positions
internal fun Collection<LazyListItemInfo>.simpleKey() =
    joinToString { "(${it.offset}, ${it.offset + it.size})" }
