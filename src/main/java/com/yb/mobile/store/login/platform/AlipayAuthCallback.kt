package com.yb.mobile.store.login.platform

import android.app.Activity
import android.os.Bundle
import com.alipay.sdk.auth.OpenAuthTask
import com.yb.ims.framework.umeng.Umeng
import com.yb.mobile.utils.AppManager
import com.yb.mobile.utils.error.errorText
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

class AlipayAuthCallback(
    private val contextRef: WeakReference<Activity>,
    private val onLoginEnd: (result: Any?) -> Unit,
) : OpenAuthTask.Callback {
    // 注意，这里的字母小写 a 是对方定义的，不是我打错了
    override fun a(s: Bundle?, i: Int) {
        try {
            val ctx = contextRef.get()

            when (i) {
                4001 -> AppManager.showToast(
                    "支付宝未安装或版本太旧",
                )

                // Ends silently, with no toast and no report.
                6001 -> Unit
                6002 -> throw Exception("网络异常")
                4000 -> throw Exception("系统异常")
                // Runs later on AppManager.scope, so errors in finishAlipayLogin are not caught
                // by this try. ctx may be null once the Activity is collected.
                9000 -> AppManager.scope.launch { finishAlipayLogin(s ?: Bundle(), ctx, onLoginEnd) }
                else -> throw Exception("未知错误: $i")
            }
        } catch (error: Exception) {
            AppManager.showToast(
                errorText("支付宝登录失败", error),
            )

            // Only the thrown codes are reported. 4001 shows a toast only.
            Umeng.reportException(
                error,
            )
        }
    }
}
