/*
 * Preview that hosts BottomDialog for the DOUBLE scene, with its visibility held in local state
 * that the dismiss callback clears and the button sets again.
 */
package com.caldevo.picker.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.caldevo.picker.model.ImagePickerScene

// Preview 部分
@Preview(showBackground = true)
@Composable
private fun MainScreen() {
    // Starts as true so the sheet is already open when the preview renders.
    var showDialog by remember { mutableStateOf(true) }
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The button has an empty content slot, so it shows no label; tapping it reopens the sheet
        // after a dismissal.
        Button(onClick = { showDialog = true }) {}
        BottomDialog(showDialog, onDismiss = { showDialog = false }, scene = ImagePickerScene.DOUBLE)
    }
}
