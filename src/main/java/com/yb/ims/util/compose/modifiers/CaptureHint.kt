/*
 * Offers the user a screenshot taken in the last five minutes as a tappable popup preview above
 * the modified element, and hands its URI string to onSelectHint on tap. On first composition a
 * coroutine queries MediaStore on the IO dispatcher and takes the newest matching image. It sets
 * capture only if that URI differs from the one persisted in the preference store, then clears
 * capture after showTime. An effect derives popup visibility from permission, enabled and capture,
 * and persists each shown URI, so the same screenshot is not offered twice.
 */
package com.yb.ims.util.compose.modifiers

import android.Manifest
import android.content.ContentUris
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.DpSize
import com.yb.ims.framework.MainPreference
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.theme.helper.scaleSp
import com.yb.ims.ui.float_.hooks.PopupAnchorParams
import com.yb.ims.ui.float_.hooks.PopupPosition
import com.yb.ims.ui.float_.hooks.anchorPopup
import com.yb.ims.util.compose.checkPermission
import com.yb.ims.utils.LogUtils
import com.yb.mobile.components.ArrowDirection
import com.yb.mobile.components.BubbleDialog
import com.yb.mobile.components.UrlImage
import com.yb.mobile.ui.base.noRippleClickable
import com.yb.mobile.utils.compose.hooks.useState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Built with composed so each use site gets its own remembered state and coroutine; the
 * anchorPopup call at the end is the modifier this returns.
 */
fun Modifier.captureHint(
    enabled: Boolean,
    onSelectHint: (path: String) -> Unit
) = composed {

    // Milliseconds a found screenshot stays offered before the query coroutine clears it: 10000 ms
    // is 10 s.
    val showTime = 10000L
    // Fixed popup size handed to PopupAnchorParams; the preview image fills whatever height the
    // text and spacer leave.
    val size = DpSize(80.scaleDp, 124.scaleDp)

    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    /** 外部存储读取权限 */
    val permission = remember { mutableStateOf(checkPermission(context, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE, false)) }
    /** 上次查询到的截屏URI */
    val lastCapture = useState(
        try {
            // Any failure while reading, including a null result hitting !!, falls back to an
            // empty string, so no previous screenshot is assumed.
            MainPreference.mmkv.decodeString("latestScreenshot", "")!!
        } catch (e: Exception) {
            ""
        }
    ) { value: Any? ->
        // Persist every change back to the preference store
        when (value) {
            is Boolean -> MainPreference.mmkv.encode("latestScreenshot", value)
            is Int -> MainPreference.mmkv.encode("latestScreenshot", value)
            is Long -> MainPreference.mmkv.encode("latestScreenshot", value)
            is Float -> MainPreference.mmkv.encode("latestScreenshot", value)
            is String -> MainPreference.mmkv.encode("latestScreenshot", value)
            else -> throw IllegalArgumentException("Unsupported type")
        }
    }

    /** 当前查询到的截屏URI */
    val capture = remember { mutableStateOf("") }

    // Drives the popup; only the effect below sets it true, while the effect or the popup's
    // dismiss callback set it false.
    val showCaptureState = remember { mutableStateOf(false) }

    // Reruns whenever one of its three keys changes. For example, when the query sets capture to a
    // URI while permission is granted and enabled is true, the popup opens and that URI is written
    // to lastCapture, whose setter persists it. When capture is cleared, the popup closes.
    LaunchedEffect(permission.value, enabled, capture.value) {
        showCaptureState.value = permission.value && enabled && capture.value.isNotEmpty()
        if (showCaptureState.value) {
            lastCapture.value = capture.value
        }
    }

    // Keyed on Unit, so the MediaStore query runs once each time this modifier enters composition.
    LaunchedEffect(Unit) {

        scope.launch {

            val images = withContext(Dispatchers.IO) {

                val images = mutableListOf<Uri>()

                val FILE_PROJECTION = arrayOf(
                    MediaStore.Files.FileColumns._ID,
                    MediaStore.MediaColumns.DATE_ADDED,
                    MediaStore.MediaColumns.DATE_MODIFIED,
                    MediaStore.MediaColumns.DATE_TAKEN,
                    MediaStore.MediaColumns.DATA
                )

                // Cutoff five minutes back, in milliseconds: 300000 ms is 5 min.
                val time = System.currentTimeMillis() - 300000

                // DATE_ADDED and DATE_MODIFIED are stored in seconds, so they are multiplied by
                // 1000 to compare with the millisecond cutoff. DATE_TAKEN is already in
                // milliseconds. FILE_PROJECTION[4] is the DATA file-path column.
                val FILE_SELECTION = """
                    (${MediaStore.Files.FileColumns.MEDIA_TYPE} = ${MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE})
                    AND (
                        ${FILE_PROJECTION[4]} LIKE ?
                        OR ${FILE_PROJECTION[4]} LIKE ?
                    ) 
                    AND (
                        ${MediaStore.MediaColumns.DATE_ADDED} * 1000 > $time
                        OR ${MediaStore.MediaColumns.DATE_MODIFIED} * 1000 > $time
                        OR ${MediaStore.MediaColumns.DATE_TAKEN} > $time
                    )
                """.trimIndent()

                // Bound in order to the two LIKE placeholders, matching paths with a directory
                // name starting with Screenshot or 截屏.
                val FILE_SELECTION_ARGS = arrayOf("%/Screenshot%", "%/截屏%")


                // Sorts newest first by the latest of the three timestamps, all in milliseconds.
                // If the query returns null, use is skipped and the list stays empty.
                context.applicationContext.contentResolver.query(
                    MediaStore.Files.getContentUri("external"),
                    FILE_PROJECTION,
                    FILE_SELECTION,
                    FILE_SELECTION_ARGS,
                    "max(${MediaStore.MediaColumns.DATE_ADDED} * 1000, ${MediaStore.MediaColumns.DATE_MODIFIED} * 1000, ${MediaStore.MediaColumns.DATE_TAKEN}) DESC"
                )?.use { cursor ->
                    val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)

                    while (cursor.moveToNext()) {
                        val id = cursor.getLong(idColumn)
                        // The Images content URI is built from the Files _ID, which both tables
                        // share.
                        val contentUri = ContentUris.withAppendedId(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            id
                        )
                        images.add(contentUri)
                    }
                }

                images
            }

            // The first row is the newest match; it is null when nothing matched, and then nothing
            // is offered.
            val newCapture = images.getOrNull(0)

            newCapture?.let {
                val cp = it.toString()
                // Comparing against the persisted URI keeps a screenshot already offered once,
                // even in an earlier session, from being offered again.
                val neq = lastCapture.value != cp
                LogUtils.logInfo("[角色切换] 查询到截屏<$neq>：${cp}")
                if (neq) {
                    capture.value = cp
                }
            }

            // After the wait, clearing capture lets the effect hide the popup. If the user already
            // tapped, capture is empty anyway.
            delay(showTime)
            capture.value = ""

        }

    }

    anchorPopup(
        showCaptureState,
        PopupAnchorParams(PopupPosition.Top, size, 11.scaleDp) { showCaptureState.value = false },
    ) { popup ->

        BubbleDialog(
            modifier = Modifier
                .fillMaxWidth()
                .noRippleClickable {
                    // Passes the content URI string, then clears capture so the effect keeps the
                    // popup closed; lastCapture still holds this URI.
                    onSelectHint(capture.value)
                    capture.value = ""
                    popup.dismiss()
                },
            arrowDirection = ArrowDirection.BOTTOM,
            arrowOffset = -popup.edgeOffset.x,
            backgroundColor = YTheme.getColor("surface"),
            borderColor = YTheme.getColor("border")
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(6.scaleDp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "你可能要上传的截图：",
                    color = YTheme.getColor("textSub"),
                    fontSize = 12.scaleSp,
                    lineHeight = 16.scaleSp
                )

                Spacer(modifier = Modifier.height(2.scaleDp))

                // weight(1f) makes the image take the column height left after the label and
                // spacer.
                UrlImage(
                    url = capture.value,
                    contentDescription = "使用截屏",
                    modifier = Modifier
                        .width(67.scaleDp)
                        .weight(1f)
                        .clip(RoundedCornerShape(8.scaleDp))
                )

            }
        }

    }
}
