/*
 * Shows a preview of one skin with a button that enables it, plus a close icon and a banner. The
 * requested id is clamped to 0..2 and then indexes the view model's drawable list. Local state
 * records whether this skin is the active one. It starts from the view model's current skin index
 * and is re-read each time the screen resumes. Tapping the button publishes an EnableSkinClicked
 * event on the EventBus and marks the skin enabled locally, without waiting for any reply.
 */
package com.yb.mobile.ui.skin

import androidx.activity.ComponentActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.currentStateAsState
import androidx.lifecycle.viewmodel.compose.viewModel

import com.yb.ims.eventbus.EnableSkinClicked
import com.yb.ims.eventbus.EventBus
import com.yb.ims.utils.LogUtils
import com.yb.mobile.R
import com.yb.mobile.navigation.NavigationUtils
import com.yb.mobile.ui.base.noRippleClickable
import com.yb.mobile.ui.theme.Constants
import com.yb.mobile.ui.theme.constants.AppColors
import com.yb.mobile.viewmodel.MobileViewModel

@Composable
fun SkinDetailScreen(skinId: Int = 0) {
    val activity = LocalContext.current as ComponentActivity
    // Passing the activity as the store owner scopes the view model to the activity, so this
    // screen reads the same instance as other screens hosted there.
    val mobileViewModel: MobileViewModel = viewModel(activity)
    // This sits in the composable body, so it logs again on every recomposition, not only once per
    // screen.
    LogUtils.logInfo("SkinDetailScreen skinId $skinId")
    // Clamping keeps the index used for skinDrawableIds inside 0..2, so skinId 5 becomes 2 and -1
    // becomes 0.
    val id = skinId.coerceIn(0..2)
    // Remember has no key, so the initial comparison runs only once; later changes made elsewhere
    // reach this value only through the resume effect below.
    var isEnabled by remember { mutableStateOf(mobileViewModel.getSkinIndex() == id) }
    val lifecycleState by LocalLifecycleOwner.current.lifecycle.currentStateAsState()
    // The effect restarts whenever the lifecycle state changes, but only acts on RESUMED, so
    // coming back to this screen re-syncs the button with the view model's current skin index.
    LaunchedEffect(lifecycleState) {
        if (lifecycleState == Lifecycle.State.RESUMED) {
            // Lifecycle is resumed now
            isEnabled = mobileViewModel.getSkinIndex() == id
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.skyTint)
            .padding(start = Constants.paddingLarge, end = Constants.paddingSmall),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = Constants.paddingLarge),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                stringResource(R.string.skin_preview),
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.weight(1f, true)
            )
            Icon(
                painter = painterResource(id = R.drawable.ic_close_circle2),
                tint = Color.Unspecified,
                contentDescription = "",
                modifier = Modifier
                    .size(32.dp)
                    .noRippleClickable {
                        NavigationUtils.navigateUp()
                    }
            )
        }
        // This spacer and the one at the bottom share the leftover height equally, which centres
        // the preview block and banner vertically.
        Spacer(modifier = Modifier.weight(1f, true))

        Column(
            modifier = Modifier
                .clip(shape = RoundedCornerShape(20.dp))
                .background(Color.Unspecified),
            verticalArrangement = Arrangement.spacedBy(Constants.itemSpacing),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = mobileViewModel.skinDrawableIds[id]),
                contentDescription = "",
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .fillMaxWidth()
            )

            // An enabled skin gets a light grey button and a disabled one gets deep green, so the
            // active state is visible before reading the label.
            val backgroundColor = if (isEnabled) Color(0xFFE9E9E9) else AppColors.deepGreen
            TextButton(
                onClick = {
                    if (!isEnabled) {
                        EventBus.publish(EnableSkinClicked(id))
                        // Setting the flag locally updates the button at once; the next resume
                        // overwrites it with whatever getSkinIndex then returns.
                        isEnabled = true
                    }
                }, modifier = Modifier
                    .fillMaxWidth()
                    .padding(Constants.paddingSmall)
                    .clip(shape = CircleShape)
                    .background(backgroundColor)
            ) {
                val text = if (isEnabled) R.string.skin_enabled else R.string.enable_skin
                // When enabled, the label uses semi-transparent black. Otherwise Unspecified
                // leaves the button's default content colour in place.
                val textColor = if (isEnabled) Color(0x88000000) else Color.Unspecified
                Text(
                    text = stringResource(id = text), color = textColor,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        }
        Image(
            painter = painterResource(id = R.drawable.banner_youngboard),
            contentDescription = "",
            modifier = Modifier.padding(top = Constants.paddingSmall)
        )
        Spacer(modifier = Modifier.weight(1f, true))
    }
}
