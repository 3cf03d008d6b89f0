/*
 * Builds an onboarding flow of full-screen Compose pages, all drawn on the shared
 * `C.backgroundGradientStops` gradient. Screens one to four advance on a tap anywhere, using
 * handlers returned by the `Welcome1Next()`…`Welcome4Next()` calls, and screens three and four
 * also offer a skip that ends the flow through `finishWelcome`. Screen five wraps
 * `ImsEnableFragment`, which walks the user through enabling and then selecting the input method.
 * It tracks progress as a `stage` derived from `AppManager` checks, rereads those checks on resume
 * and by polling, and reports back through `onSet`. `finishWelcome` opens `MainActivity` on a
 * route chosen by whether the app is already the default input method, then stores in the
 * `MainPreference` key-value store that the welcome has been seen.
 */
@file:OptIn(com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi::class)

package com.yb.mobile.ui.welcome

import android.content.Intent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideIn
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.currentStateAsState
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.integration.compose.GlideImage
import com.yb.ims.framework.MainPreference
import com.yb.mobile.R
import com.yb.mobile.activity.MainActivity
import com.yb.mobile.components.apkupdate.ApkUpdateViewModel
import com.yb.mobile.navigation.NavigationItem
import com.yb.mobile.ui.base.noRippleClickable
import com.yb.mobile.ui.theme.Constants
import com.yb.mobile.ui.theme.constants.C
import com.yb.mobile.ui.theme.constants.T
import com.yb.mobile.utils.AppManager
import kotlinx.coroutines.delay

@Composable
fun Welcome1Screen() {
    // Keyed on `Unit`, so this runs once each time the screen enters composition. If the screen
    // leaves within the 500 ms delay, the coroutine is cancelled and the update refresh never
    // fires.
    LaunchedEffect(Unit){
        delay(500)
        ApkUpdateViewModel.tryRefreshUpdateModel()
    }

    // `Welcome1Next()` is called during composition, and its return value becomes the tap handler
    // for the whole page. The no-ripple modifier keeps a tap anywhere from flashing the
    // background.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(*C.backgroundGradientStops))
            .noRippleClickable(onClick = Welcome1Next())
            ,
        verticalArrangement = Arrangement.Top
    ) {
        GlideImage(
            model = R.drawable.welcome1_1,
            contentDescription = "",
            modifier = Modifier
                .padding(start = 44.dp, top = 100.dp),
            contentScale = ContentScale.Inside,
        )
        // The weighted spacer takes all remaining height, pushing the sheep strip to the bottom
        // edge.
        Spacer(modifier = Modifier.weight(1f))
        // Visibility starts false and is flipped inside an effect after the first composition.
        // `AnimatedVisibility` only plays its enter transition on a false-to-true change, so
        // starting at true would show the strip without sliding.
        val triggerState = remember { mutableStateOf(false) }
        LaunchedEffect(Unit) { triggerState.value = true }
        AnimatedVisibility(
            visible = triggerState.value,
            enter = slideIn(
                animationSpec = tween(
                    durationMillis = 3000,
                    easing = FastOutSlowInEasing
                ),
                initialOffset = { IntOffset(0, 100) }
            )
        ){
            Image(
                painter = painterResource(id = R.drawable.sheep_strip),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxSize(1f)
                    .aspectRatio(0.85f),
                contentScale = ContentScale.Fit,
            )
        }

    }


}

@Preview
@Composable
fun Welcome2Screen() {
    // As on screen one, `Welcome2Next()` runs at composition and supplies the handler. Here the
    // page padding is applied after the clickable, so the padded margin still responds to taps.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(*C.backgroundGradientStops))
            .noRippleClickable(onClick = Welcome2Next())
            .padding(Constants.pagePadding)
        ,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.welcome2_title),
            modifier = Modifier
                .padding(top = 4.dp),
            style = T.displayText)
        Text(
            text = stringResource(R.string.welcome2_text),
            modifier = Modifier
                .padding(top = 18.dp),
            style = T.softText,)
        // Separates the title block at the top from the illustration and slider indicator at the
        // bottom.
        Spacer(modifier = Modifier.weight(1f))
        GlideImage(
            model = R.drawable.sheep_chat,
            contentDescription = "",
            modifier = Modifier
                .padding(Constants.pagePadding)
                .fillMaxWidth(1f)
                .aspectRatio(0.80f),
            contentScale = ContentScale.Fit,
        )
        Image(
            painter = painterResource(id = R.drawable.welcome_slider1),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth(1f)
                .padding(bottom = Constants.pagePadding)
        )
    }
}

@Composable
fun Welcome3Screen() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(*C.backgroundGradientStops))
            .noRippleClickable(onClick = Welcome3Next())
            .padding(bottom = Constants.pagePadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.welcome3_title),
            modifier = Modifier
                .padding(top = 50.dp),
            style = T.displayText
        )
        Text(
            text = stringResource(R.string.welcome3_text),
            modifier = Modifier
                .padding(top = 18.dp),
            style = T.softText
        )
        Spacer(modifier = Modifier.weight(1f))
        GlideImage(
            model = R.drawable.welcome1_1,
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth(1f)
                .aspectRatio(1f),
            contentScale = ContentScale.Fit,
        )
        Image(
            painter = painterResource(id = R.drawable.welcome_slider1),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth(1f)
                .padding(start = Constants.sidePadding, top = Constants.pagePadding, end = Constants.sidePadding)
        )
        // Lets the user leave the tap-through sequence at this point, going straight to the same
        // exit as the last screen.
        SkipButton { finishWelcome() }
    }
}

@Composable
fun Welcome4Screen() {
    // `rememberSaveable` keeps the flag across configuration changes. After a rotation that
    // follows the first two seconds, the third slider image shows at once instead of reverting to
    // the second.
    val animationDoneSetter = rememberSaveable { mutableStateOf(false) }

    LaunchedEffect(Unit){
        // After 2000 ms, the slider image below switches from `welcome_slider2` to
        // `welcome_slider3`.
        delay(2000)
        animationDoneSetter.value=true
    }
    // A `Box` stacks its children, so the Glide image is drawn behind the text column rather than
    // above it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(*C.backgroundGradientStops))
            .noRippleClickable(onClick = Welcome4Next())
    ){
        GlideImage(
            model = R.drawable.welcome1_1,
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth(1f)
                .aspectRatio(0.46182266f),
            contentScale = ContentScale.Fit,
        )
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = Constants.pagePadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.welcome4_title),
                modifier = Modifier
                    .padding(top = 50.dp),
                style = T.displayText
            )
            Text(
                text = stringResource(R.string.welcome4_text),
                modifier = Modifier
                    .padding(top = 18.dp),
                style = T.softText
            )
            Spacer(modifier = Modifier.weight(1f))
            Image(
                painter = painterResource(id = if(animationDoneSetter.value) R.drawable.welcome_slider3 else R.drawable.welcome_slider2), // 切换图像
                contentDescription = "",
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .padding(start = Constants.sidePadding, top = Constants.pagePadding, end = Constants.sidePadding)
            )
            SkipButton { finishWelcome() }
        }
    }
}

@Composable
fun Welcome5Screen() {

    // Screen five repeats the 500 ms delayed update refresh of screen one. The fragment's callback
    // ignores its Boolean, so both the selected and skipped outcomes end in `finishWelcome`.
    LaunchedEffect(Unit){
        delay(500)
        ApkUpdateViewModel.tryRefreshUpdateModel()
    }
    ImsEnableFragment { finishWelcome() }
}

@Composable
fun ImsEnableFragment(onSet:(Boolean)->Unit = {}) {
    var imeEnabled by rememberSaveable { mutableStateOf(AppManager.isInputMethodEnabled()) }
    val currentInputMethod = rememberSaveable { mutableStateOf(AppManager.isDefaultInputMethod()) }
    // `stage` counts the satisfied conditions. Enabled but not default gives 1, enabled and
    // default gives 2, and neither gives 0. Step buttons are clickable only when `stage` equals
    // their index, so at 2 both are disabled.
    val stage = (if (currentInputMethod.value) 1 else 0) + (if (imeEnabled) 1 else 0)
    // Enabling the keyboard happens in system settings outside the app. Rechecking whenever the
    // lifecycle returns to `RESUMED` picks up the change when the user comes back.
    val lifecycleState = LocalLifecycleOwner.current.lifecycle.currentStateAsState()
    LaunchedEffect(lifecycleState.value) {
        if (lifecycleState.value== Lifecycle.State.RESUMED) {
            imeEnabled= AppManager.isInputMethodEnabled()
        }
    }
    // The default input method is picked from a system popup, which may not pause this screen. So
    // the check is polled every 300 ms instead of relying on resume.
    LaunchedEffect(Unit) {
        delay(300)
        while (true) {
            currentInputMethod.value = AppManager.isDefaultInputMethod()
            // The callback fires once, on the first poll that sees the app as default, and the
            // loop then exits. It is never reached if the user skips or the screen is left first.
            if (currentInputMethod.value){
                onSet(true)
            }
            if (currentInputMethod.value){
                break
            }
            delay(300)
        }
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(*C.backgroundGradientStops))
            .padding(bottom = Constants.pagePadding)
            ,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // Once the keyboard is enabled, the heading and body switch from the enable instructions
        // to the selection instructions.
        Text(
            text = if(imeEnabled) stringResource(R.string.select_keyboard) else stringResource(R.string.welcome5_title),
            modifier = Modifier
                .padding(top = 50.dp),
            style = T.displayText
        )

        Text(
            text = if(imeEnabled) stringResource(R.string.select_keyboard_in_popup) else stringResource(R.string.welcome5_text),
            modifier = Modifier
                .padding(top = 18.dp),
            style = T.softText,)
        GlideImage(
            model = if (stage == 0) R.drawable.kbd_guide_1 else R.drawable.kbd_guide_2,
            contentDescription = "",
            modifier = Modifier
                .padding(vertical = 14.dp, horizontal = 32.dp)
                .weight(1f)
                .fillMaxWidth(1f),
            contentScale = ContentScale.Fit,
        )
        Column(
            modifier = Modifier
                .fillMaxWidth(1f)
                .padding(horizontal = 30.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val configuration = LocalContext.current.resources.configuration
            val screenWidthDp = configuration.screenWidthDp
            // Screens narrower than 350 dp get 15 sp step labels, and all others get 18 sp. For
            // example, a 320 dp wide screen uses 15 sp.
            val isBigScreen = screenWidthDp < 350
            val fontSize = when {
                isBigScreen -> 15.sp
                else -> 18.sp
            }
            StepButton(
                modifier = Modifier
                    .clickable(enabled= (stage==0), onClick = AppManager::goToImsEnableSetting),
                text = stringResource(R.string.step1) + " " + stringResource(R.string.enable_keyboard), stepIndex = 0, currentStep = stage,fontSize = fontSize
            )
            StepButton(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .clickable(enabled= (stage==1), onClick = AppManager::goToImsPickSetting),
                text = stringResource(R.string.step2) + " " + stringResource(R.string.select_keyboard), stepIndex = 1, currentStep = stage,fontSize = fontSize
            )
            SkipButton {
                // Records the skip in preferences before reporting `false` to the caller.
                MainPreference.imeSetupSkipped = true
                onSet(false)
            }
        }
    }
}

@Composable
fun StepButton(modifier: Modifier = Modifier,text : String, stepIndex: Int, currentStep: Int, fontSize: TextUnit) {
    val strokeColor = if (stepIndex == currentStep) Color.Transparent else C.paleBlue
    val fillColor = if (stepIndex == currentStep) MaterialTheme.colorScheme.primary else Color.Transparent
    val contentColor: Color = if (stepIndex == currentStep) Color.White else C.paleBlue
    Row (
        modifier = modifier
            .border(
                BorderStroke(1.dp, strokeColor),
                CircleShape
            )
            .background(
                fillColor,
                CircleShape
            )
            .height(48.dp)
            .padding(start = 32.dp, end = 26.dp),
        horizontalArrangement = Arrangement.Start
    ) {
        // The weighted label fills the row, which keeps the arrow icon against the right padding.
        Text(
            text = text,
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically),
            fontSize = fontSize,
            fontWeight = FontWeight.SemiBold,
            color = contentColor,
        )
        Icon(
            painter = painterResource(id = R.drawable.ic_arrow_right_40),
            contentDescription = stringResource(id = R.string.select_keyboard),
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(start = 4.dp)
                .size(20.dp),
            tint = contentColor
        )
    }
}


@Composable
fun SkipButton (modifier: Modifier = Modifier, onClick: () -> Unit) {
    // Adds the shared top padding to the caller's modifier, so callers can add more but cannot
    // remove it.
    Button(
        onClick = onClick,
        modifier = modifier.padding(top = Constants.buttonTopPadding)
    ) {
        Text(
            text = "跳过",
            fontWeight = FontWeight.Bold,
            fontSize = 20.sp
        )
    }
}

/**
 * A plain function rather than a composable, so it can be called from click handlers and from the
 * polling coroutine.
 */
fun finishWelcome() {
    // If the app is not yet the default input method, `MainActivity` opens on its normal start
    // with the given flags. Otherwise a key-value flag is set and the activity opens directly on
    // the `ImsTrial` route.
    if (!AppManager.isDefaultInputMethod()) {
        val intent = Intent(AppManager.application, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        ActivityUtils.startActivity(intent)
    } else {
        MainPreference.getKv().encode("ims_trial_use_guide", true)
        ActivityUtils.startActivity(
            MainActivity.createIntentFromApp(
                NavigationItem.ImsTrial.route
            )
        )
    }
    // Written on both branches after the activity start has been requested, marking the welcome as
    // seen.
    MainPreference.getKv().encode("PREF_SEEN_WELCOME", true)
}
