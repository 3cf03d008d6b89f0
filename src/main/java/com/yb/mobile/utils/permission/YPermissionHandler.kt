/*
 * Asks for runtime permissions one at a time from a queue, showing a top popup that explains each
 * request, or a settings guide for a permission refused earlier. requestPermissions fills the
 * queue and runs processNextPermission on the main thread. That method works through the queue
 * recursively and stops at the first refusal. requestSystemPermission bridges the launcher
 * callback to a suspend call through eventEmitter. The queue, currentPermission and onDismiss are
 * single fields, so a second requestPermissions call replaces the first call's queue.
 */
package com.yb.mobile.utils.permission

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.yb.ims.framework.MainPreference
import com.yb.ims.framework.util.EventEmitter
import com.yb.mobile.utils.compose.showTopPopup
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class YPermissionHandler constructor(private val activity: ComponentActivity) {

    private val eventEmitter = EventEmitter(Dispatchers.Main)

    /**
     * FIFO queue of permissions still to check; it is cleared on a refusal or a cancelled settings
     * guide, which ends the chain.
     */
    private val pendingPermissions = mutableListOf<String>()
    /**
     * Tags the launcher result; a result that arrives while this is null is dropped.
     */
    private var currentPermission: String? = null

    /**
     * Registered in the constructor, so the handler must be created before the activity reaches
     * STARTED, as the Activity Result API requires.
     */
    private val permissionLauncher =
        activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) { result ->
            eventEmitter.emit(
                PermissionEvent(
                    currentPermission ?: return@registerForActivityResult,
                    result
                )
            )
        }

    /**
     * Closer for the popup currently shown; it is reset to a no-op after use so it runs once.
     */
    var onDismiss: () -> Unit = {}

    /**
     * Returns null when every queued permission is granted, otherwise the refused permission.
     * Example: for [CAMERA, RECORD_AUDIO] with CAMERA granted, it skips CAMERA, and if
     * RECORD_AUDIO is then refused, it returns RECORD_AUDIO.
     */
    private suspend fun processNextPermission(): String? {
        if (pendingPermissions.isEmpty()) {
            onDismiss.invoke()
            onDismiss = {}
            return null
        }

        val permission = pendingPermissions.removeFirstOrNull() ?: return null//FIFO
        currentPermission = permission

        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return processNextPermission()
        }

        val permissionDenied = "${permission}_DENIED"
        // A stored timestamp above the default 0 marks an earlier refusal, so the user is sent to
        // the app details settings instead of being asked again.
        if (MainPreference.kv.decodeLong(permissionDenied, 0L) > 0) {
            onDismiss.invoke()
            onDismiss = {}
            // Suspends until the settings guide popup is dismissed
            suspendCoroutine { co ->
                activity.showTopPopup(16, {
                    // The coroutine resumes only here, so the method waits until the guide popup
                    // is dismissed.
                    co.resume(false)
                    onDismiss.invoke()
                }) { close ->
                    SettingsGuideDialog(
                        permission,
                        onOpenSettings = {
                            val intent =
                                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            intent.data = Uri.parse("package:${activity.packageName}")
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            activity.startActivity(intent)
                            close()
                        },
                        onCancel = {
                            pendingPermissions.clear()
                            close()
                        })
                }
            }
            return permission
        } else {
            onDismiss.invoke()
            // The closer returned by showTopPopup is kept so the explanation can be closed before
            // the next popup or at the end.
            onDismiss = activity.showTopPopup(48, content = {
                val desc = when (permission) {
                    // All storage read permissions share one text; unlisted permissions get a
                    // generic one.
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_VIDEO -> "当您使用表情包做同款、表情包编辑、问题反馈等功能时，需要开启储存权限，以您完成相册中图片的上传"
                    Manifest.permission.CAMERA -> "当您使用表情包做同款功能时，需要开启相机权限，以完成拍照制作表情包"
                    Manifest.permission.WRITE_EXTERNAL_STORAGE -> "当您使用表情包保存至相册功能时，需要开启储存权限，以完成图片的储存"
                    Manifest.permission.RECORD_AUDIO -> "当您使用输入法的语音转文字功能时，需要开启麦克风权限，以便获取您的语音输入内容"
                    else -> "此功能需要以下权限才能正常使用"

                }
                PermissionExplanationDialog(getPermissionLabel(permission), desc)
            })
            if (!requestSystemPermission(permission)) {
                // Storing the time under "<permission>_DENIED" sends later requests for this
                // permission to the settings guide.
                MainPreference.kv.encode(permissionDenied, System.currentTimeMillis())
                pendingPermissions.clear()
                return permission
            } else {
                return processNextPermission()
            }
        }
    }

    fun requestPermissions(permissions: Array<String>, callback: (permission: String?) -> Unit) {
        activity.lifecycleScope.launch(Dispatchers.Main) {
            val permission = activity.lifecycleScope.async(Dispatchers.Main) {
                pendingPermissions.clear()
                pendingPermissions.addAll(permissions)
                val p = processNextPermission()
                // Closes any popup still open, such as the explanation after the last grant,
                // before the callback runs.
                onDismiss.invoke()
                onDismiss = {}
                p
            }.await()
            callback(permission)
        }
    }

    private suspend fun requestSystemPermission(permission: String): Boolean {
        permissionLauncher.launch(permission)
        // Suspends until the launcher callback emits its PermissionEvent.
        val pe = eventEmitter.flowOf(PermissionEvent::class.java).asSharedFlow()
            .filterIsInstance<PermissionEvent>().first()
        return pe.isGranted
    }

}
