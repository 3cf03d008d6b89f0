/*
 * Declares a waveform composable that takes a modifier and draws nothing, plus a preview that
 * calls it.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

// Emits no content.
@Composable
fun WaveForm(modifier: Modifier = Modifier) {
}

@Composable
@Preview
fun WaveFormPreview() {
    // fillMaxWidth fixes the width first, so size(100.dp) only sets the height to 100 dp.
    WaveForm(
        Modifier
            .fillMaxWidth(1f)
            .size(100.dp)
    )
}
