/*
 * Registers DeviceImages for the media authority, grants image read permission, and launches
 * YImagePickerActivity for a result with the DOUBLE scene and at most two assets. It picks one
 * image by its content description, presses done, and decodes the returned JSON list of AssetInfo
 * to check that only that image's id and MIME type come back.
 */
package com.yb.mobile.activity

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.caldevo.picker.model.AssetInfo
import com.caldevo.picker.model.ImagePickerScene
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The image picker lists the device's images (MediaStore) and returns the picked ones to its caller. */
@RunWith(RobolectricTestRunner::class)
class YImagePickerActivityTest {
    @get:Rule val compose = createEmptyComposeRule()

    /** The device's media store, holding two images (Robolectric has none). */
    class DeviceImages : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            MatrixCursor(projection).apply { addRow(arrayOf<Any>(11L, "image/png", 64, 48, 900L)); addRow(arrayOf<Any>(12L, "image/gif", 8, 8, 50L)) }
        override fun getType(uri: Uri) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun pickedImagesGoBackToTheCaller() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        Robolectric.setupContentProvider(DeviceImages::class.java, "media")
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val intent = Intent(app, YImagePickerActivity::class.java)
            .putExtra(YImagePickerActivity.KEY_SCENE, ImagePickerScene.DOUBLE.ordinal)
            .putExtra(YImagePickerActivity.KEY_MAX_ASSET_NUMBER, 2)
        ActivityScenario.launchActivityForResult<YImagePickerActivity>(intent).use { scenario ->
            compose.onNodeWithContentDescription("content://media/external/images/media/12").performSemanticsAction(SemanticsActions.OnClick)
            // The label counts picks against the maximum of two passed in the intent.
            compose.onNodeWithText("Done 1/2").performSemanticsAction(SemanticsActions.OnClick)
            assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
            val picked = Json.decodeFromString<List<AssetInfo>>(scenario.result.resultData.getStringExtra(YImagePickerActivity.KEY_ASSET_LIST)!!)
            assertEquals(listOf(12L to "image/gif"), picked.map { it.id to it.mimeType })
        }
    }
}
