/*
 * Describes the client platform and build version sent with a login, and renders itself as JSON
 * through the shared yJson encoder.
 */
package com.yb.mobile.store.login

import com.yb.ims.framework.config.YBoardBuildConfig
import com.yb.ims.framework.util.serialization.yJson
import kotlinx.serialization.Serializable

@Serializable
data class LoginExtraInfo(
    val platform: String = "android",
    val version: String = YBoardBuildConfig.versionString,
) {

    override fun toString() : String{
        return yJson.encodeToString(serializer(),this)
    }
}
