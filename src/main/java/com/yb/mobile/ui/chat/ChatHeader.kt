/*
 * Draws the chat screen's top bar: a round back button that navigates up, a centered bold title,
 * and a round speaker toggle. The toggle takes its icon from the view model's chat state flow.
 * When tapped, it writes a ChatState with the flipped speaker flag to the view model's mutable
 * state and saves that flag under a preference key, so the icon and the stored setting change
 * together.
 */
package com.yb.mobile.ui.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.yb.ims.framework.MainPreference
import com.yb.mobile.R
import com.yb.mobile.navigation.NavigationUtils
import com.yb.mobile.ui.theme.Constants
import com.yb.mobile.ui.theme.constants.C
import com.yb.mobile.viewmodel.MobileViewModel

@Composable
fun ChatHeader(viewModel: MobileViewModel) {
    // Collecting the flow as state makes the header recompose on each new chat state, which is
    // what swaps the speaker icon after a tap.
    val chatState by viewModel.chatStateFlow.collectAsState()
    Row(
        Modifier.fillMaxWidth().padding(top = Constants.topPadding, bottom = 26.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Box(Modifier.boxModifier {
            NavigationUtils.navigateUp()
        }) {
            Icon(
                painterResource(R.drawable.ic_arrow_left),
                "", Modifier.align(Alignment.Center), Color.Gray
            )
        }

        // Weight 1f gives the title all the width left between the two 40dp buttons, so the
        // centered text sits midway between them.
        Text(
            stringResource(R.string.chat), Modifier.weight(1f),
            Color.White, 21.sp, fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )

        Box(Modifier.boxModifier {
            // Only the inverted flag is passed to the constructor, and the same value goes to both
            // the flow and storage: with speakerOn true, both receive false.
            ChatState(!chatState.speakerOn).let {
                viewModel.chatStateMutable.value = it
                MainPreference.getKv().encode("PREF_SPEAKER_ON", it.speakerOn)
            }
        }) {
            Icon(
                painterResource(if (chatState.speakerOn) R.drawable.ic_chat_voice_on else R.drawable.ic_chat_voice_off),
                "", Modifier.align(Alignment.Center), Color.Unspecified
            )
        }
    }
}

/** Circular 40dp bordered, clickable container with its content centered. */
fun Modifier.Companion.boxModifier(click: () -> Unit): Modifier {
    val shape = CircleShape
    // Clipping before the border and clickable keeps the outline and the touch ripple inside the
    // circle.
    return size(40.dp).clip(shape)
        .border(
            1.dp, C.shadowWhite, shape
        ).clickable { click() }.background(Color.Transparent, RectangleShape)
        .wrapContentSize(Alignment.Center)
}
