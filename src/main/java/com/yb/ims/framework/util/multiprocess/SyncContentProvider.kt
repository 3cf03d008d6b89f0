/*
 * A content provider that holds no data: query, getType and insert return null, and delete and
 * update return 0. Its authority gives MultiProcessDataSync a content URI on which to register
 * observers and post change notifications across processes.
 */
package com.yb.ims.framework.util.multiprocess

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

internal class SyncContentProvider : ContentProvider() {
    companion object {
        /**
         * This must be assigned before any MultiProcessDataSync is created, because reading an
         * unset lateinit property throws UninitializedPropertyAccessException.
         */
        lateinit var AUTHORITY: String
    }

    override fun onCreate(): Boolean {
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return null // No querying needed
    }

    override fun getType(uri: Uri): String? {
        return null // No specific MIME type needed
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null // No insertion needed
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0 // No deletion needed
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0 // Not used
    }
}
