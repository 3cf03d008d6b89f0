/*
 * Holds five dialog settings (four booleans that default to true, and a secure-flag policy that
 * defaults to Inherit) and compares them by value.
 */
package androidx.compose.ui.window

import androidx.compose.runtime.Immutable

@Immutable
class SystemDialogProperties(
    @JvmField val a: Boolean = true,
    @JvmField val b: Boolean = true,
    securePolicy: SecureFlagPolicy = SecureFlagPolicy.Inherit,
    @JvmField val d: Boolean = true,
    @JvmField val e: Boolean = true
) {
    /**
     * The policy comes in as a plain constructor parameter and is stored here, so equals and
     * hashCode treat it like the other four fields.
     */
    @JvmField
    val c: SecureFlagPolicy = securePolicy

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is SystemDialogProperties ->
            false

        this.a != other.a ->
            false

        this.b != other.b ->
            false

        this.c != other.c ->
            false

        this.d != other.d ->
            false

        this.e != other.e ->
            false

        else
            -> true
    }

    /**
     * Combines the five fields with multiplier 31, so instances that are equal under equals get
     * equal hashes.
     */
    override fun hashCode(): Int {
        var result = a.hashCode()
        result = 31 * result + b.hashCode()
        result = 31 * result + c.hashCode()
        result = 31 * result + d.hashCode()
        result = 31 * result + e.hashCode()
        return result
    }
}
