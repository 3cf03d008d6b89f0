/*
 * Renders a Compose card for the user's agent: a tappable header row that, after a login check,
 * stores a route value and opens the agent chat screen. The card reads the user character store
 * and derives hasDescription from it. That flag picks between two layouts. With a description, it
 * shows a detail caption, a divider and a row of trait pills plus a settings chip. Without one, it
 * shows a two-part empty prompt whose second half opens the "/my-character" web page. TagText
 * draws one pill per trait and draws nothing for an empty string, so a missing trait takes no
 * space in the row.
 */
package com.yb.mobile.ui.agent

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.yb.ims.framework.MainPreference
import com.yb.mobile.R
import com.yb.mobile.navigation.NavigationItem
import com.yb.mobile.navigation.NavigationUtils
import com.yb.mobile.store.character.userCharacter
import com.yb.mobile.store.login.requireLoginWithDefaults
import com.yb.mobile.ui.base.noRippleClickable
import com.yb.mobile.ui.theme.Constants
import com.yb.mobile.ui.theme.constants.C
import com.yb.mobile.ui.theme.constants.T
import com.yb.mobile.utils.H5Utils
import com.yb.mobile.utils.compose.hooks.useStoreData

@Composable
fun TagText(text: String, modifier: Modifier = Modifier) {
    // An empty text skips the whole Text, so neither an empty pill nor its 8dp trailing gap
    // appears.
    if (text.isNotEmpty()) {
        // Modifier order matters here: the first end padding lies outside the pill background and
        // separates neighbouring pills. The later 10dp/2dp padding lies inside the pill, spacing
        // the text from its edge. The pill height is fixed at 18dp.
        Text(
            text = text,
            modifier = modifier
                .padding(end = 8.dp)
                .height(18.dp)
                .background(
                    color = C.frostWhite,
                    shape = CircleShape
                )
                .padding(horizontal = 10.dp, vertical = 2.dp)
                .alpha(0.84f),
            style = T.smallLabel,
        )
    }
}


/**
 * Takes no parameters: its data comes from the userCharacter store and its actions are navigation
 * side effects. userCharacter must be non-null whenever this composes, because it is
 * force-unwrapped below.
 */
@Composable
fun MyAgentCell(
) {
    val context = LocalContext.current
    val userCharacterStore = useStoreData(userCharacter!!)
    // True only when a character value exists and isNotSet() returns false, so a null value counts
    // as having no description.
    val hasDescription = userCharacterStore.value != null && !userCharacterStore.value!!.isNotSet()

    // The 137dp box crops the background drawable to fill itself. The top padding shifts the
    // centred column down by contentPadding.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(137.dp)
            .paint(
                painter = painterResource(id = R.drawable.bg_myagent),
                contentScale = ContentScale.Crop
            )
            .padding(top = Constants.contentPadding),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = Constants.contentPadding)
                .align(Alignment.Center),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(
                modifier = Modifier.clickable {
                    // Navigation happens only when the login check returns true. The argument 2 is
                    // passed through unchanged.
                    if (requireLoginWithDefaults(context, 2)) {
                        // 跳转到Agent聊天页面
                        MainPreference.getKv().encode("ADDITION_ROUTE", "mine")
                        NavigationUtils.navigateTo(NavigationItem.AgentChat)
                    }
                },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.sheep_stand_sm),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 6.dp)
                        .size(width = 40.dp, height = 50.dp)
                )

                // weight(1f) gives the text column all the width left between the 40dp image and
                // the 34dp arrow.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = stringResource(R.string.my_agent),
                        modifier = Modifier.padding(bottom = 2.dp),
                        style = T.subtitle,
                    )
                    // With a description, a single dimmed caption is shown. Otherwise two captions
                    // sit side by side.
                    if (hasDescription) {
                        Text(
                            text = stringResource(R.string.my_agent_detail),
                            modifier = Modifier.alpha(0.65f),
                            style = T.caption,
                        )
                    } else {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                text = stringResource(R.string.my_agent_empty1),
                                modifier = Modifier
                                    .alpha(0.65f),
                                style = T.caption,
                            )

                            // This inner clickable handles its own taps, so tapping the second
                            // prompt opens the web page instead of running the outer row's login
                            // and chat action.
                            Text(
                                text = stringResource(R.string.my_agent_empty2),
                                modifier = Modifier
                                    .alpha(0.9f)
                                    .clickable {
                                        H5Utils.navigateToH5("/my-character")
                                    },
                                style = T.gradientHeading,
                            )
                        }
                    }
                }

                Image(
                    painter = painterResource(id = R.drawable.ic_arrow_right_white),
                    contentDescription = null,
                    modifier = Modifier.size(34.dp)
                )
            }
            // The divider, trait pills and settings chip appear only in the described state.
            if (hasDescription) {

                Image(
                    painter = painterResource(id = R.drawable.myagent_line),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(top = Constants.contentPadding)
                        .fillMaxWidth()
                )

                // The top padding lies outside the tap area. The trailing 6dp padding lies inside
                // it, widening the no-ripple target around the pills.
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .padding(top = Constants.contentPadding)
                        .noRippleClickable(
                            onClick = {
                                H5Utils.navigateToH5("/my-character")
                            }
                        )
                        .padding(6.dp)
                ) {
                    // The pills read the same store value that hasDescription checked. Each
                    // TagText hides itself when its field is empty.
                    userCharacterStore.value?.let {
                        TagText(it.gender)
                        // The age pill is dropped only when gender, age and mbti are all
                        // non-empty. For example, with gender and mbti set and age empty,
                        // TagText(age) is called but draws nothing. With all three set, the row
                        // shows gender, mbti and constellation only.
                        if (!(it.gender.isNotEmpty() && it.age.isNotEmpty() && it.mbti.isNotEmpty())) {
                            TagText(it.age)
                        }
                        TagText(it.mbti)
                        TagText(it.constellation)
                    }
                    // Styled like a TagText pill but built by hand so it can hold text plus an
                    // arrow icon. Because it has no 8dp end padding, it sits last in the row.
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier
                            .background(
                                color = C.frostWhite,
                                shape = CircleShape
                            )
                            .padding(horizontal = 10.dp, vertical = 2.dp)

                    ) {
                        Text(
                            text = stringResource(R.string.agent_go_setting),
                            modifier = Modifier.alpha(0.84f),
                            style = T.smallLabel
                        )
                        Image(
                            painter = painterResource(id = R.drawable.ic_right_sm),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(start = 2.dp)
                                .size(10.dp)
                        )
                    }
                }

            }
        }
    }
}
