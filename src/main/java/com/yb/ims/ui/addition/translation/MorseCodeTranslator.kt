/*
 * Converts text to a Morse-style string and back by writing each UTF-8 byte as eight symbols: '·'
 * for a 0 bit and '−' for a 1 bit, with bytes separated by single spaces. decodeMorse reverses
 * chineseToMorse exactly, so the text survives the round trip.
 */
package com.yb.ims.ui.addition.translation

object MorseCodeTranslator {

    /**
     * 将中文文本编码为摩斯密码（UTF-8 编码二进制位）
     */
    fun chineseToMorse(text: String): String {
        val bytes = text.toByteArray(Charsets.UTF_8)
        return buildString {
            bytes.forEachIndexed { index, byte ->
                if (index > 0) append(" ")
                // Masking with 0xFF makes the byte unsigned, so -28 becomes 228, giving
                // "11100100". padStart keeps leading zeros, so 1 becomes "00000001".
                val bits = byte.toInt().and(0xFF).toString(radix = 2).padStart(8, '0')
                val morseByte = bits.map { if (it == '0') '·' else '−' }.joinToString("")
                append(morseByte)
            }
        }
    }

    /**
     * 将摩斯密码解码为中文文本（从 UTF-8 二进制位还原）
     */
    fun decodeMorse(morseCode: String): String {
        val byteList = morseCode.split(" ")
            .map { morseByte ->
                val bits = morseByte.map {
                    when (it) {
                        '·' -> '0'
                        '−' -> '1'
                        else -> throw IllegalArgumentException("无效的摩斯码字符: $it")
                    }
                }.joinToString("")
                // Values 128–255 wrap back to negative bytes, for example 228 becomes -28,
                // restoring the original UTF-8 bytes.
                bits.toInt(2).toByte()
            }

        val byteArray = byteList.toByteArray()
        return String(byteArray, Charsets.UTF_8)
    }
}
