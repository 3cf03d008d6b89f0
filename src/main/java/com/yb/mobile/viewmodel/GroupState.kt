/*
 * Immutable list state for template groups.
 */
package com.yb.mobile.viewmodel

import com.yb.mobile.repository.db.TemplateGroup

data class GroupState(
    val itemList: List<TemplateGroup> = emptyList()
)
