/*
 * Shares a ShareContent item to WeChat through the open SDK. Each call creates and registers a
 * fresh IWXAPI and checks that the app is installed and supports the minimum API level. It then
 * builds a WXMediaMessage that depends on contentType, wraps it in a SendMessageToWX request for
 * the chosen scene and sends it. Every failure is reported by throwing an Exception, not by a
 * return value.
 */
package com.yb.ims.framework.share.wechat

import android.content.Context
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXEmojiObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.yb.ims.framework.share.IShareApi
import com.yb.ims.framework.share.ShareContent
import com.yb.ims.utils.LogUtils

object WechatShare : IShareApi {
  /**
   * Overwritten on every share call, so it only ever holds the most recently created API instance.
   */
  private var wxApi: IWXAPI? = null
  private const val appId = "WECHAT_APP_ID_PLACEHOLDER"

  override fun share(context: Context, content: ShareContent, scene: String?) {
    wxApi = WXAPIFactory.createWXAPI(context, appId)
    wxApi?.registerApp(appId)
    // Comparing with true makes a null API count the same as a missing app.
    if (wxApi?.isWXAppInstalled != true) {
      throw Exception("[demoapp]微信未安装或版本太旧")
    }
    // A null support level falls back to 0 before the comparison, so it also fails this check.
    if (wxApi?.wxAppSupportAPI ?: 0 < Build.MIN_SDK_INT) {
      throw Exception("[demoapp]微信未安装或版本太旧")
    }

    val contentType = content.contentType
    LogUtils.logInfo("share: ${contentType}")
    val contentStr = content.content
    val contentBin = content.image

    // Only "text", "url" and "image" are accepted; any other type, including null, throws before a
    // request is built.
    val msg = when (contentType) {
      "text" -> {
        val textObj = WXTextObject()
        textObj.text = contentStr
        WXMediaMessage().also {
          it.mediaObject = textObj
          it.description = contentStr
        }
      }
      "url" -> {
        val webpage = WXWebpageObject()
        webpage.webpageUrl = content.url
        WXMediaMessage().also {
          it.mediaObject = webpage
          // Null title and description become empty strings here, while the text branch passes
          // contentStr through unchanged.
          it.title = content.title ?: ""
          it.description = contentStr ?: ""
          it.thumbData = contentBin
        }
      }
      "image" -> {
        val imageObj = WXEmojiObject()
        val localUrl = content.localImageUrl
        // A non-empty local path wins over in-memory bytes; if neither is present, emojiData is
        // left unset.
        if (localUrl.isNullOrEmpty()) {
          if (contentBin != null && contentBin.isNotEmpty()) {
            imageObj.emojiData = contentBin
          }
        } else {
          imageObj.emojiData = ByteArray(0)
          imageObj.emojiPath = localUrl
        }
        WXMediaMessage().also {
          it.mediaObject = imageObj
          it.description = contentStr
          it.thumbData = byteArrayOf("11".toByte())
        }
      }
      else -> {
        throw Exception("invalid contentType: ${contentType}")
      }
    }

    val request = SendMessageToWX.Req()
    request.message = msg
    // Any scene other than "timeline" or "favorite", including null, goes to a chat session.
    request.scene = when (scene) {
      "timeline" -> SendMessageToWX.Req.WXSceneTimeline
      "favorite" -> SendMessageToWX.Req.WXSceneFavorite
      else -> SendMessageToWX.Req.WXSceneSession
    }
    // The millisecond timestamp gives each request its own transaction tag.
    request.transaction = "share_" + System.currentTimeMillis()
    if (wxApi?.sendReq(request) != true) {
      throw Exception("sendReq failed")
    }
  }
}
