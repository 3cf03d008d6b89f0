/*
 * Renders one agent as a fixed-height card with a bitmap background and rounded corners. The card
 * has a header row with the agent's icon, name and description from the CharAgentInfo, and a
 * footer row with a count icon and count text.
 */
package com.yb.mobile.ui.agent

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material.Text
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.lifecycle.viewmodel.compose.viewModel

import com.yb.mobile.R
import com.yb.mobile.biz.agents.CharAgentInfo
import com.yb.mobile.components.UrlImage
import com.yb.mobile.ui.theme.Constants
import com.yb.mobile.ui.theme.constants.T
import com.yb.mobile.viewmodel.MobileViewModel

/**
 * Card showing an agent's icon, name and description, followed by a usage count row.
 */
@Composable
fun AgentCell(i: Int, item: CharAgentInfo) {
    // The context must be a ComponentActivity, or this cast throws ClassCastException.
    val activity = LocalContext.current as androidx.activity.ComponentActivity
    // Passing the activity as the owner gives every cell the activity-scoped MobileViewModel
    // instead of one per composable.
    val viewModel: MobileViewModel = viewModel(activity)
    val white = Color.White
    // Clip comes before paint, so the cropped background image gets the rounded corners. Padding
    // comes after paint, so the image fills the full 107dp while the content sits 10dp inside it.
    Column(
        modifier = Modifier
            .clip(shape = RoundedCornerShape(10.dp))
            .height(107.dp)
            .paint(
                painter = painterResource(id = R.drawable.border_colorful_agent),
                contentScale = ContentScale.Crop
            )
            .padding(10.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The 38dp height leaves room for the 35dp icon, with the rows centred vertically.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = Constants.paddingSmall)
                .height(38.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Modifier order sets the sizes: the 6dp end padding sits outside the 35dp box, so the
            // icon takes 41dp of width. The tinted circle covers the 35dp, and the inner 5.5dp
            // padding leaves 35 − 2×5.5 = 24dp for the image.
            UrlImage(
                url = item.icon,
                modifier = Modifier
                    .padding(end = 6.dp)
                    .size(size = 35.dp)
                    .background(
                        color = white.copy(alpha = 0.05f),
                        shape = CircleShape
                    )
                    .padding(5.5.dp),
            )
            // Children are centred horizontally, so the shorter of name and description is centred
            // under the longer one.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = item.name,
                    color = white,
                    fontWeight = FontWeight.Bold,
                    fontSize = 15.sp
                )
                // The description takes its text style from T.caption and is faded to 45% opacity.
                Text(
                    text = item.desc,
                    modifier = Modifier
                        .padding(top = 2.dp)
                        .alpha(0.45f),
                    style = T.caption
                )
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_agent_count),
                contentDescription = "",
                modifier = Modifier.size(14.dp)
            )
            // Fixed count text
            Text(
                text = "1000",
                modifier = Modifier
                    .alpha(0.65f)
                    .padding(start = 4.dp),
                color = white,
                fontSize = 10.sp
            )
            // The weighted spacer takes all leftover width in the footer, keeping the icon and
            // count packed at the start.
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}
