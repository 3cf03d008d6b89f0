/*
 * Gives the replacement server one emoticon, uploaded as a file and listed in the square under the
 * word 开心, then shows the Emoticons panel for that word. Once the one match appears next to the
 * close button, tapping it removes the word from the field and closes the addition.
 */
package com.yb.ims.ui.addition

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.performClick
import com.yb.ims.ui.addition.emoticons.Emoticons
import com.yb.mobile.biz.navigation.addition.AdditionMode
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.HttpURLConnection
import java.net.URL

/** The emoticon panel: emoji.match finds the server's emoticons for the word; a tap sends one in place of the word. */
@RunWith(RobolectricTestRunner::class)
class EmoticonsPanelTest : KeyboardPanelHost() {
    /**
     * Posts raw bytes and returns the response body as text. Reading the input stream throws if
     * the server answers with an error status.
     */
    private fun post(path: String, body: ByteArray): String {
        val conn = URL(server.url() + path).openConnection() as HttpURLConnection
        conn.doOutput = true
        conn.outputStream.use { it.write(body) }
        return conn.inputStream.reader().readText()
    }

    @Test
    fun wordFindsEmoticonsAndATapSendsOne() {
        val png = byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A)
        // The upload's JSON reply carries the fileId, and the square entry's emojiUrl points to
        // it.
        val fileId = Regex("\"fileId\":\"([^\"]+)\"").find(post("/upload?biz=yboard_emoticons&ext=png", png))!!.groupValues[1]
        post("/admin/square", """[{"contentName":"开心","emojiUrl":"${server.url()}/yboard_emoticons/afts/file/$fileId/original"}]""".toByteArray())

        keyboard("开心") { Emoticons(AdditionMode.Emoticons("开心")) }
        // The mode is also set in the view model, because the tap is checked by the mode going
        // back to None.
        ims.viewModel.update { it.copy(additionMode = AdditionMode.Emoticons("开心")) }
        // the placeholders give way to the one match (and the close button)
        until { compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().size == 2 }
        compose.onAllNodes(hasClickAction())[0].performClick()
        // The word 开心 is gone from the field: the emoticon is sent in its place rather than as
        // text.
        assertEquals("", field.text.toString())
        assertEquals(AdditionMode.None, ims.viewModel.state.value.additionMode)
    }
}
