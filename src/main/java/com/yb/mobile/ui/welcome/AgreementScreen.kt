package com.yb.mobile.ui.welcome

import android.app.Activity

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

import com.yb.mobile.R
import com.yb.mobile.navigation.NavigationItem
import com.yb.mobile.navigation.NavigationUtils
import com.yb.mobile.ui.theme.Constants
import com.yb.mobile.ui.theme.constants.C
import com.yb.mobile.utils.AppManager
import com.yb.mobile.utils.compose.useMultiProcessSync

@Composable
fun AgreementScreen() {
    val context = LocalContext.current

    val privacyAgreed by useMultiProcessSync(AppManager.privacyAgreed)
    // Leave this screen as soon as the agreement is accepted (also from another process)
    LaunchedEffect(privacyAgreed) {
        if (privacyAgreed == true) {
            NavigationUtils.navigateCachedItem(NavigationItem.Welcome1)
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                brush = Brush.verticalGradient(*C.backgroundColorStops)
            ),
    ) {

        Dialog(onDismissRequest = {
            (context as Activity).finish()
        }) {
            Card(
                modifier = Modifier.fillMaxWidth(1f),
                shape = RoundedCornerShape(20.dp),
                backgroundColor = C.cardBackground,
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(1f).padding(Constants.contentPadding),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {

                    Text(
                        text = stringResource(id = R.string.agreement_title),
                        color = Color.White,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Bold,
                    )

                    Text(
                        text = AnnotatedString.fromHtml(
                            htmlString = stringResource(id = R.string.agreement_text),
                            linkStyles = TextLinkStyles(
                                style = SpanStyle(
                                    color = C.linkColor,
                                )
                            ),
                        ),
                        modifier = Modifier.padding(vertical = 16.dp),
                        color = C.bodyTextColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                    )

                    Row(
                        modifier = Modifier.fillMaxWidth(1f),
                    ) {

                        Button(
                            onClick = {
                                (context as Activity).finish()
                            },
                            modifier = Modifier
                                .clip(CircleShape)
                                .height(48.dp)
                                .weight(1f),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = Color.Transparent,
                                contentColor = Color.White,
                                disabledContainerColor = Color.White,
                                disabledContentColor = Color.White,
                            ),
                            border = BorderStroke(1.dp, C.borderColor),
                        ) {
                            Text(
                                text = stringResource(id = R.string.refuse),
                                fontSize = 16.sp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                            )
                        }

                        Button(
                            onClick = {
                                AppManager.privacyAgreed.setData(true)
                                AppManager.initServices()
                                NavigationUtils.navigateCachedItem(NavigationItem.Welcome1)
                            },
                            modifier = Modifier
                                .padding(start = Constants.itemSpacing)
                                .clip(CircleShape)
                                .height(48.dp)
                                .weight(1f),
                            colors = ButtonDefaults.buttonColors(),
                        ) {
                            Text(
                                text = stringResource(id = R.string.agree),
                                fontSize = 16.sp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                            )
                        }
                    }
                }
            }
        }
    }
}
