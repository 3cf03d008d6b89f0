// Stand-in for the helper holder "a_2" that the given code calls but no package publishes (a
// decompiler-made class holding outlined modifier chains and the RPC steps of the gateway calls).
// Each modifier helper takes its size in design dp, scaled like the rest of the keyboard (scaleDp),
// then the modifier it extends; the RPC helpers hand on to BifrostModifiers.
package com.alipay.bifrost

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import com.alipay.mobile.common.rpc.RpcInvokeContext
import com.yb.ims.theme.helper.scaleDp

object a_2 {
    /** `modifier.height(dp)` */
    @JvmStatic
    fun b(dp: Int, modifier: Modifier): Modifier = modifier.height(dp.scaleDp)

    /** `modifier.clip(RoundedCornerShape(dp))` */
    @JvmStatic
    fun B(dp: Int, modifier: Modifier): Modifier = modifier.clip(RoundedCornerShape(dp.scaleDp))

    /**
     * `modifier.padding(horizontal = horizontal, vertical = vertical)` as the default-argument
     * bridge: bit 2 of [mask] set means [vertical] was not given (0).
     */
    @JvmStatic
    fun c(horizontal: Int, modifier: Modifier, vertical: Float, mask: Int): Modifier =
        modifier.padding(horizontal = horizontal.scaleDp, vertical = if (mask and 2 != 0) 0f.scaleDp else vertical.scaleDp)

    /** `modifier.size(dp)` */
    @JvmStatic
    fun C(dp: Int, modifier: Modifier): Modifier = modifier.size(dp.scaleDp)

    /** `modifier.background(color, RoundedCornerShape(radius))` */
    @JvmStatic
    fun d(radius: Int, modifier: Modifier, color: Color): Modifier =
        modifier.background(color, RoundedCornerShape(radius.scaleDp))

    /** `modifier.padding(dp)` on all sides. */
    @JvmStatic
    fun x(dp: Int, modifier: Modifier): Modifier = modifier.padding(dp.scaleDp)

    /** The invoke context of the gateway call (BifrostModifiers.createRpcContext). */
    @JvmStatic
    fun f(): RpcInvokeContext = BifrostModifiers.createRpcContext()

    /** Sets the header on the context and starts the request log (BifrostModifiers.newRequestBuilder). */
    @JvmStatic
    fun o(context: RpcInvokeContext, header: String, value: String?, prefix: String, body: String): StringBuilder =
        BifrostModifiers.newRequestBuilder(context, header, value ?: "", prefix, body)

    /** Appends [text] (the token) to the request log. */
    @JvmStatic
    fun g(builder: StringBuilder, text: String?): StringBuilder = builder.append(text)

    /** Logs and executes the call (BifrostModifiers.executeRpc); returns the reply text. */
    @JvmStatic
    fun l(log: StringBuilder, operationType: String, body: String, label: String): String =
        BifrostModifiers.executeRpc(log, operationType, body, label)
}

/** `padding(horizontal = dp)` */
fun Modifier.px(dp: Int): Modifier = padding(horizontal = dp.scaleDp)
