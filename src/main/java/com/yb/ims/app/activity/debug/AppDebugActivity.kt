/*
 * Shows a Compose debug screen by placing CustomTabActivity inside AppTheme, and closes itself for
 * release builds unless the current user is whitelisted.
 */
package com.yb.ims.app.activity.debug

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.yb.ims.framework.config.YBoardBuildConfig
import com.yb.ims.ui.theme.AppTheme
import com.yb.mobile.store.login.isCurrentUserWhiteListed

class AppDebugActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Either condition keeps the screen open; finish() runs only when both checks fail.
        if (!YBoardBuildConfig.debug && !isCurrentUserWhiteListed()) finish()

        setContent {
            AppTheme {
                CustomTabActivity(activity = this@AppDebugActivity)
            }
        }
    }
}
