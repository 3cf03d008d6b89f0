/*
 * Exercises MultiProcessDataSync, which keeps one typed value under a key in MainPreference's MMKV
 * store and tells its other instances when the value changes. setUp sets the sync authority, MMKV
 * and MainPreference.kv before any instance is built. A string that does not decode to the value's
 * type leaves the stored value and the store unchanged.
 */
package com.yb.ims.framework.util.multiprocess

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.tencent.mmkv.MMKV
import com.yb.ims.framework.MainPreference
import kotlinx.serialization.builtins.serializer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MultiProcessDataSyncTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        SyncContentProvider.AUTHORITY = "${app.packageName}.sync"
        MMKV.initialize(app)
        // Multi-process mode, so instances in different processes would share the store.
        MainPreference.kv = MMKV.mmkvWithID("main", MMKV.MULTI_PROCESS_MODE)
    }

    @Test
    fun aValueSetInOneCopyReachesTheOtherAndSurvivesARestart() {
        val writer = MultiProcessDataSync(app, "PRIVACY_AGREED", Boolean.serializer(), false)
        // Two instances on the same key stand for copies of the value in different processes.
        val reader = MultiProcessDataSync(app, "PRIVACY_AGREED", Boolean.serializer(), false)
        var heard: Boolean? = null
        reader.addListener { heard = it }

        writer.setData(true)
        // The change reaches the reader's listener through the main looper, so the looper is run
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(true, heard)
        assertEquals(true, reader.value)
        // A fresh instance reads true from the store rather than its default false, as it would
        // after a restart.
        assertEquals(true, MultiProcessDataSync(app, "PRIVACY_AGREED", Boolean.serializer(), false).value)
    }

    @Test
    fun aStringThatDoesNotDecodeIsNotStored() {
        val sync = MultiProcessDataSync(app, "AGE", Int.serializer(), 3)
        sync.setJsonValue("not a number")
        // The default 3 stays, and nothing is written under AGE.
        assertEquals(3, sync.value)
        assertEquals("", MainPreference.kv.decodeString("AGE", ""))
    }
}
