/*
 * Sends a Douyin authorization request with scope user_info, but only when the build alias is
 * "h5". For any other alias it logs and closes at once. onResume finishes the activity on every
 * resume, including the first one right after onCreate, so this page never stays open on its own.
 */
package com.yb.mobile.activity

import android.os.Bundle
import androidx.activity.ComponentActivity
import com.blankj.utilcode.util.LogUtils
import com.bytedance.sdk.open.aweme.authorize.model.Authorization
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi
import com.yb.ims.framework.util.MiscUtils

class AlipayLoginActivity : ComponentActivity() {
    lateinit var douYinOpenApi: DouYinOpenApi

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val alias = MiscUtils.getSpecialBuildConfigAlias(this)
        // The Douyin API is created only on this branch, so douYinOpenApi stays uninitialized for
        // other aliases.
        if (alias == "h5") {
            douYinOpenApi = DouYinOpenApiFactory.create(this)
            val request = Authorization.Request()
            request.scope = "user_info"
            request.state = "state_value"
            // The authorization result is delivered to the entry activity named here, not back to
            // this activity.
            request.callerLocalEntry = "com.yb.ims.douyinapi.DouYinEntryActivity"
            douYinOpenApi.authorize(request)
        } else {
            LogUtils.i("AlipayLoginActivity: alias is $alias not h5, skip")
            finish()
        }
    }


    /**
     * Runs right after onCreate as well, so finish() is requested as soon as authorize() has been
     * issued.
     */
    override fun onResume() {
        super.onResume()
        finish()
    }
}
