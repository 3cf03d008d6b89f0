/*
 * Sends click tracking events through SpmBehavior, joining a fixed leading id with page and item
 * ids into one dotted spm string. sendDefaultClick routes through sendClick with fixed page and
 * item ids.
 */
package com.yb.ims.util.spm

import com.alipay.android.phone.wallet.spmtracker.SpmBehavior
import com.yb.ims.YoungBoardApplication

object Spm {

    /**
     * 发送一次自定义的点击事件
     * @param spma spm中跟在a位与页面位之后的部分，如c370496.d465902；拼接后的完整spm为a4550.<spmb>.<spma>，为null时不发送
     * @param spmb 页面spm位标识
     * @param bizContext 字段bizContext中存放的参数
     */
    fun sendClick(spma: String?, spmb: String, bizContext: Map<String, String>?) {

        val page = YoungBoardApplication.requireInstance()

        // With a null spma no builder is made and no event is sent, though the application
        // instance is still fetched.
        if (spma != null) {
            val sb = SpmBehavior.Builder(
                listOf(
                    "a4550", spmb, spma
                ).joinToString(".")
            ).setBizCode("IMS").setPage(
                page
            )
            bizContext?.forEach {
                sb.addExtParam(it.key, it.value)
            }
            sb.click()
        }

    }

    /**
     * 发送一次通用事件
     * @param bizContext 字段bizContext中存放的参数
     */
    fun sendDefaultClick(bizContext: Map<String, String>?) {
        sendClick("c370496.d465902", "b101132", bizContext)
    }

}
