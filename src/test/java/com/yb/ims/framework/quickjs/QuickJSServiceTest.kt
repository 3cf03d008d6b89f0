/*
 * Gives QuickJSService the application context, then runs scripts whose exports.default receives
 * the parsed JSON input and whose returned object comes back as JSON text.
 */
package com.yb.ims.framework.quickjs

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QuickJSServiceTest {
    @Test
    fun aConfigScriptTransformsTheJsonInput() {
        QuickJSService.init(ApplicationProvider.getApplicationContext())
        val script = "exports.default = function (d) { return { total: d.a + d.b, name: d.name.toUpperCase() } }"
        // With a = 2 and b = 3 the total is 5, and "yb" upper-cased gives "YB"; the keys come back
        // in the order the script wrote them.
        assertEquals("""{"total":5,"name":"YB"}""", QuickJSService.runScript(script, """{"a":2,"b":3,"name":"yb"}"""))
        // A script without exports.default fails instead of answering.
        assertThrows(Exception::class.java) { QuickJSService.runScript("var x = 1", "null") }
    }
}
