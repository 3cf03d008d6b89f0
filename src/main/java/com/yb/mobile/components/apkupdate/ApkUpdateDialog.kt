/*
 * Decides whether an in-app update prompt is due and draws it as a Compose dialog. Only the "all"
 * entry of the update map is read, and an update exists only when its versionCode is above the
 * running build's versionCode. isForceUpdate makes the update mandatory, which removes every way
 * to close the dialog. shouldShowUpdateDialog also weighs the dialog type and a skipped
 * versionCode kept in MainPreference under APP_UPGRADE_JUMP_OVER_VERSION, which ApkUpdateDialog
 * writes when the user cancels the main-screen prompt. Download state is read from
 * ApkUpdateViewModel itself, and downloads start through a view model instance.
 */
package com.yb.mobile.components.apkupdate

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import com.vdurmont.semver4j.Semver
import com.yb.ims.framework.MainPreference
import com.yb.ims.framework.config.YBoardBuildConfig
import com.yb.mobile.R
import com.yb.mobile.components.RImage
import com.yb.mobile.components.style.dialog
import com.yb.mobile.ui.base.noRippleClickable
import com.yb.oneapi.youngboardserver.AppUpdateModelAndroid

/**
 * Either condition alone forces the update. Example: running 0.8.10 with code 90,
 * minSupportedVersion "0.8.0" and forceUpdateCodes [70] is not forced, because 0.8.10 is not below
 * 0.8.0 and 90 is not listed.
 */
fun isForceUpdate(updateInfo: AppUpdateModelAndroid): Boolean {
    val versionName = YBoardBuildConfig.versionName
    val minSupportedVersion = updateInfo.minSupportedVersion
    // Compared as semantic versions, so 0.8.10 ranks above 0.8.9 although it sorts lower as text;
    // a null minimum skips this test.
    val belowMinVersion = minSupportedVersion != null && Semver(versionName) < Semver(minSupportedVersion)
    val forceUpdateCodes = updateInfo.forceUpdateCodes
    val inForceUpdateCodes = forceUpdateCodes != null && forceUpdateCodes.contains(
        YBoardBuildConfig.versionCode.toLong()
    )
    return belowMinVersion || inForceUpdateCodes
}

/**
 * 比较两个版本大小
 * 根据提示类型和已跳过的版本号，决定是否展示升级弹窗
 */
fun shouldShowUpdateDialog(
    updateInfoModel: Map<String, AppUpdateModelAndroid>?,
    dialogType: ApkUpdateDialogType
): Boolean {
    val currentVersionCode = YBoardBuildConfig.versionCode.toLong()
    val updateInfo = updateInfoModel?.get("all")
    // A missing server versionCode counts as 0 and so never beats the running code. Example:
    // server 100 against running 90 enters the when; 90 against 90 returns false.
    return if (updateInfo != null && (updateInfo.versionCode ?: 0L) > currentVersionCode) {
        when {
            // A forced update shows for either dialog type and ignores any skipped version.
            isForceUpdate(updateInfo) -> {
                return true
            }

            // The main-screen prompt stays hidden only for the exact versionCode last skipped, so
            // a higher code from the server shows it again; with nothing stored, the default 0
            // differs from any positive versionCode.
            dialogType == ApkUpdateDialogType.GUIDE_MAIN -> {
                val lastJumpVersion = MainPreference.getKv()
                    .decodeLong("APP_UPGRADE_JUMP_OVER_VERSION", 0L)
                return lastJumpVersion != updateInfo.versionCode
            }

            // Opened from the About page, a newer version is offered whether or not it was
            // skipped.
            dialogType == ApkUpdateDialogType.ABOUT -> return true
            else -> return false
        }
    } else {
        false
    }
}


/**
 * Returns without drawing anything when the map has no "all" entry; the whole map, not just that
 * entry, is handed to startDownload.
 */
@Composable
fun ApkUpdateDialog(
    updateInfoModel: Map<String, AppUpdateModelAndroid>,
    dialogType: ApkUpdateDialogType,
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current
    // vm only starts downloads; the downloading flag and progress are read through the
    // ApkUpdateViewModel class, not through vm, so every dialog reads the same values.
    val vm: ApkUpdateViewModel = viewModel()
    val appUpgradeInfo = updateInfoModel["all"] ?: return
    val forceUpdate = isForceUpdate(appUpgradeInfo)
    val isDownloading by ApkUpdateViewModel.downloading
    val downloadProgress by ApkUpdateViewModel.progressState

    // Used by both the cancel button and the close icon. The skip is stored only from the main
    // screen and only when not forced, so cancelling on the About page never hides later prompts;
    // a cancel during a download on the main screen also stores it.
    val onCancel = fun() {
        // 首页引导时记住跳过的版本，之后不再提示
        if (dialogType == ApkUpdateDialogType.GUIDE_MAIN && !forceUpdate) {
            MainPreference.getKv().encode(
                "APP_UPGRADE_JUMP_OVER_VERSION",
                appUpgradeInfo.versionCode ?: 0L
            )
        }
        onDismiss()
    }

    // Back presses and outside taps close a non-forced dialog without storing a skip, so the
    // main-screen prompt returns on the next check; when forced they do nothing.
    val onDismissRequest = fun() {
        if (!forceUpdate) onDismiss()
    }

    Dialog(
        properties = DialogProperties(), onDismissRequest = onDismissRequest
    ) {
        Box(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                Modifier
                    .padding(vertical = 48.dp).dialog(radius = 40.dp).padding(30.dp), Arrangement.Top, Alignment.Start
            ) {
                Text(
                    text = if (forceUpdate) "当前版本太低，\n请及时更新" else "发现新版本 ",
                    modifier = Modifier.padding(top = 18.dp, bottom = 8.dp),
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                    color = Color.White
                )
                Spacer(Modifier.height(8.dp))

                Text(text = appUpgradeInfo.versionName ?: "", color = Color(0xA6FFFFFF))
                Spacer(Modifier.height(14.dp))

                Text(
                    text = "更新内容",
                    fontWeight = FontWeight.Bold,
                    color = Color.White,
                )
                Spacer(Modifier.height(2.dp))
                Text(text = appUpgradeInfo.description ?: "", color = Color(0xA6FFFFFF), lineHeight = 28.sp)

                // downloadProgress is a 0 to 100 percentage: 45 draws the bar at 0.45 and the
                // label "45%".
                if (isDownloading) {
                    Spacer(Modifier.height(8.dp))
                    LinearProgressIndicator(
                        progress = downloadProgress / 100f,
                        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(24.dp)).height(8.dp)
                    )
                    Spacer(Modifier.height(4.dp))
                    Text(
                        text = "${downloadProgress}%",
                        color = Color(0xA6FFFFFF),
                    )
                } else {
                    Spacer(Modifier.height(32.dp))
                }

                Row(
                    modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    if (!forceUpdate) {
                        // While downloading, the button reads as background download but still
                        // runs onCancel, so it closes the dialog like any cancel.
                        val cancelText = when {
                            isDownloading -> "后台下载"
                            dialogType == ApkUpdateDialogType.ABOUT -> "取消"
                            else -> "跳过此版本"
                        }
                        Text(
                            text = cancelText,
                            modifier = Modifier.weight(1f).background(
                                color = Color(0xFF7C5FF3), shape = RoundedCornerShape(24.dp)
                            ).padding(8.dp).noRippleClickable(onClick = onCancel),
                            color = Color.White,
                            textAlign = TextAlign.Center
                        )
                        Spacer(Modifier.width(12.dp))
                    }

                    Text(
                        text = if (isDownloading) "下载中" else "立即升级",
                        modifier = Modifier.weight(1f).background(
                            color = Color(0xFF7C5FF3), shape = RoundedCornerShape(24.dp)
                        ).alpha(if (isDownloading) 0.5f else 1f).padding(8.dp).noRippleClickable {
                                // During a download the button is only dimmed, not disabled, so
                                // this check is what stops a tap from starting a second download.
                                if (!isDownloading) vm.startDownload(updateInfoModel, context)
                            },
                        color = Color.White,
                        textAlign = TextAlign.Center
                    )
                }
            }
            RImage(
                R.drawable.sheep_stand,
                modifier = Modifier.align(Alignment.TopEnd).padding(end = 27.dp)
            )

            // Forced updates hide the close icon as well as the cancel button, leaving upgrade as
            // the only action.
            if (!forceUpdate) {
                RImage(
                    R.drawable.ic_close,
                    modifier = Modifier.align(Alignment.TopEnd)
                        .padding(horizontal = 6.dp, vertical = 60.dp)
                        .noRippleClickable(onClick = onCancel)
                        .padding(12.dp),
                )
            }
        }
    }
}

/**
 * Sets the global build values before drawing, so the preview shows a non-forced main-screen
 * prompt: server code 100 beats 90, 0.8.10 is not below 0.8.0 and 90 is not in [70].
 */
@Preview(showBackground = true)
@Composable
fun ApkUpdateDialogPreview() {
    YBoardBuildConfig.versionName = "0.8.10"
    YBoardBuildConfig.versionCode = 90

    ApkUpdateDialog(
        mapOf(
            "all" to AppUpdateModelAndroid(
                versionCode = 100,
                versionName = "1.0.0",
                description = "1. 新增功能：xxx\n2. 修复bug：xxx",
                minSupportedVersion = "0.8.0",
                forceUpdateCodes = listOf(70L),
            )
        ),
        ApkUpdateDialogType.GUIDE_MAIN,
        {},
    )
}
