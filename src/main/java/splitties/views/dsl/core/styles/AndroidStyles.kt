/*
 * Wraps an optional Context in an inline value class that defaults to null.
 */
package splitties.views.dsl.core.styles

import android.content.Context

@JvmInline
value class AndroidStyles(private val ctx: Context? = null)
