/*
 * Builds the "mine" tab of the Compose UI: a profile header, an event banner, a row of shortcut
 * tiles that open H5 pages, and a list of setting rows. MineScreen gets the activity-scoped
 * MobileViewModel and stacks ProfileRow, MineEventBanner, EmojiSection and SettingSection in one
 * column. Login state comes from loginUserStore through useStoreData, and null means nobody is
 * logged in. Several actions call requireLoginWithDefaults first and only go on when it returns
 * true. EnableKbd re-reads the input-method status from AppManager each time the lifecycle reaches
 * RESUMED, so the keyboard prompt updates when the user comes back from system settings.
 */
package com.yb.mobile.ui.mine

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.blankj.utilcode.util.ActivityUtils
import com.yb.ims.framework.MainPreference
import com.yb.ims.framework.config.YBoardBuildConfig
import com.yb.mobile.R
import com.yb.mobile.activity.WelcomeActivity
import com.yb.mobile.components.UrlImage
import com.yb.mobile.components.banner.MineEventBanner
import com.yb.mobile.navigation.NavigationItem
import com.yb.mobile.navigation.NavigationUtils
import com.yb.mobile.navigation.navigateSingleTopTo
import com.yb.mobile.service.config.YConfig
import com.yb.mobile.store.login.isCurrentUserWhiteListed
import com.yb.mobile.store.login.loginUserStore
import com.yb.mobile.store.login.requireLoginWithDefaults
import com.yb.mobile.ui.base.noRippleClickable
import com.yb.mobile.ui.setting.Divider1Px
import com.yb.mobile.ui.setting.NavigationSettingRow
import com.yb.mobile.ui.setting.SettingRow
import com.yb.mobile.ui.theme.Constants
import com.yb.mobile.ui.theme.constants.AppColors
import com.yb.mobile.ui.theme.constants.AppTextStyles
import com.yb.mobile.utils.AppManager
import com.yb.mobile.utils.H5Utils
import com.yb.mobile.utils.compose.hooks.useStoreData
import com.yb.mobile.utils.spm.TrackUtils
import com.yb.mobile.utils.spm.usePageAppear
import com.yb.mobile.viewmodel.MobileViewModel

/**
 * Draws one tile per entry of mine_array and pairs each entry with an icon by its position. The
 * viewModel parameter is not read here.
 */
@Composable
fun EmojiSection(viewModel: MobileViewModel) {
    val context = LocalContext.current

    val mineArray = stringArrayResource(R.array.mine_array)

    // Icons are looked up by the mine_array index, so icons[index] throws
    // ArrayIndexOutOfBoundsException if mine_array ever has more than three entries.
    val icons = arrayOf(R.drawable.ic_my_creation, R.drawable.ic_my_template, R.drawable.ic_kbd_emoji)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(Constants.horizontalPadding),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each tile takes weight(1f), so the tiles share the row width equally after the 10dp
        // gaps.
        for ((index, item) in mineArray.withIndex()) {
            Column(
                modifier = Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .background(AppColors.emeraldGreen)
                    .height(96.dp)
                    .weight(1f)
                    .clickable {
                        // The tapped label becomes a route by comparing it with the array read
                        // from AppManager.resources. The first entry maps to my-production, the
                        // second to my-template, and anything else to all-emojis. For example,
                        // tapping the third tile opens "/all-emojis".
                        val mineArrayIn = AppManager.resources.getStringArray(R.array.mine_array)
                       val link =  when (item) {
                            mineArrayIn.get(0) -> "my-production"
                            mineArrayIn.get(1) -> "my-template"
                            else -> "all-emojis"
                        }
                        // Navigation only runs when the login check returns true; otherwise the
                        // tap does nothing more here.
                        if (requireLoginWithDefaults(context)) {
                            H5Utils.navigateToH5("/${link}")
                        }

                    }
                    .padding(horizontal = 10.dp, vertical = 10.dp),
                verticalArrangement = Arrangement.spacedBy(Constants.contentSpacing),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // weight(1f) lets the icon fill whatever height the caption leaves inside the
                // fixed 96dp tile.
                Image(
                    painter = painterResource(id = icons[index]),
                    contentDescription = "",
                    modifier = Modifier
                        .weight(1f)
                )
                Text(
                    text = item,
                    style = AppTextStyles.caption,

                )
            }
        }

    }
}

/**
 * Shows a row asking the user to turn on the keyboard, but only while at least one of the two
 * input-method checks fails.
 */
@Composable
fun EnableKbd() {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Collecting currentStateFlow recomposes on every lifecycle change, and the resulting state is
    // the key that restarts the effect below.
    val lifecycleState by lifecycleOwner.lifecycle.currentStateFlow.collectAsState()
    // rememberSaveable takes its first values from AppManager at first composition and keeps them
    // across configuration changes. The RESUMED effect is what refreshes them later.
    val isEnabledImeState: MutableState<Boolean> = rememberSaveable { mutableStateOf(AppManager.isInputMethodEnabled()) }
    val isPickImeState: MutableState<Boolean> = rememberSaveable { mutableStateOf(AppManager.isDefaultInputMethod()) }
    // 监听生命周期变化
    LaunchedEffect(lifecycleState) {
        if (lifecycleState == Lifecycle.State.RESUMED) {
            // 当 Activity 进入 Resumed（可见且可交互）状态时调用
            isEnabledImeState.value = AppManager.isInputMethodEnabled()
            isPickImeState.value = AppManager.isDefaultInputMethod()
        }
    }
    // The row is hidden only when the keyboard is both enabled and the default. The subtitle shows
    // kbd_not_opened whenever the keyboard is not enabled, and kbd_not_picked otherwise. For
    // example, enabled but not default gives kbd_not_picked.
    if (!isEnabledImeState.value || !isPickImeState.value) {
        SettingRow(
            R.string.open_kbd, {
                // currentController() may return null, and the safe call then turns the tap into a
                // no-op.
                NavigationUtils.currentController()?.navigateSingleTopTo(NavigationItem.SettingHowTo.route)
            }, R.drawable.ic_kbd_open,
            if (!isEnabledImeState.value) R.string.kbd_not_opened else R.string.kbd_not_picked
        )
        // The divider is drawn only together with the prompt row, so no stray divider appears when
        // the row is hidden.
        Divider1Px()
    }
}


/**
 * Top-level screen that arranges the profile header, banner, shortcut tiles and settings from top
 * to bottom.
 */
@Composable
fun MineScreen() {
    // The cast requires the host context to be a ComponentActivity. Passing it to viewModel scopes
    // MobileViewModel to that activity, so every caller using the same activity gets the same
    // instance.
    val context = (LocalContext.current as ComponentActivity)
    val viewModel = viewModel<MobileViewModel>(context)

    // 页面展示埋点
    usePageAppear(NavigationItem.Mine)

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ProfileRow(viewModel)
        // The banner config is read once, when the screen enters composition. Later changes in
        // YConfig show up only after the screen leaves and re-enters composition.
        val homeBanner = remember { YConfig.HomeEventBanner.get() }
        MineEventBanner(
            bannerConfig = homeBanner,
            modifier = Modifier
                .padding(
                    horizontal = 14.dp,
                    vertical = 7.dp
                )
        )
        EmojiSection(viewModel)
        SettingSection()


    }

}

/**
 * Header row with the avatar, greeting and subtitle. Tapping anywhere on it opens the account
 * page.
 */
@Composable
fun ProfileRow(viewModel: MobileViewModel) {

    val isWechatLogin = rememberSaveable { mutableStateOf(MainPreference.kv.decodeBool("WECHAT_LOGIN", false)) }
    val context = LocalContext.current
    // Returns a state holding the current login user, which drives both the avatar and the
    // greeting.
    val loginUserData = useStoreData(loginUserStore!!)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = Constants.horizontalPadding,
                top = Constants.topPadding,
                end = Constants.horizontalPadding,
                bottom = Constants.rowBottomPadding
            )
            .noRippleClickable {
                // The row uses noRippleClickable, so there is no ripple, and the account page
                // opens only after the login check passes.
                if (requireLoginWithDefaults(context)) {
                    H5Utils.navigateToH5("/account")
                }

            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val loginUser  = loginUserData.value
        // The URL avatar is used only when a user exists and has a profileImageUrl. Logged-out
        // users and users without a picture see the local placeholder.
        if (loginUser?.profileImageUrl != null) {
            UrlImage(
                url = loginUserData.value!!.profileImageUrl,
                modifier = Modifier
                    .size(56.dp)
                    .clip(CircleShape),
                contentDescription = "", contentScale = ContentScale.Crop
            )
        } else {
            Image(
                painter = painterResource(id = R.drawable.ic_profile_placeholder),
                contentDescription = "",
                modifier = Modifier.size(56.dp),
                contentScale = ContentScale.Crop
            )
        }

        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = Constants.contentSpacing),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {

                // The greeting stays on one line and is cut with an ellipsis for long user names.
                Text(
                    text = if (loginUser != null) {
                        "Hi, ${loginUserData.value?.userName}"
                    } else {
                        stringResource(R.string.not_login)
                    },
                    modifier = Modifier,
                    color = Color.White,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )

            }

            // The WeChat login flag is read here but nothing is shown for it
            isWechatLogin.value

            // The subtitle is dimmed to 0.65 alpha, the same as the trailing arrow.
            Text(
                text = stringResource(R.string.welcome_back),
                modifier = Modifier
                    .alpha(0.65f),
                color = Color.White,
                fontSize = 13.sp
            )
        }

        Icon(
            painter = painterResource(id = R.drawable.ic_arrow_right),
            contentDescription = "",
            modifier = Modifier
                .size(24.dp)
                .alpha(0.65f),
            tint = Color.White,
        )
    }
}


/**
 * Emits the settings list. Which rows appear depends on loading state, login state and build type.
 */
@Composable
fun SettingSection() {
    val context = LocalContext.current
    // The welcome-screen row appears only while AppManager.loading is true. It sits outside the
    // Column below, so it is laid out directly in the caller's column, above the rest of the list.
    if (AppManager.loading) {

        SettingRow(R.string.show_welcome,{ ActivityUtils.startActivity(Intent(AppManager.application, WelcomeActivity::class.java)) })
    }

    val loginUserData = useStoreData(loginUserStore!!)
    val isEnabledImeState: MutableState<Boolean> = rememberSaveable { mutableStateOf(AppManager.isDefaultInputMethod()) }
    // Recomputed on every recomposition from the store value, so the AI chat row appears or
    // disappears as soon as the login state changes.
    val isLoggedIn = loginUserData.value != null
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        EnableKbd()

        // The characters row is always shown, but navigating to Agents is gated by the login
        // check.
        SettingRow(R.string.ai_characters, {
            if (requireLoginWithDefaults(context)) {
                NavigationUtils.navigateTo(
                    NavigationItem.Agents
                )
            }
        }, R.drawable.ic_characters)

        // The AI chat row exists only for logged-in users. A tap navigates first and then records
        // the tracking event.
        if (isLoggedIn) {
            Divider1Px()
            SettingRow(R.string.ai_chat, {
                NavigationUtils.navigateTo(
                    NavigationItem.AskAI
                )
                TrackUtils.trackEvent(arrayOf("app_mine_ai_ask"))
            }, R.drawable.ic_ai_chat)
        }


        Divider1Px()
        // The trial row is shown to everyone and records its tracking event after navigating.
        SettingRow(R.string.ai_ims_trial, {
            NavigationUtils.navigateTo(
                NavigationItem.ImsTrial
            )
            TrackUtils.trackEvent(arrayOf("app_mine_ims_trial"))
        }, R.drawable.ic_ims_trial)

        Divider1Px()
        // NavigationSettingRow takes its destination directly instead of a click lambda.
        NavigationSettingRow(R.string.feedback, NavigationItem.Feedback, R.drawable.ic_feedback)
        Divider1Px()
        NavigationSettingRow(R.string.setting, NavigationItem.Setting, R.drawable.ic_setting)
        // The debug row is shown only in debug builds or for whitelisted users.
        if (YBoardBuildConfig.debug || isCurrentUserWhiteListed()) {
            Divider1Px()
            SettingRow(R.string.debug_app, {
                // The activity is addressed by a class-name string within this package. If no such
                // activity is declared, startActivity throws ActivityNotFoundException.
                val intent = Intent()
                    .setClassName(context.packageName, "com.yb.ims.app.activity.debug.AppDebugActivity")
                context.startActivity(intent)
            })
        }

    }
}
