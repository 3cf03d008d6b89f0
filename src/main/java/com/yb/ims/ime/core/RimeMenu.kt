package com.yb.ims.ime.core

/**
 * One page of candidates; pageNo counts from 0.
 */
data class RimeMenu(
    val candidates: Array<CandidateListItem> = arrayOf(),
    val numCandidates: Int = 0,
    val pageNo: Int = 0,
    val highlightedCandidateIndex: Int = 0,
)
