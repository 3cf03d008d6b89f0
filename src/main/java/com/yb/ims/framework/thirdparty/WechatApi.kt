/*
 * Holds one process-wide IWXAPI handle; assign wxApi before reading it.
 */
package com.yb.ims.framework.thirdparty

import com.tencent.mm.opensdk.openapi.IWXAPI

object WechatApi {
    lateinit var wxApi: IWXAPI
}
