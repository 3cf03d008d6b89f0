/*
 * Holds only a version constant for high-level tokens, set to 0.
 */
package com.yb.ims.theme.tokens

object HighLevelTokens {
  val version = 0
}
