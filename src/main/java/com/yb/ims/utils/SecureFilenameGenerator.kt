/*
 * Builds 24-character names from a 62-character pool of letters and digits. Each character is
 * drawn independently from one shared SecureRandom.
 */
package com.yb.ims.utils

import java.security.SecureRandom

object SecureFilenameGenerator
{

    private val charPool: List<Char> = ('A'..'Z') + ('a'..'z') + ('0'..'9')

    private val random = SecureRandom()

    fun generateName(): String
    {
        val length = 24
        return (0 until length).map { charPool[random.nextInt(charPool.size)] }.joinToString("")
    }

}
