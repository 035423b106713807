/*
 * Registers one shared instance under the NotificationsPermissionProvider type and gives the base
 * class the application as its context.
 */
package se.synenia.media.reader.pushmessages

import android.app.Application
import android.content.Context
import org.koin.core.annotation.Singleton
import unnamed.NotificationsPermissionProvider

@Singleton(binds = [NotificationsPermissionProvider::class])
class PrenlyNotificationsPermissionProvider(
        private val application: Application): NotificationsPermissionProvider() {
    override fun getContext(): Context {
        return application
    }
}
