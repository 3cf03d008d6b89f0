/*
 * Wraps an optional template with isDiy and isLoading display flags.
 */
package com.yb.mobile.ui.emoji

import com.yb.mobile.repository.db.MemeGunsTemplateE

data class TemplateItem(val template : MemeGunsTemplateE?, val isDiy: Boolean, val isLoading: Boolean)
