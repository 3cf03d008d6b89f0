/*
 * Pairs a display name with a CandidateGridMode and an enter callback that does nothing unless one
 * is supplied.
 */
package com.yb.ims.ui.imspage.candidate

data class CandidateGridModeInfo(
    val name: String,
    val mode: CandidateGridMode,
    val enter: () -> Unit = {},
)
