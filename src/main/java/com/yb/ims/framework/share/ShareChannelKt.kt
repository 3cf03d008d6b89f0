/*
 * Maps each channel key to its IShareApi implementation, and that object is shared. Looking up a
 * key not listed here returns null.
 */
package com.yb.ims.framework.share

import com.yb.ims.framework.share.ShareChannel.DINGTALK
import com.yb.ims.framework.share.ShareChannel.WECHAT
import com.yb.ims.framework.share.dingtalk.DingtalkShare
import com.yb.ims.framework.share.wechat.WechatShare

internal val channels: Map<String, IShareApi> = mapOf(
    WECHAT to WechatShare,
    DINGTALK to DingtalkShare,
)
