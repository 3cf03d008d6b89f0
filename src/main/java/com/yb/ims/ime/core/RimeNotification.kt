package com.yb.ims.ime.core

/**
 * What librime's notification handler reports: a schema loaded, an option switched, deployment
 * progress ("start", "success", "failure"), and the result of Rime's startup.
 */
sealed class RimeNotification {
    data class SchemaNotification(val schemaId: String) : RimeNotification()

    data class OptionNotification(val option: String, val value: Boolean) : RimeNotification()

    data class DeployNotification(val state: String) : RimeNotification()

    data class StartupNotification(val state: String) : RimeNotification()
}
