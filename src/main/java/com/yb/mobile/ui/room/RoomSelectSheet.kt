/*
 * Builds the sheet where the user turns the companion feature on or off, plus a separate row of
 * two captioned previews. The sheet reads room state from the view model's flow and writes changes
 * back through updateRoomUiState. The close icon writes a new RoomSheetState to roomSheetMutable.
 * Turning the switch on first checks the overlay permission and, if it is missing, goes through
 * the host activity's permission request, so the state changes only after a grant. A remembered
 * permission flag decides whether a notice about the permission is shown.
 */
package com.yb.mobile.ui.room

import android.provider.Settings
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yb.mobile.R
import com.yb.mobile.activity.FloatPermissionCallback
import com.yb.mobile.activity.MainActivity
import com.yb.mobile.ui.base.noRippleClickable
import com.yb.mobile.ui.theme.Constants
import com.yb.mobile.ui.theme.constants.AppColors
import com.yb.mobile.utils.AppManager
import com.yb.mobile.viewmodel.MobileViewModel

@Composable
fun RoomSelectSheet(viewModel: MobileViewModel, modifier: Modifier) {
    // collectAsState recomposes this function whenever roomUiFlow emits, so the switch and the
    // permission flag below always follow the latest RoomUiState.
    val state = viewModel.roomUiFlow.collectAsState()
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(Constants.cornerRadius, Constants.cornerRadius))
            .background(Color(0xFF202430))
            .noRippleClickable { }
            .padding(Constants.padding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(Modifier.Companion.fillMaxWidth()) {
            Text(
                stringResource(R.string.companion_option),
                color = Color.White,
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.Companion.align(
                    Alignment.Center
                )
            )
            Icon(
                painterResource(R.drawable.ic_close),
                contentDescription = "",
                modifier = Modifier.Companion.align(
                    Alignment.CenterEnd
                ).size(16.dp).noRippleClickable {
                    // Builds a fresh RoomSheetState rather than copying the current one, so every
                    // constructor parameter other than showSheet takes its default.
                    viewModel.roomSheetMutable.value = RoomSheetState(showSheet = false)
                },
                tint = AppColors.translucentWhiteAlt
            )
        }

        Row(
            Modifier.Companion.fillMaxWidth()
                .padding(top = Constants.topSpacing),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                stringResource(R.string.enable_companion_kbd),
                color = Color.White,
                fontSize = 14.sp
            )
            // The cast requires the composition to be hosted directly by MainActivity; any other
            // context type throws ClassCastException here.
            val activity = LocalContext.current as MainActivity
            // The switch is controlled: checked comes only from the collected state, so a tap
            // changes nothing on screen until a new RoomUiState is collected.
            Switch(checked = state.value.companionEnabled, onCheckedChange = {
                // Enabling needs the overlay permission; ask for it first when missing
                if (it && !Settings.canDrawOverlays(AppManager.application)) {
                    activity.requestFloatPermission(object : FloatPermissionCallback {
                        override fun onGranted() {
                            // Inside this branch `it` is always true. Like the call below, this
                            // builds a new RoomUiState in which any other fields take their
                            // defaults.
                            viewModel.updateRoomUiState(RoomUiState(companionEnabled = it))
                        }

                        // A denial leaves the state untouched, so the switch stays off.
                        override fun onDenied() {
                        }
                    })
                } else {
                    // Reached when turning the feature off, or when turning it on with the
                    // permission already granted; disabling never needs a permission check.
                    viewModel.updateRoomUiState(RoomUiState(companionEnabled = it))
                }

            }, modifier = Modifier.Companion.padding(horizontal = Constants.topSpacing))
        }
        // The permission is read when the sheet first enters composition and again whenever
        // companionEnabled changes; other recompositions keep that remembered value.
        val flag = remember(state.value.companionEnabled) {
            mutableStateOf(Settings.canDrawOverlays(AppManager.application))
        }
        // Example: the user enables the feature, grants the permission, companionEnabled becomes
        // true, the remember key changes, the flag is re-read as true and this notice disappears.
        // If the permission is revoked elsewhere while companionEnabled stays unchanged, the
        // notice does not return until the key changes again.
        if (!flag.value) {
            Text(
                stringResource(R.string.companion_permission),
                modifier = Modifier.Companion.fillMaxWidth(),
                style = MaterialTheme.typography.bodyMedium
            )
        }
        Text(stringResource(R.string.companion_tips), color = Color.Gray, fontSize = 12.sp)
        // With no contentScale given, the image uses the default Fit scaling inside the full sheet
        // width.
        Image(
            painterResource(R.drawable.preview_kb),
            "",
            modifier = Modifier.Companion.fillMaxWidth().padding(top = Constants.padding)
        )


    }

}

@Composable
fun Show2Previews() {
    // Lays out two captioned previews side by side, centred as a pair. The row reads no state and
    // takes no parameters.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = Constants.topSpacing),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // FillBounds stretches the drawable to the box, ignoring its aspect ratio. Because
            // padding comes after size, the bottom spacing sits inside the 159 by 112 dp box, so
            // the drawn image is 112 dp minus bottomSpacing tall.
            Image(
                painterResource(R.drawable.preview_kb), "",
                Modifier
                    .size(159.dp, 112.dp)
                    .padding(bottom = Constants.bottomSpacing),
                contentScale = ContentScale.FillBounds,
            )
            Text(stringResource(R.string.pet_keyboard), color = AppColors.silverGray, fontSize = 12.sp)
        }

        Column(
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Uses the same size, padding and scaling as the keyboard preview, so the two columns
            // line up at the same height.
            Image(
                painterResource(R.drawable.preview_home),
                "",
                contentScale = ContentScale.FillBounds,
                modifier = Modifier
                    .size(
                        159.dp, 112.dp
                    )
                    .padding(bottom = Constants.bottomSpacing)
            )
            Text(stringResource(R.string.pet_home), color = AppColors.silverGray, fontSize = 12.sp)
        }
    }
}
