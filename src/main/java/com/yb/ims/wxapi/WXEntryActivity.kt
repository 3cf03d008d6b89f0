/*
 * Receives intents delivered to this activity and hands them to WechatResponseHelper to parse.
 * Both on creation and when a new intent arrives, it then finishes at once without showing
 * anything.
 */
package com.yb.ims.wxapi

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity

class WXEntryActivity : ComponentActivity()
{
    val responseHelper = WechatResponseHelper(this)

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        responseHelper.handleLaunchIntent()
        finish()
    }

    public override fun onNewIntent(intent: Intent)
    {
        super.onNewIntent(intent)
        responseHelper.handleLaunchIntent()
        finish()
    }
}
