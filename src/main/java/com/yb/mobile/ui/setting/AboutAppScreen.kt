/*
 * Renders the About screen: app icon, name and version, then a card with an update-check row, a
 * website link and, for whitelisted users only, a device ID that copies to the clipboard when
 * tapped, then entity and ICP text and links to the agreement pages. The update flow combines
 * three things: local `show` state, the shared `ApkUpdateViewModel.updateModelState`, and a
 * remembered coroutine `Job`. Tapping the version row either opens the dialog at once or starts a
 * single background fetch, and that fetch ends by setting `show` or posting a toast. The dialog,
 * placed last in the column, appears only when the shared info is non-null, qualifies for the
 * ABOUT type and `show` is true.
 */
package com.yb.mobile.ui.setting

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.blankj.utilcode.util.ActivityUtils
import com.yb.ims.framework.config.YBoardBuildConfig
import com.yb.ims.framework.util.getDeviceId
import com.yb.mobile.R
import com.yb.mobile.components.YPageContainer
import com.yb.mobile.components.apkupdate.ApkUpdateDialog
import com.yb.mobile.components.apkupdate.ApkUpdateDialogType
import com.yb.mobile.components.apkupdate.ApkUpdateViewModel
import com.yb.mobile.components.apkupdate.shouldShowUpdateDialog
import com.yb.mobile.store.login.isCurrentUserWhiteListed
import com.yb.mobile.ui.base.noRippleClickable
import com.yb.mobile.ui.chat.PageHeader
import com.yb.mobile.ui.theme.Constants
import com.yb.mobile.ui.theme.constants.C

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Stateless entry point that reads the update model from the shared view model rather than from
 * parameters. That is why it can also serve as its own preview.
 */
@Composable
@Preview(showBackground = true)
fun AboutAppScreen() {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    // Whether the user has asked to see the update dialog. It is set by a tap or by a finished
    // fetch, and cleared only by the dialog's dismiss callback.
    var show by remember {
        mutableStateOf(false)
    }
    // The last fetch launched from the version row. It is kept across recompositions so that taps
    // during a fetch in flight start no second request.
    var currentJob: Job? by remember {
        mutableStateOf(null)
    }
    // Reading the delegated state here subscribes this composable, so any new model posted to the
    // view model recomposes the screen.
    val updateInfo by ApkUpdateViewModel.updateModelState
    // Recomputed on every recomposition from the current `updateInfo`. Wrapping it in updated
    // state lets the click lambda read the latest value even if the modifier closure was created
    // earlier.
    val hasUpdate by rememberUpdatedState(shouldShowUpdateDialog(updateInfo, ApkUpdateDialogType.ABOUT))

    YPageContainer {
        PageHeader(stringResource(id = R.string.about_app))
        Column(
            Modifier
                .fillMaxSize()
                .padding(
                    horizontal = Constants.horizontalPadding,
                    vertical = Constants.verticalPadding
                ),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            Image(
                painterResource(id = R.drawable.ic_launcher),
                null, Modifier
                    .padding(vertical = 32.dp)
                    .size(80.dp)
                    .clip(RoundedCornerShape(10.dp))
            )
            Text(
                stringResource(id = R.string.yb_app_name),
                Modifier.padding(bottom = 4.dp),
                Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium
            )
            // Shown as "<versionName> (<versionCode>)", both taken from the build config.
            Text(
                "${YBoardBuildConfig.versionName} (${YBoardBuildConfig.versionCode})",
                Modifier.padding(bottom = 32.dp),
                C.mistGray,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal
            )
            // Rounded card holding the version, website and device ID rows. The clip comes before
            // the background so the fill follows the 10dp corners.
            Column(
                Modifier
                    .padding(top = 4.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(C.emeraldGreen),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(
                    Modifier
                        .fillMaxWidth(1f)
                        .height(47.dp)
                        .noRippleClickable {
                            // A known update opens the dialog; otherwise ask the server again
                            if (hasUpdate) {
                                show = true
                            } else {
                                // Copied to a local so the null check and the `isActive` check
                                // test the same job. A tap while a fetch is still running does
                                // nothing; a completed or cancelled job lets a new tap start
                                // another fetch.
                                val job = currentJob
                                if (job == null || !job.isActive) {
                                    // The fetch runs on the IO dispatcher inside the composition's
                                    // scope, so it is cancelled if this screen leaves the
                                    // composition.
                                    currentJob = scope.launch(Dispatchers.IO) {
                                        val info = ApkUpdateViewModel.fetchUpdateModel()
                                        if (shouldShowUpdateDialog(info, ApkUpdateDialogType.ABOUT)) {
                                            show = true
                                        } else {
                                            // The toast is posted on the main dispatcher because
                                            // this branch is still running on the IO dispatcher.
                                            withContext(Dispatchers.Main) {
                                                Toast.makeText(ctx, "暂无新版本", Toast.LENGTH_SHORT).show()
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        .padding(horizontal = Constants.horizontalPadding), verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(stringResource(id = R.string.version_check), color = Color.White, fontSize = 14.sp)
                    // When an update is known, the label takes the weighted space and right-aligns
                    // its text. Otherwise an equally weighted spacer keeps the arrow icon pinned
                    // to the end.
                    if (hasUpdate) {
                        Text(
                            "去更新",
                            color = Color(0xFF7F79FF),
                            fontSize = 14.sp,
                            modifier = Modifier.weight(1.0f),
                            textAlign = TextAlign.End
                        )
                    } else {
                        Spacer(modifier = Modifier.weight(1.0f))
                    }
                    Icon(
                        painter = painterResource(id = R.drawable.ic_arrow_right_40),
                        tint = Color.White,
                        contentDescription = "检查更新",
                        modifier = Modifier.size(20.dp)
                    )

                }
                // Separates the update row from the website row.
                Divider1Px()
                Row(
                    Modifier
                        .fillMaxWidth(1f)
                        .padding(horizontal = Constants.horizontalPadding, vertical = Constants.verticalPadding)
                ) {
                    Text(stringResource(id = R.string.web_home), color = Color.White, fontSize = 14.sp)
                    // The weight lets the link text fill the space left after the label, so its
                    // end alignment pushes it to the right edge.
                    Text(
                        "https://www.vendor.example",
                        Modifier
                            .weight(1f)
                            .clickable {
                                // Starts the view intent through `ActivityUtils` instead of
                                // `ctx.startActivity` as the footer links do. The system picks the
                                // app that handles the link.
                                ActivityUtils.startActivity(
                                    Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example"))
                                )
                            },
                        Color(0xFF7F79FF),
                        fontSize = 14.sp,
                        textAlign = TextAlign.End
                    )
                }
                // The divider and device ID row are added only when this check passes, so the card
                // has two or three rows depending on the current user.
                if (isCurrentUserWhiteListed()) {
                    Divider1Px()
                    Row(
                        Modifier
                            .fillMaxWidth(1f)
                            .height(47.dp)
                            .padding(horizontal = Constants.horizontalPadding), verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text("设备 ID", color = Color.White, fontSize = 14.sp)
                        Text(
                            getDeviceId(), Modifier
                                .weight(1f)
                                .noRippleClickable {
                                    // 复制到剪贴板
                                    val clipboardManager: ClipboardManager =
                                        ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                    // Each tap replaces the primary clip with a plain-text clip
                                    // containing the device ID. No toast or other feedback is
                                    // shown.
                                    val clipData: ClipData = ClipData.newPlainText("label", getDeviceId())
                                    clipboardManager.setPrimaryClip(clipData)
                                }, C.mistGray, fontSize = 12.sp, textAlign = TextAlign.End
                        )

                    }
                }
            }

            // Weighted spacer in a `fillMaxSize` column; it pushes the entity, ICP and agreement
            // texts to the bottom of the screen.
            Spacer(modifier = Modifier.weight(1f))

            Text(
                stringResource(id = R.string.about_entity),
                Modifier.padding(top = Constants.verticalPadding),
                C.slateGray,
                textAlign = TextAlign.Center
            )
            Text(
                stringResource(id = R.string.about_icp),
                Modifier.padding(top = 4.dp),
                C.slateGray,
                textAlign = TextAlign.Center
            )

            // Footer links to the service agreement, privacy agreement and algorithm record pages.
            // Each tap starts a view intent from the composition's context.
            Row(Modifier.padding(vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    stringResource(id = R.string.agreement_service), Modifier.noRippleClickable {
                        ctx.startActivity(
                            Intent(
                                Intent.ACTION_VIEW, Uri.parse(
                                    "https://www.vendor.example/terms-list.html?type=SERVICE_AGREEMENT"
                                )
                            )
                        )
                    }, C.mistGray, fontSize = 14.sp
                )
                // Visual separator drawn as a 16dp by 1dp mistGray strip through its background,
                // with 12dp of space on each side.
                Text(
                    "|",
                    Modifier
                        .padding(horizontal = 12.dp)
                        .height(16.dp)
                        .width(1.dp)
                        .background(C.mistGray),
                    color = C.mistGray,
                    fontSize = 14.sp
                )
                Text(
                    stringResource(id = R.string.agreement_privacy), Modifier.noRippleClickable {
                        ctx.startActivity(
                            Intent(
                                Intent.ACTION_VIEW, Uri.parse(
                                    "https://www.vendor.example/terms-list.html?type=PRIVACY_AGREEMENT"
                                )
                            )
                        )
                    }, C.mistGray, fontSize = 14.sp
                )
                // Same separator as above, placed between the privacy and algorithm-record links.
                Text(
                    "|",
                    Modifier
                        .padding(horizontal = 12.dp)
                        .height(16.dp)
                        .width(1.dp)
                        .background(C.mistGray),
                    color = C.mistGray,
                    fontSize = 14.sp
                )
                Text(
                    stringResource(id = R.string.agreement_algorithm_record), Modifier.noRippleClickable {
                        ctx.startActivity(
                            Intent(
                                Intent.ACTION_VIEW, Uri.parse(
                                    "https://www.vendor.example/algorithm-record.html"
                                )
                            )
                        )
                    }, C.mistGray, fontSize = 14.sp
                )
            }
            // All three conditions are needed. Setting `show` alone draws nothing until the view
            // model holds qualifying info, and `updateInfo!!` relies on the null check made just
            // before.
            if (updateInfo != null && hasUpdate && show) {
                // The dismiss callback only clears `show`. The update info stays in the view
                // model, so the row keeps its update label and the next tap reopens the dialog
                // directly.
                ApkUpdateDialog(updateInfo!!, ApkUpdateDialogType.ABOUT, {
                    show = false
                })
            }
        }

    }
}
