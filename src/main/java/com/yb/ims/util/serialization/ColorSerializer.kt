/*
 * Converts Compose Color values to and from strings for kotlinx.serialization. Writing always
 * produces an eight-digit ARGB hex string. Reading also accepts rgb(...) and rgba(...) forms with
 * 0–255 components, so hex output can be read back unchanged.
 */
package com.yb.ims.util.serialization

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ColorSerializer : KSerializer<Color> {
    /**
     * Declaring a primitive STRING descriptor makes formats such as JSON store the color as a
     * plain string rather than an object.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Color", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): Color {
        // 从输入流中解码出一个字符串
        val string = decoder.decodeString()

        return when {
            // The hex digits are taken as 32-bit ARGB, so "#80FF0000" is half-transparent red. Six
            // digits such as "#FF0000" leave alpha at 0.
            string.startsWith("#") -> {
                // 对于 #FFFFFFFF 这样的格式，解析为 Color 对象
                Color(string.drop(1).toULong(16).toLong())
            }
            // The rgba exclusion is needed because "rgba" also starts with "rgb". Fewer than three
            // comma parts make the destructuring throw.
            string.startsWith("rgb") && !string.startsWith("rgba") -> {
                // 对于 rgb(255, 255, 255) 这样的格式，解析为 Color 对象
                val (r, g, b) = string.substringAfter("(").dropLast(1).split(',')
                Color(r.trim().toInt(), g.trim().toInt(), b.trim().toInt())
            }
            string.startsWith("rgba") -> {
                // 对于 rgba(255, 255, 255, 255) 这样的格式，解析为 Color 对象
                val (r, g, b, a) = string.substringAfter("(").dropLast(1).split(',')
                Color(r.trim().toInt(), g.trim().toInt(), b.trim().toInt(), a.trim().toInt())
            }
            else -> throw SerializationException("Unsupported color format: $string")
        }
    }

    override fun serialize(encoder: Encoder, value: Color) {
        // A negative ARGB Int is still printed as eight hex digits, so opaque white (-1) becomes
        // "#FFFFFFFF".
        val hex = String.format("#%08X", value.toArgb())
        encoder.encodeString(hex)
    }
}
