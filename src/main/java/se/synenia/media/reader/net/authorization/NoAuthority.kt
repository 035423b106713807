package se.synenia.media.reader.net.authorization

import android.content.Intent
import unnamed.DebugLog

/** The authority when the configuration names no login: logging in and out are not supported. */
class NoAuthority : BaseAuthority(null) {

    override fun loginInternal() = loginFailure(FailureReason.UNSUPPORTED)

    override fun logoutInternal() = logoutFailure(FailureReason.UNSUPPORTED)

    override fun handleLoginCodeFromRedirect(code: String, state: String?) = loginFailure(FailureReason.UNSUPPORTED)

    // No login flow was started that could have a result
    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) = DebugLog.logMissing(requestCode, resultCode)
}
