/*
 * Holds the template items for one screen state; the list starts empty.
 */
package com.yb.mobile.viewmodel

import com.yb.mobile.repository.db.MemeGunsTemplateE

data class TemplateState(
    val itemList: List<MemeGunsTemplateE> = emptyList()
)
