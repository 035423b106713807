/*
 * Builds a header map for a custom tab that contains only the headers whose names appear in the
 * requested list.
 */
package se.synenia.media.reader.utils

import se.synenia.media.reader.usermanager.UserManager

object CustomTabUtil {
    fun createHeaders(userManager: UserManager, headers: List<String>): Map<String, String?> {
        val result = hashMapOf<String, String?>()
        if (headers.contains("X-Prenly-Client-Type")) {
            result["X-Prenly-Client-Type"] = "android"
        }
        if (headers.contains("X-Prenly-Logged-In-User-Id")) {
            val user = userManager.user
            // The user id header is left out unless the user is valid and has a non-empty
            // accountId, so requesting it can still produce no entry.
            if (user.isValid && user.accountId.isNotEmpty()) {
                result["X-Prenly-Logged-In-User-Id"] = user.accountId
            }
        }
        if (headers.contains("X-Prenly-Is-Logged-In")) {
            // Unlike the user id, this header is always present when requested, as "1" or "0".
            if (userManager.isLoggedIn) {
                result["X-Prenly-Is-Logged-In"] = "1"
            } else {
                result["X-Prenly-Is-Logged-In"] = "0"
            }
        }
        return result
    }
}
