/*
 * Holds one row of candidate items; only totalWidth and the list contents can change after
 * construction.
 */
package com.yb.ims.ui.imspage.candidate

import com.yb.ims.ime.core.CandidateListItem

internal data class RowItem(
    val items: MutableList<CandidateListItem> = mutableListOf(),
    var totalWidth: Int = 0,
    val startIndex: Int = 0,
) {
}
