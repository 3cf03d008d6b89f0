/*
 * Holds a MIME type and raw bytes. Equality, hashing and toString use the array's contents,
 * because a plain class would compare arrays by reference.
 */
package com.yb.mobile.utils.file

class FileDataResolveResult (
    val mimeType: String?,
    val byteArray: ByteArray){

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FileDataResolveResult) return false

        if (!byteArray.contentEquals(other.byteArray)) return false
        if (mimeType != other.mimeType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = byteArray.contentHashCode()
        // A null mimeType hashes as 0, which matches equals treating two null types as equal.
        result = 31 * result + (mimeType?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FileDataResolveResult(byteArray=${byteArray.contentToString()}, mimeType=$mimeType)"
    }
}
