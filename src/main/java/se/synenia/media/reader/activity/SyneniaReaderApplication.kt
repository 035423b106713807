/*
 * Boots the reader app and gives static access to it. In onCreate it checks that the variant
 * config was set, starts Koin, installs the Rx error handler, resets archive issue filters, runs
 * any update migration, applies the SSL setup if one is provided and starts the force-login
 * watchdog. The constructor stores the instance in the companion, whose static getters reach the
 * Koin-backed services and the issue pair held here. The lazy service fields are resolved from
 * Koin on first read, so they can only be read after startKoin in onCreate has run.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package se.synenia.media.reader.activity

import android.app.Activity
import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.content.Intent

import androidx.core.content.ContextCompat

import java.io.IOException
import java.net.SocketException
import java.util.Objects

import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext

import kotlin.system.exitProcess

import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.androidx.workmanager.koin.workManagerFactory
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import org.koin.ksp.generated.module

import se.synenia.media.reader.AppVariantConfigHolder
import se.synenia.media.reader.activity.articlereader.GlobalContextTracker
import se.synenia.media.reader.app.update.AppUpdateManager
import se.synenia.media.reader.archivefiltermanager.ArchiveFilterManager
import se.synenia.media.reader.base.generic.extension.getActivity
import se.synenia.media.reader.base.ssl.PrenlySSLConfiguration
import se.synenia.media.reader.base.ssl.PrenlySSLConfigurationProvider
import se.synenia.media.reader.di.module.AppKoinModule
import se.synenia.media.reader.forcelogin.ForceLoginWatchdog
import se.synenia.media.reader.reporting.Crashlytics
import se.synenia.prenly.domain.model.Issue

import unnamed.ApiConfiguration
import unnamed.CloseableUtils
import unnamed.LogHolder
import io.reactivex.rxjava3.exceptions.UndeliverableException
import io.reactivex.rxjava3.functions.Consumer

open class SyneniaReaderApplication : Application() {
    /**
     * Resolved once, on first read, from the Koin root scope. SYNCHRONIZED keeps concurrent first
     * reads from resolving it twice.
     */
    private val apiConfiguration: ApiConfiguration by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get(ApiConfiguration::class, null, null)
    }
    private val globalContextTracker: GlobalContextTracker by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get(GlobalContextTracker::class, null, null)
    }
    private val forceLoginWatchdog: ForceLoginWatchdog by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get(ForceLoginWatchdog::class, null, null)
    }

    /**
     * The issue pair is null until setCurrentIssue assigns both fields together.
     */
    private var currentIssue: Issue? = null
    private var contextIssue: Issue? = null

    /**
     * Runs when the system constructs the Application, so the companion getters return this
     * instance instead of building their own.
     */
    init {
        savedInstance = this
    }

    // Schedules a restart of the start page and kills the current process.
    private fun doHandleMissingAppConfig() {
        // Relaunches the start page with the crash extra set to true, on a new, cleared task.
        val intent = Intent(applicationContext, StartPageActivity::class.java)
            .putExtra("crash", true)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Request code 0 with FLAG_ONE_SHOT, so the pending intent can be sent only once.
        val pendingIntent: PendingIntent = getActivity(baseContext, 0, intent, PendingIntent.FLAG_ONE_SHOT, false)
        val alarmManager = ContextCompat.getSystemService(this, AlarmManager::class.java)!!
        // RTC uses wall-clock time and does not wake the device. The alarm fires 100 ms after the
        // current time, once this process has exited.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent)
        // Finishes the resumed activity's task stack, if an activity is resumed, and then ends the
        // process with status 2.
        globalContextTracker.resumedActivity?.finishAffinity()
        exitProcess(2)
    }

    private fun setRxErrorHandler() {
        // Every throwable is logged and sent to Crashlytics first, and then sorted by type.
        // Undeliverable, IO/socket and interrupted errors are only logged. NullPointer,
        // IllegalArgument and IllegalState exceptions are also handed to the current thread's
        // uncaught handler. Any other type is logged as unhandled.
        CloseableUtils.errorHandler = Consumer { throwable: Throwable ->
            LogHolder.logger.log()
            Crashlytics.recordException(throwable)
            when (throwable) {
                is UndeliverableException -> {
                    LogHolder.logger.logIgnored()
                }
                is IOException, is SocketException -> {
                    LogHolder.logger.logIgnored()
                }
                is InterruptedException -> {
                    LogHolder.logger.logIgnored()
                }
                is NullPointerException, is IllegalArgumentException -> {
                    // Passed on to the thread's uncaught exception handler.
                    LogHolder.logger.logIgnored()
                    val uncaughtExceptionHandler = Thread.currentThread().uncaughtExceptionHandler
                    Objects.requireNonNull(uncaughtExceptionHandler)
                    uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), throwable)
                }
                is IllegalStateException -> {
                    LogHolder.logger.logIgnored()
                    val uncaughtExceptionHandler = Thread.currentThread().uncaughtExceptionHandler
                    Objects.requireNonNull(uncaughtExceptionHandler)
                    uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), throwable)
                }
                else -> {
                    LogHolder.logger.logUnhandled()
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        setupDebugging()

        // error() throws IllegalStateException, so startup stops before Koin starts when the host
        // module has not set up the library.
        if (!AppVariantConfigHolder.configSet) {
            error("App module consuming reader lib must initialize the library with FlavorConfigurationBase")
        }
        // Must come before every getKoinScope() call below, including the lazy watchdog read on
        // the last line.
        startKoin {
            androidLogger(Level.INFO)
            androidContext(this@SyneniaReaderApplication)
            workManagerFactory()
            modules(AppKoinModule().module)
        }
        setRxErrorHandler()
        val archiveFilterManager: ArchiveFilterManager = getKoinScope().get(ArchiveFilterManager::class, null, null)
        archiveFilterManager.resetIssueFilters()
        val appUpdateManager: AppUpdateManager = getKoinScope().get(AppUpdateManager::class, null, null)
        appUpdateManager.migrateIfNeeded()

        val configurationProvider: PrenlySSLConfigurationProvider =
            getKoinScope().get(PrenlySSLConfigurationProvider::class, null, null)
        // Runs only when SSL data is present. It sets both the JVM default SSLContext and the
        // HttpsURLConnection socket factory, so both APIs use the same context.
        configurationProvider.sslData?.let { sslData: PrenlySSLConfiguration ->
            SSLContext.setDefault(sslData.sslContext)
            HttpsURLConnection.setDefaultSSLSocketFactory(sslData.sslContext.socketFactory)
        }

        // This is the first read of the lazy watchdog field, so the watchdog is resolved from Koin
        // at this point.
        forceLoginWatchdog.start()
    }

    private fun setupDebugging() {
    }

    companion object {
        private var savedInstance: SyneniaReaderApplication? = null
        val instance: SyneniaReaderApplication
            @JvmStatic
            get() = savedInstance ?: run {
                SyneniaReaderApplication().also {
                    LogHolder.logger.log()
                    savedInstance = it
                }
            }
        val context: Application
            @JvmStatic
            get() = instance
        /**
         * Null whenever the tracker reports no resumed activity.
         */
        val currentActivity: Activity?
            @JvmStatic
            get() = instance.globalContextTracker.resumedActivity

        val deviceUuidString: String
            @JvmStatic
            get() = instance.apiConfiguration.deviceUuidString
        val currentIssue: Issue?
            @JvmStatic
            get() = instance.currentIssue
        val contextIssue: Issue?
            @JvmStatic
            get() = instance.contextIssue

        @JvmStatic
        fun handleMissingAppConfig() {
            instance.doHandleMissingAppConfig()
        }

        @JvmStatic
        fun setCurrentIssue(contextIssue: Issue?, currentIssue: Issue?) {
            instance.contextIssue = contextIssue
            instance.currentIssue = currentIssue
        }
    }
}
