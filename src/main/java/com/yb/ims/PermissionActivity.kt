/*
 * Hosts the Compose permission screen and gives it a YPermissionHandler through
 * PermissionReceiver, so it can request the permission and then close the activity.
 */
package com.yb.ims

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material.MaterialTheme
import com.yb.mobile.utils.permission.PermissionReceiver
import com.yb.mobile.utils.permission.YPermissionHandler

class PermissionActivity : ComponentActivity(), PermissionReceiver {

    /**
     * Built during construction, before onCreate, so the handler already exists when the
     * composable first runs.
     */
    override val handler: YPermissionHandler = YPermissionHandler(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MaterialTheme {
                PermissionRequest()
            }
        }

    }

}
