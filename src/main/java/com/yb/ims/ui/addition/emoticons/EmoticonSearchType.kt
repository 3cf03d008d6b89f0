/*
 * Holds the search-type constant that is passed as an emoji match type.
 */
package com.yb.ims.ui.addition.emoticons

object EmoticonSearchType {
    const val all = "all"
}
