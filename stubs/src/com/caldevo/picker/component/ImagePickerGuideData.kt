// Stand-in for the image-picker library com.caldevo.picker: the guide data its photo-guide sheet
// (BottomSheetDialogKt.kt) shows for a scene.
package com.caldevo.picker.component

data class ImagePickerGuideData(
    val guides: List<Pair<String, Int>>,
    val description: String = "",
)
