package com.yb.ims.ui.imspage

import androidx.compose.ui.geometry.Offset
import com.yb.ims.framework.MainPreference
import com.yb.ims.ui.imspage.toolbar.CustomToolbarConfig
import com.yb.mobile.biz.navigation.imspage.YBoardImsPage
import com.yb.mobile.store.login.loginUserStore
import com.yb.oneapi.core.YBoardRpc
import com.yb.oneapi.utils.AftsBizType
import com.yb.oneapi.utils.uploadBytes
import com.yb.oneapi.youngboardserver.LoginGatewayRequest
import com.yb.oneapi.youngboardserver.SendSmsCodeRequest
import com.yb.oneapi.youngboardserver.newLogin
import com.yb.oneapi.youngboardserver.queryEmojiCollection
import com.yb.oneapi.youngboardserver.sendSmsCode
import com.yb.server.ReplacementServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The keyboard's "定制表情" page: the signed-in user's emoticons (no other user's) from the server, sent into the chat app and deleted. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class MyEmoticonsTest {
    private val server = ReplacementServer.start(0)

    @After
    fun close() { ImsBoard.close(); loginUserStore?.setData(null); server.stop() }

    @Test
    fun emoticonIsShownSentAndDeleted() {
        MainPreference.kv.encode("RUNTIME_GATEWAY_ENVIRONMENT", server.url() + "/mgw.htm")
        System.setProperty("yboard.server", server.url())
        // signed in through the SMS flow
        YBoardRpc.init(androidx.test.core.app.ApplicationProvider.getApplicationContext())
        fun signIn(mobile: String) = sendSmsCode(SendSmsCodeRequest(mobile)).authCode.let { authCode ->
            newLogin(LoginGatewayRequest(accountType = "mobile", mobile = mobile, smsCode = server.lastSmsCode(mobile), smsCodeToken = authCode)).result!!
        }
        val user = signIn("13700137016")
        loginUserStore!!.setData(user)
        // an emoticon the user made: an image the user uploaded under the emoticon biz is their collection
        val png = java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==")
        uploadBytes(png, "image/png", bizType = AftsBizType.emoticonBizType)
        // another user does not get it
        loginUserStore!!.setData(signIn("13700137017"))
        assertEquals(emptyList<Any>(), queryEmojiCollection().result!!.emojiCollectionList!!.flatMap { it.detailList!! })
        loginUserStore!!.setData(user)

        MainPreference.kv.encode(CustomToolbarConfig.storeKey, """{"keyboardCloseEnabled":false,"toolbarItems":["定制表情"]}""")
        val board = ImsBoard(pkg = "com.tencent.mm")
        board.tap(board.iconsBeside("back to menu").single())
        assertEquals(YBoardImsPage.MyEmoticons, board.page)
        board.until { "小羊正在奔跑……" !in board.texts() }
        assertTrue("你还没有定制表情呢" !in board.texts())

        // the emoticon has no label: it is the cell after the "定制表情" add tile
        val add = board.node("定制表情").boundsInRoot
        val emoticon = Offset(add.right + add.width * 0.6f, add.center.y)
        board.tap(emoticon.x, emoticon.y)
        board.until { board.field.text.isNotEmpty() }
        // WeChat's field gets the image as a content uri of the app's file provider: the server's image
        val uri = board.field.text.toString()
        assertTrue(uri, uri.startsWith("content://com.yb.ims.fileprovider/"))
        assertTrue(board.app.contentResolver.openInputStream(android.net.Uri.parse(uri))!!.use { it.readBytes() }.contentEquals(png))

        board.drag(emoticon, emoticon) // a long press where it is
        board.tap("删除")
        board.until { "删除成功" in board.texts() }
        assertTrue("删除成功" in board.texts() && "你还没有定制表情呢" in board.texts())
        assertEquals(emptyList<Any>(), queryEmojiCollection().result!!.emojiCollectionList!!.flatMap { it.detailList!! })
    }
}
