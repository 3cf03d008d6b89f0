/*
 * Holds the code and state of a login result, both nullable.
 */
package com.yb.ims.wxapi

data class WechatLoginEvent(val code: String?, val state: String?)
