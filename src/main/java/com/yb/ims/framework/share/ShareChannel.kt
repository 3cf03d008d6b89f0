/*
 * String keys that name the share channels and serve as keys into channels.
 */
package com.yb.ims.framework.share

object ShareChannel {
    internal const val WECHAT = "wechat"
    internal const val DINGTALK = "dingtalk"
}
