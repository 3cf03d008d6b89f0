/*
 * Declares InternalSkinConfig, an internal class with no body or members.
 */
package com.yb.ims.theme.skin

internal class InternalSkinConfig
