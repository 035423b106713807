/*
 * Turns the BaseAuthority logout callback into the result of a suspended coroutine through the
 * continuation it holds.
 */
package se.synenia.media.reader.web

import se.synenia.media.reader.net.authorization.BaseAuthority
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class JavascriptBridgeLogoutCallback(private val cont: Continuation<Unit>) : BaseAuthority.Callback {

    override fun success() {
        // Success resumes the waiting caller normally with Unit.
        return cont.resume(Unit)
    }

    override fun failure(reason: BaseAuthority.FailureReason) {
        cont.resumeWithException(JavascriptBridge.asException(reason))
    }

}
