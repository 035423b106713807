/*
 * Keeps the app's push-registration settings in step with the repository, exposing notification
 * permission, the mobile-data preference, the Firebase token and the loaded settings as state
 * flows, and save errors as a shared flow. Construction launches background coroutines in one
 * scope: a one-shot token fetch, a check repeated while the lifecycle is started, an hourly load,
 * and collectors of the permission and token flows. saveSettings waits for the first Loaded state,
 * then, under a mutex, merges a SaveType onto the current settings, sends them only if they
 * differ, and either stores the result or emits an error Message. Loads share one Deferred held in
 * an AtomicReference, so overlapping callers reuse a running load.
 */
package se.synenia.media.reader.pushmessages.settings

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.tasks.await
import org.koin.core.annotation.Single
import kotlinx.coroutines.rx3.await
import se.synenia.media.reader.pushmessages.NotificationUtils
import se.synenia.media.reader.pushmessages.settings.AppNotificationSettingsManager.FirebaseTokenState
import se.synenia.media.reader.pushmessages.settings.AppNotificationSettingsManager.Message
import se.synenia.media.reader.utils.Preferences
import se.synenia.prenly.domain.model.PushRegistrationSettings
import se.synenia.prenly.domain.model.Repository
import androidx.core.app.NotificationManagerCompat
import java.util.concurrent.atomic.AtomicReference
import kotlin.time.Duration.Companion.hours

/**
 * createdAtStart makes Koin build this at container start, so the init coroutines begin then
 * rather than on first injection.
 */
@Single(createdAtStart = true)
class PrenlyNotificationSettingsManager(
    context: Context,
    internal val repository: Repository,
    private val firebaseMessaging: FirebaseMessaging = FirebaseMessaging.getInstance(),
    private val lifecycleOwner: LifecycleOwner = ProcessLifecycleOwner.get(),
    private val coroutineScope: CoroutineScope = lifecycleOwner.lifecycleScope,
): AppNotificationSettingsManager {

    /**
     * Built from the application context, which outlives any screen that holds this singleton.
     */
    internal val notificationManager = NotificationManagerCompat.from(context.applicationContext)

    /**
     * Read once here; only onNotificationPermissionChanged refreshes it afterwards.
     */
    internal val _areNotificationsEnabled = MutableStateFlow(notificationManager.areNotificationsEnabled())
    private val _autoDownloadPushMobileDataEnabled = MutableStateFlow(Preferences.getSilentPushUseMobileData())
    /**
     * Stays Empty until a token arrives from startFirebaseTokenCheck or onFirebaseTokenChanged.
     */
    private val _firebaseToken = MutableStateFlow<FirebaseTokenState>(FirebaseTokenState.Empty)

    override val areNotificationsEnabled = _areNotificationsEnabled.asStateFlow()
    override val autoDownloadPushMobileDataEnabled = _autoDownloadPushMobileDataEnabled.asStateFlow()
    override val firebaseToken = _firebaseToken.asStateFlow()

    /**
     * Source of truth for settings; the Eagerly started stateIn keeps notificationSettings.value
     * current even with no collector, and it starts as EMPTY_SETTINGS.
     */
    internal val notificationSettingsState = MutableStateFlow<NotificationSettingsState>(NotificationSettingsState.Empty)
    override val notificationSettings = notificationSettingsState.map { it.asSettings() }
        .stateIn(coroutineScope, SharingStarted.Eagerly, EMPTY_SETTINGS)

    /**
     * With 64 extra slots and DROP_OLDEST, emit never suspends; with no replay, messages sent
     * while nobody collects are lost.
     */
    private val _messages = MutableSharedFlow<Message>(
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    override val messages = _messages.asSharedFlow()

    private val updateSettingsJob = AtomicReference<Deferred<PushRegistrationSettings?>>()

    /**
     * Makes each read-merge-write in saveSettings atomic against other saves.
     */
    internal val notificationSettingsMutex = Mutex()

    /**
     * The notification channel is created before any coroutine is launched.
     */
    init {
        NotificationUtils.createNotificationsChannelIfNecessary(context)

        startFirebaseTokenCheck(coroutineScope)
        startNotificationStateCheck(coroutineScope)
        startPeriodicallyLoadSettings(coroutineScope)
        saveNotificationEnabledState(coroutineScope)
        saveFirebaseToken(coroutineScope)
    }

    // Falls back to the last known token when a fresh one cannot be fetched.
    private suspend fun SaveType.asPushRegistrationSettings(currentSettings: PushRegistrationSettings): PushRegistrationSettings {
        // Null fields of the SaveType fall back: notify to the live permission flow, topics and
        // title ids to the current settings. For example, Topics(list) keeps the current
        // silentPushTitleIds and takes notify from areNotificationsEnabled. If the token fetch
        // fails and no token was ever set, token is null.
        return PushRegistrationSettings(
            notify = notify ?: areNotificationsEnabled.value,
            token = token ?: runCatching { firebaseMessaging.token.await() }
                .getOrElse { (firebaseToken.value as? FirebaseTokenState.Initialized)?.token },
            topics = topics ?: currentSettings.topics,
            silentPushTitleIds = silentPushTitleIds?.toList() ?: currentSettings.silentPushTitleIds
        )
    }

    /**
     * Empty maps to EMPTY_SETTINGS, so callers always get a settings object.
     */
    internal fun NotificationSettingsState.asSettings(): PushRegistrationSettings {
        return when (this) {
            NotificationSettingsState.Empty -> EMPTY_SETTINGS
            is NotificationSettingsState.Loaded -> settings
        }
    }

    // Reuses the running load while it is still active.
    private fun loadNotificationSettingsAsync(): Deferred<PushRegistrationSettings?> {
        // A new async starts only if none exists or the last one has completed or been cancelled;
        // otherwise the same Deferred is returned, so forceFetch and the hourly loop can join one
        // load.
        return updateSettingsJob.updateAndGet { job ->
            if (job == null || !job.isActive) {
                coroutineScope.async(block = PrenlyNotificationSettingsManagerLoadNotificationSettingsAsyncClosure1x1(this))
            } else job
        }
    }

    /**
     * Empty is skipped; collectLatest cancels handling of a previous token when a newer one
     * arrives.
     */
    private fun saveFirebaseToken(coroutineScope: CoroutineScope): Job = coroutineScope.launch {
        firebaseToken.filterIsInstance<FirebaseTokenState.Initialized>().map { it.token }
            .collectLatest(PrenlyNotificationSettingsManagerSaveFirebaseTokenClosure1x2(this@PrenlyNotificationSettingsManager))
    }

    /**
     * A StateFlow delivers its current value first, so the startup permission state is handled
     * too; a newer value cancels the previous handler.
     */
    private fun saveNotificationEnabledState(coroutineScope: CoroutineScope): Job = coroutineScope.launch {
        areNotificationsEnabled.collectLatest(
            PrenlyNotificationSettingsManagerSaveNotificationEnabledStateClosure1x1(this@PrenlyNotificationSettingsManager)
        )
    }

    /**
     * Suspends until a Loaded state exists, so a save requested before the first successful load
     * waits for it.
     */
    internal suspend fun saveSettings(saveTaskType: SaveType) {
        notificationSettingsState.filterIsInstance<NotificationSettingsState.Loaded>().first()

        notificationSettingsMutex.withLock {
            val settings = notificationSettingsState.value.asSettings()
            val pushSettings = saveTaskType.asPushRegistrationSettings(settings)

            // When the merge changes nothing, no request is sent and no message is emitted.
            if (settings == pushSettings) {
                return
            }

            // The mutex stays held across this call, so concurrent saves queue behind it.
            val task = repository.setPushNotificationSettings(pushSettings).await()

            // Only a success with non-null data replaces the state; anything else emits an error
            // chosen by save type, with Registration and Token sharing ERROR_SAVE.
            task.takeIf { it.indicatesSuccess() }?.data?.let {
                notificationSettingsState.value = NotificationSettingsState.Loaded(it)
            } ?: _messages.emit(
                when (saveTaskType) {
                    is SaveType.Registration,
                    is SaveType.Token -> Message.ERROR_SAVE

                    is SaveType.AutomaticDownloads -> Message.ERROR_SAVE_AUTOMATIC_DOWNLOADS
                    is SaveType.Topics -> Message.ERROR_SAVE_TOPICS
                }
            )
        }
    }

    /**
     * Runs once; a failure is swallowed and the token stays Empty until onFirebaseTokenChanged is
     * called.
     */
    private fun startFirebaseTokenCheck(coroutineScope: CoroutineScope): Job = coroutineScope.launch {
        runCatching {
            firebaseMessaging.token.await()
        }.getOrNull()?.let(::onFirebaseTokenChanged)
    }

    /**
     * The closure runs each time the owner reaches STARTED and is cancelled when it falls below.
     */
    private fun startNotificationStateCheck(coroutineScope: CoroutineScope): Job = coroutineScope.launch {
        lifecycleOwner.repeatOnLifecycle(
            Lifecycle.State.STARTED,
            PrenlyNotificationSettingsManagerStartNotificationStateCheckClosure1x1(this@PrenlyNotificationSettingsManager)
        )
    }

    /**
     * join makes the hour count from the end of each load; if a load is already running, that load
     * is joined instead of starting another.
     */
    private fun startPeriodicallyLoadSettings(coroutineScope: CoroutineScope): Job = coroutineScope.launch {
        while (isActive) {
            loadNotificationSettingsAsync().join()
            delay(1.hours)
        }
    }

    /**
     * Persists the preference before publishing it to collectors.
     */
    override fun allowAutoDownloadPushMobileData(allowed: Boolean) {
        Preferences.setSilentPushUseMobileData(allowed)
        _autoDownloadPushMobileDataEnabled.value = allowed
    }

    /**
     * Returns the shared load Deferred, which may be one already in progress.
     */
    override fun forceFetch() = loadNotificationSettingsAsync()

    override fun onFirebaseTokenChanged(token: String) {
        _firebaseToken.value = FirebaseTokenState.Initialized(token)
    }

    override fun onNotificationPermissionChanged() {
        _areNotificationsEnabled.value = notificationManager.areNotificationsEnabled()
    }

    /**
     * The Deferred yields notificationSettings.value as read after the closure returns.
     */
    override fun subscribeAutoDownloadPush(titleIds: Set<Int>): Deferred<PushRegistrationSettings> = coroutineScope.async {
        PrenlyNotificationSettingsManagerSubscribeAutoDownloadPushClosure(titleIds, this@PrenlyNotificationSettingsManager)(this); notificationSettings.value }

    override fun subscribeTopicPush(topics: List<PushRegistrationSettings.Topic>): Deferred<PushRegistrationSettings> = coroutineScope.async {
        PrenlyNotificationSettingsManagerSubscribeTopicPushClosure(topics, this@PrenlyNotificationSettingsManager)(this); notificationSettings.value }

    /**
     * Each subtype overrides exactly one field; the rest stay null, which
     * asPushRegistrationSettings reads as keep the current value.
     */
    sealed interface SaveType {
        val notify: Boolean? get() = null
        val token: String? get() = null
        val silentPushTitleIds: Set<Int>? get() = null
        val topics: List<PushRegistrationSettings.Topic>? get() = null

        data class Registration(override val notify: Boolean) : SaveType

        data class Token(override val token: String) : SaveType

        data class Topics(override val topics: List<PushRegistrationSettings.Topic>) : SaveType

        data class AutomaticDownloads(override val silentPushTitleIds: Set<Int>) : SaveType
    }

    /**
     * Empty until a load or save stores settings; saveSettings waits on Loaded.
     */
    sealed interface NotificationSettingsState {
        data object Empty : NotificationSettingsState
        data class Loaded(val settings: PushRegistrationSettings) : NotificationSettingsState
    }

    companion object {
        /**
         * Default-constructed settings, used for the Empty state and as the initial flow value.
         */
        private val EMPTY_SETTINGS = PushRegistrationSettings()
    }
}
