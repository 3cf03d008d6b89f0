/*
 * Hosts a Compose asset picker behind the image read permission, which is READ_MEDIA_IMAGES from
 * Android 13 (API 33) and READ_EXTERNAL_STORAGE before that. Once it is granted, the picker config
 * is built from intent extras named by the companion keys. Submitting returns RESULT_OK with the
 * chosen assets as one JSON array string, and closing returns RESULT_CANCELED. While the
 * permission is missing, the request goes through the handler, and the activity cancels and
 * finishes when its callback receives a non-empty list.
 */
@file:OptIn(com.google.accompanist.permissions.ExperimentalPermissionsApi::class)

package com.yb.mobile.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.caldevo.picker.model.AssetPickerConfig
import com.caldevo.picker.model.ImagePickerScene
import com.caldevo.picker.model.RequestType
import com.caldevo.picker.view.AssetPicker
import com.yb.mobile.utils.permission.PermissionReceiver
import com.yb.mobile.utils.permission.YPermissionHandler
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Image picker screen; the chosen assets are returned as a JSON array in the "assetList" extra.
 */
class YImagePickerActivity : ComponentActivity(), PermissionReceiver {

    /**
     * Required by PermissionReceiver; the permission request in the non-granted branch of the
     * content goes through it.
     */
    override val handler = YPermissionHandler(this)

    /**
     * Extra keys for callers: KEY_SCENE holds an index into ImagePickerScene.entries, and
     * KEY_ASSET_LIST names the result extra read back by the launching screen.
     */
    companion object {
        const val KEY_SCENE = "scene"
        const val KEY_MAX_ASSET_NUMBER = "maxAssetNumber"
        const val KEY_MIN_ASSET_NUMBER = "minAssetNumber"
        const val KEY_DISABLE_ANIM_IMAGE = "disableAnimImage"
        const val KEY_ASSET_LIST = "assetList"
    }

    @SuppressLint("UnsafeOptInUsageError")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The list holds exactly one permission, chosen by API level.
        val necessaryPermissionList = listOf(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Manifest.permission.READ_MEDIA_IMAGES
            } else {
                Manifest.permission.READ_EXTERNAL_STORAGE
            },
        )
        // The decor background and status bar get the same dark color, so the area around the
        // picker matches.
        with(window) {
            decorView.setBackgroundColor(Color(0xFF202430).toArgb())
            statusBarColor = Color(0xFF202430).toArgb()
        }
        setContent {
            // Accompanist rechecks this state when the activity resumes, so after a grant from the
            // system dialog the next composition shows the picker.
            val permissions = rememberMultiplePermissionsState(necessaryPermissionList)
            if (permissions.allPermissionsGranted) {
                // With no extras, scene index 0, maximum 1 and minimum 1 are used, and animated
                // images stay allowed.
                val sceneIndex = intent.getIntExtra(KEY_SCENE, 0)
                val maxAssetNumber = intent.getIntExtra(KEY_MAX_ASSET_NUMBER, 1)
                val minAssetNumber = intent.getIntExtra(KEY_MIN_ASSET_NUMBER, 1)
                val disableAnimImage = intent.getBooleanExtra(KEY_DISABLE_ANIM_IMAGE, false)

                // When disableAnimImage is true, the picker is limited to IMAGE_STATIC; otherwise
                // IMAGE is used.
                val lastRequestType = if (disableAnimImage) {
                    RequestType.IMAGE_STATIC
                } else {
                    RequestType.IMAGE
                }
                // An index outside 0 until entries.size throws an IndexOutOfBoundsException here.
                val scene = ImagePickerScene.entries[sceneIndex]
                AssetPicker(
                    config = AssetPickerConfig(
                        maxAssetNumber = maxAssetNumber,
                        minAssetNumber = minAssetNumber,
                        assetCountPerLine = 3,
                        requestType = lastRequestType,
                        scene = scene
                    ),
                    onSubmit = {
                        val result = Intent().apply {
                            // 处理结果数据
                            val resultString = "[${it.joinToString(",") { info ->
                                Json.encodeToString(info)
                            }}]"
                            // Each asset is encoded on its own, then the results are joined with
                            // commas inside brackets, so two assets give [{…},{…}] and an empty
                            // selection gives [], which decodes as a JSON list.
                            putExtra(KEY_ASSET_LIST, resultString)
                        }
                        setResult(Activity.RESULT_OK, result)
                        finish()
                    },
                    onClose = {
                        setResult(RESULT_CANCELED)
                        finish()
                    }
                )
            } else {
                // This call sits inside the composable, so it can run again on each recomposition
                // while the permission is missing. A null or empty list leaves the screen open,
                // waiting for the permission state to change.
                handler.requestPermissions(necessaryPermissionList.toTypedArray()) {
                    if (!it.isNullOrEmpty()) {
                        setResult(RESULT_CANCELED)
                        finish()
                    }
                }
            }
        }
    }

}
