/*
 * Declares an empty singleton; the annotation silences the same-return-value inspection.
 */
package com.yb.ims.helper.editorinfo

@Suppress("SameReturnValue")
object ExpressUsage
