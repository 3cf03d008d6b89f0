/*
 * Identifies a message author by id, with two predefined authors.
 */
package com.yb.mobile.data

// Define some authors.
data class Author(val id: String) {
    companion object {
        val userAuthor = Author("12345")
        val defaultAuthor = Author("67890")
    }
}
