// Stand-in for the image-picker library com.caldevo.picker, which no registry serves: its picker
// screen. It lists the device's images through MediaStore (no GIFs for IMAGE_STATIC), lets the user
// pick between minAssetNumber and maxAssetNumber of them, and hands the picked ones to onSubmit.
package com.caldevo.picker.view

import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.caldevo.picker.component.BottomDialog
import com.caldevo.picker.model.AssetInfo
import com.caldevo.picker.model.AssetPickerConfig
import com.caldevo.picker.model.RequestType

@Composable
fun AssetPicker(config: AssetPickerConfig, onSubmit: (List<AssetInfo>) -> Unit, onClose: () -> Unit) {
    val context = LocalContext.current
    val assets = remember(config.requestType) { queryImages(context, config.requestType) }
    val picked = remember { mutableStateListOf<AssetInfo>() }
    var showGuide by remember { mutableStateOf(config.scene != null) }
    Box(Modifier.fillMaxSize().background(Color(0xFF202430))) {
        Column(Modifier.fillMaxSize()) {
            Row(Modifier.fillMaxWidth().padding(8.dp)) {
                TextButton(onClick = onClose) { Text("Close", color = Color.White) }
                Spacer(Modifier.weight(1f))
                Button(enabled = picked.size >= config.minAssetNumber, onClick = { onSubmit(picked.toList()) }) {
                    Text("Done ${picked.size}/${config.maxAssetNumber}")
                }
            }
            LazyVerticalGrid(columns = GridCells.Fixed(config.assetCountPerLine)) {
                items(assets, key = { it.id }) { asset ->
                    val isPicked = asset in picked
                    AsyncImage(
                        model = asset.uri,
                        contentDescription = asset.uriString,
                        modifier = Modifier
                            .aspectRatio(1f)
                            .padding(2.dp)
                            .border(2.dp, if (isPicked) Color(0xFF7C5FF3) else Color.Transparent)
                            .clickable {
                                when {
                                    isPicked -> picked.remove(asset)
                                    picked.size < config.maxAssetNumber -> picked.add(asset)
                                }
                            }
                    )
                }
            }
        }
        config.scene?.let { BottomDialog(isVisible = showGuide, scene = it, onDismiss = { showGuide = false }) }
    }
}

private fun queryImages(context: Context, requestType: RequestType): List<AssetInfo> {
    val collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    val projection = arrayOf(
        MediaStore.Images.Media._ID, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.WIDTH,
        MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.SIZE,
    )
    val (selection, args) = if (requestType == RequestType.IMAGE_STATIC) {
        "${MediaStore.Images.Media.MIME_TYPE} != ?" to arrayOf("image/gif")
    } else null to null
    val found = mutableListOf<AssetInfo>()
    context.contentResolver.query(collection, projection, selection, args, "${MediaStore.Images.Media.DATE_ADDED} DESC")?.use { c ->
        while (c.moveToNext()) {
            val id = c.getLong(0)
            found += AssetInfo(id, ContentUris.withAppendedId(collection, id).toString(), c.getString(1) ?: "image/*", c.getInt(2), c.getInt(3), c.getLong(4))
        }
    }
    return found
}
