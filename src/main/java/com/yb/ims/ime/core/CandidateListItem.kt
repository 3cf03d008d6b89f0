/*
 * One candidate entry: the text shown, its comment and extra info.
 */
package com.yb.ims.ime.core

data class CandidateListItem(
    val comment: String,
    val text: String,
    val bizInfo: String
)
