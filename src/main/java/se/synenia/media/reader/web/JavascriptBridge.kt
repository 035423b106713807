/*
 * Connects web content in a WebView to the app's login, user JWT, consent and audio player
 * features through an androidx web message listener. String messages from the main frame of the
 * base URL's authority are decoded as JSON requests and dispatched by their type string to one of
 * nine handlers. Each handler posts a JSON data or error response that echoes the request's type
 * and requestId back through postWebMessage. Collectors started in init mirror the player state
 * and queue into atomic references that the audio handlers read, and push login and logout events
 * to the page. All coroutines run in a scope built from the WebView's context.
 */
package se.synenia.media.reader.web

import android.annotation.SuppressLint
import android.net.Uri
import android.webkit.WebView
import androidx.webkit.JavaScriptReplyProxy
import androidx.webkit.WebMessageCompat
import androidx.webkit.WebViewCompat
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.asFlow
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.ClassDiscriminatorMode
import kotlinx.serialization.json.Json
import org.koin.core.annotation.Factory
import org.koin.core.annotation.InjectedParam
import se.synenia.media.reader.audio.PlayerStateHolder
import se.synenia.media.reader.consentmanagement.ConsentManagementModuleHolder
import se.synenia.media.reader.consentmanagement.isNoCmp
import se.synenia.media.reader.net.authorization.AuthorityFactory
import se.synenia.media.reader.net.authorization.BaseAuthority
import se.synenia.media.reader.utils.serialization.getDefaultJson
import se.synenia.media.reader.web.model.AudioData
import se.synenia.media.reader.web.model.AudioId
import se.synenia.media.reader.web.model.AudioState
import se.synenia.media.reader.web.model.JsBridgeDataResponse
import se.synenia.media.reader.web.model.JsBridgeErrorResponse
import se.synenia.media.reader.web.model.JsBridgeEvent
import se.synenia.media.reader.web.model.JsBridgeMessage
import se.synenia.media.reader.web.model.JsBridgeOutData
import se.synenia.media.reader.web.model.JsBridgeRequest
import se.synenia.media.reader.web.model.UserConsent
import se.synenia.media.reader.web.model.UserDataJwt
import se.synenia.media.reader.web.model.isWebViewAudioId
import se.synenia.prenly.domain.account.service.UserDataProvider
import se.synenia.prenly.domain.consentmanagement.Cmp
import se.synenia.prenly.domain.model.Repository
import unnamed.PlaybackState
import unnamed.LoginCanceledException as CanceledException
import unnamed.DebugLog
import unnamed.AudioPlayerState
import unnamed.QueueItem
import unnamed.lazy

/**
 * Handles JavaScript messages received from the web content
 */
@Factory
class JavascriptBridge(
    private val userDataProvider: UserDataProvider,
    private val repository: Repository,
    @InjectedParam baseUrl: String,
    @InjectedParam private val webView: WebView,
    @InjectedParam private val navigationController: NavigationController,
) {
    /**
     * baseUri serves two roles: its authority is checked against each incoming message, and it is
     * the target passed to every outgoing postWebMessage call.
     */
    private val baseUri = Uri.parse(baseUrl)
    private val allowedOrigins = baseUri.buildAllowedOrigins()
    private val listener = BridgeListener()
    /**
     * With explicitNulls off, null properties such as an absent payload or error message are left
     * out of the encoded JSON. ClassDiscriminatorMode.NONE adds no class discriminator to encoded
     * messages. The default discriminator key would be "type", the same name as the message field.
     */
    private val jsonInstance = Json(Json.getDefaultJson()) {
        explicitNulls = false
        classDiscriminatorMode = ClassDiscriminatorMode.NONE
    }

    /**
     * Starts as "n/a"/"paused" so that a status request arriving before the first player emission
     * gets the not-available answer. The collector replaces the whole value and never mutates it.
     * The AtomicReference lets IO-thread writers and request coroutines share it.
     */
    private val audioPlayerState = AtomicReference(AudioState(AUDIO_ID_NOT_AVAILABLE, "paused", false))
    /**
     * Stays empty until the player emits its first state.
     */
    private val audioQueueState = AtomicReference<List<QueueItem>>(emptyList())
    private val coroutineScope: CoroutineScope

    init {
        val lazy = webView.lazy
        // The collectors and request coroutines below live as long as the Job in this context;
        // release() does not cancel them.
        coroutineScope = CoroutineScope(lazy.coroutineContext)
        // Runs at document start in pages matching allowedOrigins, so page scripts can read the
        // bridge version before their own code runs.
        webView.addDocumentStartJavaScript(
            "window.PRENLY_APP_BRIDGE_SUPPORTED_VERSION = '$BRIDGE_VERSION';",
            allowedOrigins
        )
        // Exposes the listener to page JavaScript as a global object named JS_OBJECT_NAME, for
        // origins matching allowedOrigins.
        webView.addWebMessageListener(JS_OBJECT_NAME, listener, allowedOrigins)
        // Each of the two collectors subscribes to playerState on its own. The stored state and
        // queue can therefore briefly come from different emissions.
        coroutineScope.launch(Dispatchers.IO) {
            // Keep the latest player state for audio status requests
            PlayerStateHolder.playerState.asFlow().collect { state ->
                audioPlayerState.set(state.toAudioState())
            }
        }
        coroutineScope.launch(Dispatchers.IO) {
            // Keep the latest queue for audio status requests
            PlayerStateHolder.playerState.asFlow().collect { state ->
                audioQueueState.set(state.queue)
            }
        }
        coroutineScope.launch(Dispatchers.IO) {
            // Notify the web content when the login state changes
            userDataProvider.loginStateChanges().collect {
                // A true login state sends the login event and false sends logout; both carry a
                // freshly fetched JWT.
                try {
                    postEvent(JsBridgeEvent(if (it) "prenly_on_user_login" else "prenly_on_user_logout", repository.getUserDataJwtSuspended()))
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so that cancelling the scope still ends the
                    // collect. Any other failure is only logged and the loop keeps listening.
                    throw e
                } catch (e: Exception) {
                    DebugLog.error(e)
                }
            }
        }
    }

    inner class BridgeListener : WebViewCompat.WebMessageListener {
        @SuppressLint("RequiresFeature")
        override fun onPostMessage(
            view: WebView,
            message: WebMessageCompat,
            sourceOrigin: Uri,
            isMainFrame: Boolean,
            replyProxy: JavaScriptReplyProxy
        ) {
            // Only main-frame messages whose authority (host plus any port) equals the base URL's
            // are accepted. The same host on another port is rejected; the scheme is left to
            // allowedOrigins at registration.
            if (isMainFrame && sourceOrigin.authority == baseUri.authority) {
                when (message.type) {
                    WebMessageCompat.TYPE_STRING -> {
                        // Only string messages with non-null data are handled; binary or null
                        // messages fall through to the warning. The return skips the rejection
                        // log. Each message gets its own coroutine, so requests may finish out of
                        // order.
                        message.data?.let { messageData ->
                            // Parse JSON request
                            coroutineScope.launch {
                                handleRequest(messageData)
                            }
                            return
                        }
                    }
                }
            }
            DebugLog.warn("Rejected request from $sourceOrigin")
        }
    }

    internal suspend fun handleRequest(messageData: String) {
        // Handlers run on a Dispatchers.IO thread. A decode failure (bad JSON or missing required
        // fields) is only logged, and no reply is posted because the requestId is unknown.
        withContext(Dispatchers.IO) {
            try {
                val request = jsonInstance.decodeFromString<JsBridgeRequest>(messageData)
                handleRequest(request)
            } catch (e: Exception) {
                DebugLog.error(e, "Bridge received unknown message [JSON]")
            }
        }
    }

    private suspend fun handleRequest(req: JsBridgeRequest) {
        // Unknown types are logged and get no reply.
        when (req.type) {
            "prenly_login" -> handleLoginRequest(req)

            "prenly_logout" -> handleLogoutRequest(req)

            "prenly_queue_dequeue_audio" -> handleQueueDequeueAudioRequest(req)

            "prenly_play_pause_audio" -> handlePlayPauseAudioRequest(req)

            "prenly_get_user_jwt" -> handleUserDataRequest(req)

            "prenly_show_no_access_alert" -> handleShowNoAccessAlertRequest(req)

            "prenly_get_user_consent" -> handleConsentReportRequest(req)

            "prenly_show_user_consent_dialog" -> handleShowConsentDialogRequest(req)

            "prenly_get_audio_status" -> handleAudioStatusRequest(req)

            else -> {
                DebugLog.warn("Unable to match type: ${req.type}")
            }
        }
    }

    private suspend fun handleAudioStatusRequest(req: JsBridgeRequest) {
        try {
            // A missing payload or an undecodable id makes requireNotNull or decoding throw.
            // Neither exception is UnsupportedOperationException, so the default mapper answers
            // with "rejected".
            val audioId = requireNotNull(req.payload) { "Could not parse data for request" }.let {
                jsonInstance.decodeFromJsonElement(AudioId.serializer(), it)
            }
            require(audioId.id.isNotBlank()) { "Invalid audio ID" }

            // Both snapshots are read once, so all three checks below see the same values.
            val audioPlayerState = audioPlayerState.get()
            val audioQueueState = audioQueueState.get()
            // Example: if the player holds "a1" playing, a request for "a1" returns that stored
            // state. A request for "b2" found only in the queue returns paused with inQueue true.
            // Any other id gets the "n/a" state, not the requested id.
            when {
                // Request the state of the current audio item
                audioPlayerState.id == audioId.id -> {
                    postResponse(req.toDataResponse(audioPlayerState))
                }
                // Request the state of an audio item in the queue
                audioQueueState.any { it.audio.id == audioId.id } -> {
                    postResponse(
                        req.toDataResponse(
                            AUDIO_STATE_NOT_AVAILABLE.copy(
                                id = audioId.id,
                                status = "paused",
                                inQueue = true
                            )
                        )
                    )
                }
                // Request the state of an item that is not in the queue
                else -> {
                    postResponse(req.toDataResponse(AUDIO_STATE_NOT_AVAILABLE))
                }
            }

        } catch (e: Exception) {
            DebugLog.error(e)
            postResponse(req.toErrorResponse(e))
        }
    }

    private suspend fun handleConsentReportRequest(req: JsBridgeRequest) {
        try {
            // Null when no CMP is present; the payload is then omitted from the JSON.
            val consent = userConsent
            postResponse(req.toDataResponse(consent))
        } catch (e: Exception) {
            DebugLog.error(e)
            postResponse(req.toErrorResponse(e))
        }
    }

    private suspend fun handleLoginRequest(req: JsBridgeRequest) {
        try {
            // Login is started only when logged out. The JWT is fetched in both cases, so an
            // already logged-in user simply receives it.
            if (!userDataProvider.isLoggedIn) {
                AuthorityFactory.getAuthority().loginSuspended()
            }
            val userDataJwt = repository.getUserDataJwtSuspended()
            postResponse(req.toDataResponse(userDataJwt))
        } catch (e: Exception) {
            DebugLog.error(e)
            // Only UnsupportedOperationException maps to "feature_disabled"; asException produces
            // it for UNSUPPORTED. Any other failure, including a cancellation exception, becomes
            // "login_failed".
            postResponse(
                req.toErrorResponse(
                    when (e) {
                        is UnsupportedOperationException -> "feature_disabled"
                        else -> "login_failed"
                    }
                )
            )
        }
    }

    private suspend fun handleLogoutRequest(req: JsBridgeRequest) {
        try {
            // Mirrors login: logout runs only when logged in, and the JWT fetched afterwards
            // reflects the new state.
            if (userDataProvider.isLoggedIn) {
                AuthorityFactory.getAuthority().logoutSuspended()
            }
            val userDataJwt = repository.getUserDataJwtSuspended()
            postResponse(req.toDataResponse(userDataJwt))
        } catch (e: Exception) {
            DebugLog.error(e)
            postResponse(
                req.toErrorResponse(
                    when (e) {
                        is UnsupportedOperationException -> "feature_disabled"
                        else -> "logout_failed"
                    }
                )
            )
        }
    }

    private suspend fun handlePlayPauseAudioRequest(req: JsBridgeRequest) {
        try {
            val audioData = requireNotNull(req.payload) { "Could not parse data for request" }.let {
                jsonInstance.decodeFromJsonElement(AudioData.serializer(), it)
            }
            val audioState = audioPlayerState.get()
            // Only the cached player state is compared. Its id is "n/a" unless a web-view item is
            // active, so any real id usually goes to the else branch and starts playback.
            when {
                // Request to play / pause the current audio item
                audioState.id == audioData.id -> {
                    // Example: current id "a1" with status "playing" pauses, "paused" resumes, and
                    // "loading" restarts "a1" from the request's data.
                    when (audioState.status) {
                        "playing" -> PlayerStateHolder.pause()
                        "paused" -> PlayerStateHolder.resume()
                        else -> PlayerStateHolder.playExternalAudio(
                            audioData.id,
                            audioData.audioUrl,
                            audioData.imageUrl,
                            audioData.title,
                            audioData.description,
                            audioData.duration
                        )
                    }
                }

                else -> {
                    PlayerStateHolder.playExternalAudio(
                        audioData.id,
                        audioData.audioUrl,
                        audioData.imageUrl,
                        audioData.title,
                        audioData.description,
                        audioData.duration
                    )
                }
            }
            // Success carries no payload, so the JSON omits it.
            postResponse(req.toDataResponse(null))
        } catch (e: Exception) {
            DebugLog.error(e)
            postResponse(
                req.toErrorResponse(
                    when (e) {
                        is UnsupportedOperationException -> "feature_disabled"
                        else -> "play_pause_audio_failed"
                    }
                )
            )
        }
    }

    private suspend fun handleQueueDequeueAudioRequest(req: JsBridgeRequest) {
        try {
            val audioData = requireNotNull(req.payload) { "Could not parse data for request" }.let {
                jsonInstance.decodeFromJsonElement(AudioData.serializer(), it)
            }
            when {
                // Queue membership is asked of PlayerStateHolder directly, not read from the
                // cached audioQueueState, so the toggle sees the live queue.
                PlayerStateHolder.isAudioInTheQueue(audioData.id) ->
                    PlayerStateHolder.removeExternalAudioFromQueue(audioData.id)

                else -> PlayerStateHolder.addExternalAudioToQueue(
                    audioData.id,
                    audioData.audioUrl,
                    audioData.imageUrl,
                    audioData.title,
                    audioData.description,
                    audioData.duration
                )
            }
            postResponse(req.toDataResponse(null))
        } catch (e: Exception) {
            DebugLog.error(e)
            postResponse(
                req.toErrorResponse(
                    when (e) {
                        is UnsupportedOperationException -> "feature_disabled"
                        else -> "queue_dequeue_audio_failed"
                    }
                )
            )
        }
    }

    private suspend fun handleShowNoAccessAlertRequest(req: JsBridgeRequest) {
        try {
            // Runs on an IO thread, so NavigationController implementations are called off the
            // main thread.
            navigationController.showSubscriptionRequiredAlert()
            postResponse(req.toDataResponse(null))
        } catch (e: Exception) {
            DebugLog.error(e)
            postResponse(req.toErrorResponse(e))
        }
    }

    private suspend fun handleShowConsentDialogRequest(req: JsBridgeRequest) {
        try {
            // Same threading as the no-access alert: the call happens on an IO thread.
            navigationController.showConsentDialog()
            postResponse(req.toDataResponse(null))
        } catch (e: Exception) {
            DebugLog.error(e)
            postResponse(req.toErrorResponse(e))
        }
    }

    private suspend fun handleUserDataRequest(req: JsBridgeRequest) {
        try {
            // Any failure in the JWT fetch becomes "rejected" through the default error mapper.
            val userDataJwt = repository.getUserDataJwtSuspended()
            postResponse(req.toDataResponse(userDataJwt))
        } catch (e: Exception) {
            DebugLog.error(e)
            postResponse(req.toErrorResponse(e))
        }
    }

    /**
     * Events carry no requestId. They reach the page whenever the login state changes, not as a
     * reply to any request.
     */
    private suspend fun postEvent(event: JsBridgeEvent) {
        webView.postWebMessage(
            jsonInstance.encodeToString(
                event
            ),
            baseUri
        )
    }

    /**
     * The type parameter is reified so encodeToString can find the serializer for
     * JsBridgeMessage<D>, and reified requires inline.
     */
    private suspend inline fun <reified D> postResponse(response: JsBridgeMessage<D>) {
        webView.postWebMessage(
            jsonInstance.encodeToString(response),
            baseUri
        )
    }

    /**
     * Removes only the message listener. The document-start script and the coroutines started in
     * init are left as they are.
     */
    fun release() {
        webView.removeWebMessageListener(JS_OBJECT_NAME)
    }

    companion object {
        /**
         * Global object name that page scripts post their requests to.
         */
        private const val JS_OBJECT_NAME = "AndroidInterface"

        private const val BRIDGE_VERSION = "1.0"

        /**
         * Id reported whenever no active web-view audio item is known.
         */
        private const val AUDIO_ID_NOT_AVAILABLE = "n/a"

        private val AUDIO_STATE_NOT_AVAILABLE = AudioState(
            id = AUDIO_ID_NOT_AVAILABLE,
            status = "paused",
            inQueue = false
        )

        /**
         * Maps each authority failure reason to the exception type that the login and logout
         * handlers turn into error codes.
         */
        internal fun asException(reason: BaseAuthority.FailureReason): Exception = when (reason) {
            BaseAuthority.FailureReason.CANCELED -> CanceledException()
            BaseAuthority.FailureReason.UNSUPPORTED -> UnsupportedOperationException()
            BaseAuthority.FailureReason.ERROR -> IllegalStateException()
        }

        /**
         * Suspends until the callback resumes the continuation. suspendCoroutine does not react to
         * cancellation while waiting.
         */
        private suspend fun BaseAuthority.loginSuspended() {
            suspendCoroutine<Unit> { continuation ->
                login(JavascriptBridgeLoginCallback(continuation))
            }
        }

        private suspend fun BaseAuthority.logoutSuspended() {
            suspendCoroutine<Unit> { continuation ->
                logout(JavascriptBridgeLogoutCallback(continuation))
            }
        }

        /**
         * Takes only the first emission. A result with null data throws its error, which fails the
         * calling handler.
         */
        private suspend fun Repository.getUserDataJwtSuspended(): UserDataJwt =
            getUserDataJwt().asFlow().map { UserDataJwt(it.data ?: throw it.error) }.first()

        private fun AudioPlayerState.toAudioState(): AudioState {
            val audioId = audioItem?.id
            // True only when the current item's id also appears in the queue; a null id gives
            // false through the == true comparison.
            val inQueue = audioId?.let { queue.any { it.audio.id == audioId } } == true
            // Example: a web-view item "w1" that is active and Playing becomes ("w1", "playing",
            // inQueue). The same item inactive, or any non-web-view item, becomes the "n/a" state.
            return when {
                !audioId.isWebViewAudioId() -> AUDIO_STATE_NOT_AVAILABLE
                playbackInfo.state.active -> AudioState(
                    id = audioId,
                    status = playbackInfo.state.toAudioStatus(),
                    inQueue = inQueue
                )

                else -> AUDIO_STATE_NOT_AVAILABLE
            }
        }

        val userConsent: UserConsent?
            get() {
                // Recomputed on every access. The result is null whenever the report is the no-CMP
                // case.
                val consentReport = ConsentManagementModuleHolder.getConsentReport()
                return when {
                    !consentReport.isNoCmp() -> {
                        // Grants are null when the status map is null or empty. Purposes absent
                        // from the map count as false, e.g. {FUNCTIONAL: true} gives true, false,
                        // false.
                        val prenlyPurposeGrants = consentReport.prenlyConsentsStatus?.takeIf { it.isNotEmpty() }?.let {
                            UserConsent.PrenlyPurposeGrants(
                                functional = it[Cmp.Purpose.FUNCTIONAL] ?: false,
                                analytical = it[Cmp.Purpose.ANALYTICAL] ?: false,
                                marketing = it[Cmp.Purpose.MARKETING] ?: false,
                            )
                        }
                        consentReport.run {
                            // Absent purpose and service maps become empty maps rather than null.
                            UserConsent(moduleType, prenlyPurposeGrants, tcString, purposeConsentsStatus.orEmpty(), serviceConsentsStatus.orEmpty())
                        }
                    }

                    else -> null
                }
            }

        /**
         * Only Loading and Playing keep their own status; every other state is reported as
         * "paused".
         */
        private fun PlaybackState.toAudioStatus() = when (this) {
            PlaybackState.Loading -> "loading"
            PlaybackState.Playing -> "playing"
            // Handle all non-playback states as paused
            else -> "paused"
        }

        /**
         * Echoes the request's type and requestId so the page can match the reply to its call.
         */
        private fun JsBridgeRequest.toDataResponse(payload: JsBridgeOutData?): JsBridgeDataResponse =
            JsBridgeDataResponse(
                type = type,
                requestId = requestId,
                payload = payload
            )

        /**
         * Used where the handler picks the code itself. The message defaults to null and is then
         * left out of the JSON.
         */
        private fun JsBridgeRequest.toErrorResponse(code: String, message: String? = null): JsBridgeErrorResponse =
            JsBridgeErrorResponse(
                type = type,
                requestId = requestId,
                payload = JsBridgeErrorResponse.Error(
                    code = code,
                    message = message
                )
            )

        /**
         * The default mapper turns UnsupportedOperationException into "feature_disabled" and
         * anything else into "rejected". It never includes the exception's message.
         */
        private fun JsBridgeRequest.toErrorResponse(
            e: Exception,
            mapper: (Exception) -> JsBridgeErrorResponse.Error = {
                JsBridgeErrorResponse.Error(
                    code = when (it) {
                        is UnsupportedOperationException -> "feature_disabled"
                        else -> "rejected"
                    }
                )
            }
        ): JsBridgeErrorResponse =
            JsBridgeErrorResponse(
                type = type,
                requestId = requestId,
                payload = mapper.invoke(e)
            )

    }

    /**
     * Implemented by the host. Both methods are invoked from an IO dispatcher thread.
     */
    interface NavigationController {
        fun showSubscriptionRequiredAlert()

        fun showConsentDialog()
    }
}
