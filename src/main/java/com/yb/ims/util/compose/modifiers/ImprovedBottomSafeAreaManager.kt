/*
 * Declares a class with no members or behavior.
 */
package com.yb.ims.util.compose.modifiers

class ImprovedBottomSafeAreaManager
