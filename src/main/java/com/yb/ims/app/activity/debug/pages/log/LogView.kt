/*
 * Shows a live log screen. A LaunchedEffect collects lines from a Logcat flow into a state list
 * and colors each line by the level letter at index 19. A row of chips hides or shows levels, and
 * the list filters on that same index each time its content is rebuilt. The bottom buttons scroll
 * to the last visible entry, write every collected line (hidden ones too) to the public Downloads
 * folder through exportLog, or send them through uploadLog. Both helpers do their work on IO and
 * switch to Main only to show toasts.
 */
package com.yb.ims.app.activity.debug.pages.log

import android.content.Context
import android.os.Environment
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.yb.ims.R
import com.yb.ims.framework.MainPreference
import com.yb.ims.framework.config.YBoardBuildConfig
import com.yb.ims.framework.helper.device.AppDeviceInfo
import com.yb.ims.framework.util.getDeviceId
import com.yb.ims.util.Logcat
import com.yb.ims.util.dateFormat
import com.yb.ims.utils.LogUtils
import com.yb.mobile.components.markdown.capture.TempColors
import com.yb.mobile.ui.setting.ImsLogUploader
import com.yb.oneapi.utils.buildFileUrl
import com.yb.oneapi.utils.uploadBytes
import com.yb.oneapi.youngboardserver.UserFeedbackGatewayRequest
import com.yb.oneapi.youngboardserver.submitFeedback
import java.io.File
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
@Preview
fun LogView(
  logcat: Logcat? = null,
  modifier: Modifier = Modifier,
) {
  // The list grows for as long as the flow emits. It lives in the composition, so it is reset when
  // LogView leaves the screen and is recreated.
  val logs = remember { mutableStateListOf<LogEntry>() }
  val coroutineScope = rememberCoroutineScope()
  val context = LocalContext.current
  // This is a second remembered scope, used for export and upload. Like coroutineScope, it is
  // cancelled when LogView leaves composition, so a running export or upload stops with it.
  val ioScope = rememberCoroutineScope()
  // mapOf keeps insertion order, so the chips appear as V, D, I, W, E, F. This map is rebuilt on
  // every recomposition, not remembered.
  val logTypes =
    mapOf(
      "V" to R.color.grey_700,
      "D" to R.color.grey_700,
      "I" to R.color.blue_500,
      "W" to R.color.yellow_800,
      "E" to R.color.red_400,
      "F" to R.color.red_A700,
    )
  val hiddenTypes = remember { mutableStateListOf<String>() }
  val lazyListState = rememberLazyListState()
  // Keyed on logcat, so a new instance cancels the old collection and starts a new one. When
  // logcat is null, nothing is collected.
  LaunchedEffect(logcat) {
    logcat?.startLogFlow()
    // startLogFlow is called before logFlowLazy is read. Returning here ends the effect if no flow
    // exists.
    val logFlow = logcat?.logFlowLazy?.value ?: return@LaunchedEffect
    logFlow.collect { log ->
      // 日志级别位于第 20 个字符
      val logType = log[19].toString()
      logs.add(
        LogEntry(
          log,
          Color(
            ContextCompat.getColor(
              context,
              logTypes[logType] ?: R.color.colorPrimary,
            ),
          ),
        ),
      )
    }
  }

  Column(modifier.fillMaxSize()) {
    Row(modifier = Modifier.horizontalScroll(rememberScrollState())) {
      logTypes.forEach { type ->
        val isHidden = hiddenTypes.contains(type.key)
        Text(
          modifier =
            Modifier
              .padding(4.dp)
              .size(30.dp)
              .background(
                if (isHidden) Color.DarkGray else Color.LightGray,
                RoundedCornerShape(10.dp),
              ).clickable {
                if (isHidden) {
                  hiddenTypes.remove(type.key)
                } else {
                  hiddenTypes.add(type.key)
                }
              }.padding(horizontal = 8.dp, vertical = 4.dp),
          text = type.key,
          color = Color(ContextCompat.getColor(context, type.value)),
          fontSize = 14.sp,
          textAlign = TextAlign.Center,
          lineHeight = 20.sp,
        )
      }
      Text(
        text = "反选",
        modifier =
          Modifier
            .padding(4.dp)
            .background(
              TempColors.getColor("primary"),
              RoundedCornerShape(10.dp),
            ).clickable {
              // Inverts the selection. If V and D are hidden, the result hides I, W, E and F.
              // Letters outside logTypes are never added, so lines with such letters always stay
              // visible.
              val reversedTypes = logTypes.keys.filter { !hiddenTypes.contains(it) }
              hiddenTypes.clear()
              hiddenTypes.addAll(reversedTypes)
            }.padding(horizontal = 8.dp, vertical = 4.dp),
        color = TempColors.getColor("textOnPrimary"),
        fontSize = 14.sp,
        textAlign = TextAlign.Center,
        lineHeight = 20.sp,
      )
    }
    // weight(1f) gives the list all the height left between the two rows. The horizontal scroll
    // lets long lines extend past the screen width instead of wrapping.
    Box(
      modifier =
        Modifier
          .weight(1f)
          .fillMaxWidth()
          .horizontalScroll(rememberScrollState()),
    ) {
      // The filter below runs again whenever logs or hiddenTypes change. A line shorter than 20
      // characters maps to an empty string, which never appears in hiddenTypes, so such lines are
      // always shown.
      LazyColumn(
        modifier = Modifier.fillMaxHeight().padding(top = 8.dp),
        state = lazyListState,
      ) {
        // 按类型过滤日志
        val filteredLogs =
          logs.filter { log ->
            !hiddenTypes.contains(log.content.getOrNull(19)?.toString() ?: "")
          }

        // Item indexes are positions in filteredLogs, not in logs. This is why the scroll button
        // counts with the same predicate.
        items(filteredLogs) { log ->
          Text(
            text = log.content,
            color = log.color,
            fontSize = 10.sp,
            fontFamily = FontFamily.Monospace,
            overflow = TextOverflow.Ellipsis,
            maxLines = Int.MAX_VALUE,
            lineHeight = 14.sp,
          )
        }
      }
    }
    // 底部按钮区域
    Row(
      modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
      horizontalArrangement = Arrangement.SpaceEvenly,
    ) {
      // Recounts visible lines with the list's own filter, so shownCount - 1 is the last visible
      // row. For example, 50 logs with 10 hidden scrolls to index 39.
      Button(
        onClick = {
          val shownCount =
            logs.count { !hiddenTypes.contains(it.content.getOrNull(19)?.toString() ?: "") }
          if (shownCount > 0) {
            coroutineScope.launch { lazyListState.scrollToItem(shownCount - 1, 0) }
          }
        },
        shape = RoundedCornerShape(10.dp),
      ) {
        Text("滚动到底部")
      }
      Button(
        onClick = {
          ioScope.launch(Dispatchers.IO) {
            try {
              // Exports all entries regardless of the filter. exportLog shows its own failure
              // toast and then rethrows, so the exception is logged here.
              exportLog(context, logs.joinToString("\n") { it.content })
            } catch (e: Exception) {
              LogUtils.logException(e)
            }
          }
        },
        shape = RoundedCornerShape(10.dp),
      ) {
        Text("导出日志")
      }
      Button(
        onClick = {
          ioScope.launch(Dispatchers.IO) {
            // No try block is needed here because uploadLog catches and reports its own errors.
            uploadLog(context, logs.joinToString("\n") { it.content }, "debug 日志上传")
          }
        },
        shape = RoundedCornerShape(10.dp),
      ) {
        Text("上传日志")
      }
    }
  }
}

suspend fun uploadLog(
  context: Context,
  logContent: String,
  issueName: String,
) {
  try {
    withContext(Dispatchers.IO) {
      // Device info with the log text appended is uploaded as plain-text bytes. The returned file
      // id serves as both the attachment and the URL in the description.
      val deviceInfo = AppDeviceInfo.getDeviceInfo(context) + logContent
      val deviceId = getDeviceId()
      // An unset USER_ID decodes to the empty default.
      val userId = MainPreference.getKv().decodeString("USER_ID", "")!!
      // A separate log upload, whose id is sent as appLogId in the feedback request.
      val appLogFileId = ImsLogUploader(context, userId).upload()
      LogUtils.logInfo("appLogFileId: $appLogFileId")
      val uploadFileRes = uploadBytes(deviceInfo.toByteArray(), "text/plain")
      submitFeedback(
        UserFeedbackGatewayRequest(
          issueType = issueName,
          issueDesc =
            "时间：${dateFormat.format(Date())}" +
              "\n设备 id：$deviceId" +
              "\n崩溃日志地址：${buildFileUrl(uploadFileRes.fileId, "yboard_feedbacks")}",
          attachmentList = listOf(uploadFileRes.fileId),
          appLogId = appLogFileId,
          platform = "android",
          version = YBoardBuildConfig.versionString,
        ),
      )
    }
    // Reached only if every step above completed. Any exception jumps to the catch, which logs it
    // and shows the longer failure toast.
    withContext(Dispatchers.Main) {
      Toast.makeText(context, "日志上传成功", Toast.LENGTH_SHORT).show()
    }
  } catch (e: Exception) {
    LogUtils.logException(e)
    withContext(Dispatchers.Main) {
      Toast.makeText(context, "上传失败，请保存本地后发，感谢支持", Toast.LENGTH_LONG).show()
    }
  }
}

suspend fun exportLog(
  context: Context,
  logContent: String,
): File =
  withContext(Dispatchers.IO) {
    // 1. 获取系统提供的公共下载目录
    val downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
    // The result of mkdirs is not checked. If the folder still cannot be created, the write below
    // throws into the catch.
    if (!downloadDir.exists()) downloadDir.mkdirs()

    // 2. 创建目标文件 日志-<时间戳>.txt
    val fileName = "日志-${System.currentTimeMillis()}.txt"
    // The millisecond timestamp in the name keeps successive exports from sharing a file.
    val targetFile = File(downloadDir, fileName)

    // 3. 写入设备信息和日志
    try {
      val deviceInfo = AppDeviceInfo.getDeviceInfo(context) + logContent

      // Replaces the whole file with device info followed by the log text.
      targetFile.writeText(deviceInfo)
      withContext(Dispatchers.Main) {
        Toast.makeText(context, "日志导出成功 $fileName", Toast.LENGTH_LONG).show()
      }
      targetFile
    } catch (e: Exception) {
      withContext(Dispatchers.Main) {
        Toast.makeText(context, "导出失败", Toast.LENGTH_SHORT).show()
      }
      // Rethrowing after the toast lets the caller see the failure. On success, the block's value
      // is targetFile.
      throw e
    }
  }
