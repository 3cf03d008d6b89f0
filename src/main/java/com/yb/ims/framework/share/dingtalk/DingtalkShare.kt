/*
 * Shares content through the DingTalk share SDK. share creates an API handle for the given context
 * and stores it in api. It throws if DingTalk is not installed or lacks API support. It then wraps
 * a webpage, text or image object in a DDMediaMessage chosen by contentType and passes it to
 * sendMediaMessage. That method reads the stored api, so it relies on share setting it first.
 * Failures reach callers only as thrown exceptions, never as return values.
 */
package com.yb.ims.framework.share.dingtalk

import android.content.Context
import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory
import com.android.dingtalk.share.ddsharemodule.IDDShareApi
import com.android.dingtalk.share.ddsharemodule.message.DDImageMessage
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage
import com.android.dingtalk.share.ddsharemodule.message.DDTextMessage
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD
import com.yb.ims.framework.share.IShareApi
import com.yb.ims.framework.share.ShareContent
import com.yb.ims.utils.LogUtils

object DingtalkShare: IShareApi {
  val appId = "YOUR_DINGTALK_APP_ID"
  var api: IDDShareApi? = null

  private fun sendMediaMessage(mMediaMessage: DDMediaMessage) {
    // 将消息发送到钉钉
    val req = SendMessageToDD.Req()
    // The id is "share_" plus the current milliseconds, so two sends in the same millisecond get
    // equal ids.
    req.mTransaction = "share_" + System.currentTimeMillis()
    req.mMediaMessage = mMediaMessage
    // A null api and a false result from sendReq both end up here.
    if (api?.sendReq(req) != true) {
      throw java.lang.Exception("send request failed")
    }
  }

  override fun share(context: Context, content: ShareContent, extra: String?) {
    var mApi = DDShareApiFactory.createDDShareApi(context, appId, true)
    // Assigned before the checks, so api keeps this handle even when a check below throws.
    api = mApi

    if (mApi == null || !mApi.isDDAppInstalled) {
      throw java.lang.Exception("[sampleapp]钉钉未安装或版本太旧")
    }
    if (!mApi.isDDSupportAPI) {
      throw java.lang.Exception("[sampleapp]钉钉未安装或版本太旧")
    }

    LogUtils.logVerbose("share: , " + content.contentType)

    when (content.contentType) {
      "url" -> {
        val webPageObject = DDWebpageMessage()
        webPageObject.mUrl = content.url

        var ddMediaMessage = DDMediaMessage()
        ddMediaMessage.mMediaObject = webPageObject
        // Title and content default to empty strings when null.
        ddMediaMessage.mTitle = content.title ?: ""
        ddMediaMessage.mContent = content.content ?: ""
        ddMediaMessage.mThumbData = content.image
        ddMediaMessage.mThumbUrl = content.thumbUrl

        sendMediaMessage(ddMediaMessage)
      }
      "text" -> {
        val textObject = DDTextMessage()
        textObject.mText = content.content

        val ddMediaMessage = DDMediaMessage()
        ddMediaMessage.mMediaObject = textObject
        sendMediaMessage(ddMediaMessage)
      }
      "image" -> {
        val imageObject = DDImageMessage()

        // Prefer the local image path; fall back to the raw image bytes
        val localImage = content.localImageUrl
        val image = content.image
        // An empty path falls back to the bytes; if both are null or empty, the message is sent
        // with neither set.
        if (localImage != null && localImage.isNotEmpty()) {
          imageObject.mImagePath = localImage
        } else if (image != null && image.isNotEmpty()) {
          imageObject.mImageData = image
        }
        val ddMediaMessage = DDMediaMessage()
        ddMediaMessage.mMediaObject = imageObject
        sendMediaMessage(ddMediaMessage)
      }
      else -> throw Exception("invalid contentType: ${content.contentType}")
    }
  }
}
