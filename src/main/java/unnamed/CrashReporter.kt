/*
 * Wraps Firebase Crashlytics so callers can switch crash collection on or off and record caught
 * exceptions.
 */
package unnamed

import com.google.firebase.crashlytics.FirebaseCrashlytics

/** The app's crash reporter: Firebase Crashlytics. */
class CrashReporter private constructor(private val crashlytics: FirebaseCrashlytics) {

    fun setCollectionEnabled(enabled: Boolean) = crashlytics.setCrashlyticsCollectionEnabled(enabled)

    fun recordException(throwable: Throwable) = crashlytics.recordException(throwable)

    companion object {
        // Each call makes a new wrapper, but every wrapper uses Crashlytics' one default instance.
        @JvmStatic
        fun instance(): CrashReporter = CrashReporter(FirebaseCrashlytics.getInstance())
    }
}
