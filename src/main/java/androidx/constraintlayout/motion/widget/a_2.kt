/*
 * Runs one of several small tasks, chosen by the integer a, with b and c as that task's two
 * arguments. Each branch casts b and c to the types it needs, so a caller must pair each code with
 * matching argument types, or run throws a ClassCastException. The tasks include tagging views,
 * passing a typeface or layout info to a callback, queuing a runnable, swapping a video surface,
 * and running work under a temporary thread name. Codes 16 and 17 update the input engine's
 * context or status and play a key sound. Codes 5, 8, 13 and any other unlisted value fall through
 * to the AppDataPlugin branch.
 */
package androidx.constraintlayout.motion.widget

import android.content.Context
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.media.AudioManager
import android.view.Surface
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import androidx.lifecycle.DispatchQueue
import androidx.media3.common.util.NetworkTypeObserver
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView
import androidx.profileinstaller.ProfileInstallerInitializer
import androidx.room.MultiInstanceInvalidationClient
import androidx.room.`MultiInstanceInvalidationClient$callback$1`
import androidx.room.TransactionExecutor
import androidx.window.layout.SidecarWindowBackend
import androidx.window.layout.WindowLayoutInfo
import com.blankj.utilcode.util.Utils
import com.google.common.base.Supplier
import com.google.common.util.concurrent.Callables
import com.yb.ims.core.YIMS
import com.yb.ims.data.AppPrefs
import com.yb.ims.framework.audio.AudioManagerService
import com.yb.ims.ime.core.Rime
import com.yb.ims.ime.core.RimeCandidateSelected
import com.yb.ims.ime.core.RimeContext
import com.yb.ims.ime.core.RimeContextUpdated
import com.yb.ims.ime.core.RimeStatus
import com.yb.ims.ime.core.RimeStatusUpdated
import com.yb.ims.theme.YBoardSkinState
import com.yb.ims.theme.YTheme
import com.yb.ims.utils.LogUtils
import com.yb.mobile.biz.settings.touch.TouchSettings
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import kotlin.ranges.coerceIn
import org.apache.cordova.appData.AppDataPlugin

class a_2(
    @JvmField val a: Int,
    @JvmField val b: Any?,
    @JvmField val c: Any?,
) : Runnable {
    override fun run() {
        when (a) {
            0 -> {
                val transition = b as ViewTransition
                val views = c as Array<View>
                // A tag id of -1 skips that step; otherwise every view gets the current nanoTime
                // under tag p.
                if (transition.p != -1) {
                    for (view in views) {
                        view.setTag(transition.p, System.nanoTime())
                    }
                }
                // Tag q is cleared after p is set, so if p and q are the same id, the tag ends up
                // null.
                if (transition.q != -1) {
                    for (view in views) {
                        view.setTag(transition.q, null)
                    }
                }
            }

            1 -> (b as ResourcesCompat.FontCallback).d(c as Typeface)
            2 -> (b as FragmentStrictMode.Policy).b.a()
            3 -> {
                // Rethrows the violation on whichever thread runs this task.
                throw c as Violation
            }

            4 -> {
                val dispatchQueue = b as DispatchQueue
                val runnable = c as Runnable
                // offer returns false when the queue cannot take the runnable; that case throws
                // rather than dropping it, and a() is called only after a successful enqueue.
                if (!dispatchQueue.d.offer(runnable)) {
                    throw IllegalStateException("cannot enqueue any more runnables".toString())
                } else {
                    dispatchQueue.a()
                }
            }

            6 -> {
                val observer = b as NetworkTypeObserver
                (c as NetworkTypeObserver.Listener).a(observer.c())
            }

            7 -> (b as AudioRendererEventListener.EventDispatcher).b.g(c as String)
            9 -> {
                val glView = b as SphericalGLSurfaceView
                val surfaceTexture = c as SurfaceTexture
                // The old texture and surface are kept so they can be released only after every
                // listener has been given the new surface.
                val oldTexture = glView.g
                val oldSurface = glView.h
                val surface = Surface(surfaceTexture)
                glView.g = surfaceTexture
                glView.h = surface
                for (listener: SphericalGLSurfaceView.VideoSurfaceListener in glView.a) {
                    listener.z(surface)
                }
                // On the first swap g and h are null, so nothing is released.
                oldTexture?.release()
                oldSurface?.release()
            }

            10 -> ProfileInstallerInitializer.a(b as ProfileInstallerInitializer, c as Context)
            11 -> `MultiInstanceInvalidationClient$callback$1`.a(
                b as MultiInstanceInvalidationClient,
                c as Array<String>
            )

            12 -> {
                val command = b as Runnable
                val executor = c as TransactionExecutor
                // finally makes executor.a() run whether or not the command throws; any exception
                // still propagates afterwards.
                try {
                    command.run()
                } finally {
                    executor.a()
                }
            }

            14 -> (b as SidecarWindowBackend.WindowLayoutChangeCallbackWrapper).c.accept(
                c as WindowLayoutInfo
            )

            15 -> {
                // Runs the task under a temporary thread name and restores the old one afterwards
                val nameSupplier = b as Supplier<*>
                val task = c as Runnable
                val thread = Thread.currentThread()
                val oldName = thread.name
                // The old name is put back only when this rename returned true, and finally does
                // so even if the task throws.
                val renamed = Callables.a(nameSupplier.get() as String, thread)
                try {
                    task.run()
                } finally {
                    if (renamed) {
                        Callables.a(oldName, thread)
                    }
                }
            }

            16 -> {
                val payloadStr = c as String
                val emitter = YIMS.Companion.instance?.eventEmitter
                val rec = b
                // A null b does nothing. A context or status replaces the matching field on Rime
                // and is announced through the emitter, which is null when YIMS has no instance.
                if (rec != null) {
                    when (rec) {
                        is RimeContext -> {
                            Rime.mContext = rec
                            val status = Rime.status
                            emitter?.emit(RimeContextUpdated(rec, status))
                            // Only the payload "selectCandidateOnCurrentPage" also emits a
                            // candidate-selected event, and only if an emitter exists.
                            if (payloadStr == "selectCandidateOnCurrentPage" && emitter != null) {
                                emitter.emit(RimeCandidateSelected(rec))
                            }
                        }

                        is RimeStatus -> {
                            Rime.mStatus = rec
                            emitter?.emit(RimeStatusUpdated(rec))
                        }

                        else -> {
                            LogUtils.logWarning("Unknown Rime request done: $payloadStr")
                        }
                    }
                }
            }

            17 -> {
                // Plays the current skin's key sound, scaled by the touch settings and the stream volume
                val theme = b as YTheme
                val soundName = c as String
                val soundPath = "sound/$soundName"
                YIMS.Companion.requireInstance()
                AppPrefs.Companion.getDefault().profilePrefs
                val filesDir = Utils.a().filesDir
                val appDataPath = if (filesDir == null) "" else filesDir.absolutePath
                val builder = StringBuilder("skins/")
                val data = (theme.state.value as YBoardSkinState).skin.data
                // A skin missing data, config, meta or id falls back to "default"; for example, id
                // "x" with sound "k.ogg" gives skins/x/sound/k.ogg under the files directory.
                val id = data?.config?.meta?.id ?: "default"
                val relativePath = builder.append(id).append('/').append(soundPath).toString()
                val file = File(appDataPath, relativePath)
                // The sound-volume setting is divided by 10 and scaled by 0.4, so a setting of 5
                // gives 0.5 × 0.4 = 0.2, and sound turned off gives 0.
                val touchVolume = (if (TouchSettings.soundEnabled.get()) {
                    (TouchSettings.soundVolume.get() as Number).toFloat() / 10.0f
                } else {
                    0.0f
                }) * 0.4f
                // A missing file plays nothing.
                if (!file.exists()) {
                    file.absolutePath
                } else {
                    val absolutePath = file.absolutePath
                    val soundIds = AudioManagerService.soundIds
                    // Pool ids are cached by absolute path, so each file is loaded into the pool
                    // once and later calls reuse the cached id.
                    var soundId: Int? = soundIds[absolutePath]
                    if (soundId != null) {
                        file.name
                    } else {
                        soundId = try {
                            FileInputStream(file).use { stream ->
                                val load = AudioManagerService.soundPool.load(stream.fd, 0L, file.length(), 1)
                                // Only a positive load result is cached and used; a result of 0 or
                                // less, or an IOException while opening, leaves soundId null, so
                                // nothing plays.
                                if (load > 0) {
                                    soundIds[absolutePath] = load
                                    file.name
                                    load
                                } else {
                                    file.name
                                    null
                                }
                            }
                        } catch (e: IOException) {
                            file.name
                            null
                        }
                    }
                    if (soundId != null) {
                        val audioManager = AudioManagerService.app.getSystemService("audio") as AudioManager
                        val streamType = AudioManagerService.streamType
                        val streamVolume = audioManager.getStreamVolume(streamType)
                        val streamMaxVolume = (AudioManagerService.app.getSystemService("audio") as AudioManager)
                            .getStreamMaxVolume(streamType)
                        // Current stream volume over its maximum, or 0 when the maximum is 0,
                        // which avoids dividing by zero.
                        val streamRatio = if (streamMaxVolume > 0) streamVolume.toFloat() / streamMaxVolume else 0.0f
                        // For example, touch volume 0.2, volumeScale 1 and stream 5 of 10 give
                        // 0.1; coerceIn keeps the result within the 0 to 1 range that SoundPool
                        // takes.
                        val volume = (touchVolume * AudioManagerService.volumeScale * streamRatio).coerceIn(0.0f, 1.0f)
                        try {
                            // Uses the same volume on both channels, priority 1, no looping and
                            // normal rate; any exception from play is swallowed.
                            AudioManagerService.soundPool.play(soundId, volume, volume, 1, 0, 1.0f)
                            file.name
                        } catch (e: Exception) {
                            file.name
                        }
                    }
                }
            }

            else -> AppDataPlugin.a(b as AppDataPlugin, c as String)
        }
    }
}
