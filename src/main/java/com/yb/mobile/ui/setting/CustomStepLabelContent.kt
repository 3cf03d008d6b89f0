/*
 * Renders one step label of a slider setting as a rounded, padded column that holds an optional
 * icon above optional text. The selection and enabled flags set its colors and font weight. A
 * selected label gets a faint primary background and bold text, while contentColor supplies the
 * shared tint for both the icon and the text.
 */
package com.yb.mobile.ui.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

internal class CustomStepLabelContent(
    val index: Int,
    val stepValue: Float,
    val isSelected: Boolean,
    val isEnabled: Boolean,
    val icon: ImageVector? = null,
    val text: String? = null
) {
    @Composable
    fun Content() {
        // The 12% primary tint marks the selected step even when the label is disabled, since only
        // the content color checks isEnabled.
        val backgroundColor = if (isSelected) {
            MaterialTheme.colors.primary.copy(alpha = 0.12f)
        } else Color.Transparent

        Column(
            modifier = Modifier
                .background(
                    color = backgroundColor,
                    shape = RoundedCornerShape(8.dp)
                )
                .padding(4.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // With both icon and text null, the column draws only its padded background.
            icon?.let {
                Icon(
                    imageVector = it,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = contentColor()
                )
            }

            text?.let {
                Text(
                    text = it,
                    color = contentColor(),
                    fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                    style = MaterialTheme.typography.body1
                )
            }
        }
    }

    @Composable
    private fun contentColor(): Color {
        // Disabled wins over selection: a disabled, selected label still gets onSurface at 38%
        // alpha rather than primary, while enabled labels get primary when selected and onSurface
        // otherwise.
        return when {
            isEnabled -> {
                if (isSelected) {
                    MaterialTheme.colors.primary
                } else {
                    MaterialTheme.colors.onSurface
                }
            }

            else -> MaterialTheme.colors.onSurface.copy(alpha = 0.38f)
        }
    }
}
