/*
 * Sealed base for authentication settings with three flags, compared by exact subclass and flag
 * values rather than by identity.
 */
package se.synenia.prenly.domain.model

sealed class Auth(
    val enabled: Boolean,
    val showLogin: Boolean,
    val required: Boolean
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        val otherAuth = other as? Auth
        if (this::class.java != otherAuth?.javaClass) return false

        if (enabled != otherAuth.enabled) {
            return false
        }
        if (showLogin != otherAuth.showLogin) {
            return false
        }
        if (required != otherAuth.required) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        // Hashes by subclass only, which stays consistent with equals because equal objects always
        // share a class.
        return javaClass.hashCode()
    }
}
