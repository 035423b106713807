package unnamed

import android.content.Context

/** Gives the notification permission request the context to ask with */
abstract class NotificationsPermissionProvider {
    abstract fun getContext(): Context
}
