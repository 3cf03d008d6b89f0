/*
 * Gives the lazy grid a null content type for every index.
 */
package com.yb.ims.ui.imspage.myemoticons

internal class GridItemContentType(private val items: List<String>) : (Int) -> Any? {
  override fun invoke(it: Int): Any? {
    items[it]
    return null
  }
}
