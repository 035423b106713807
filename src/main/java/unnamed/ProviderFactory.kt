package unnamed

import android.content.ComponentCallbacks
import org.koin.android.ext.android.get

/** Gets the implementation of a provider interface that the app registered in Koin */
object ProviderFactory {
    inline fun <reified T : Any> autoService(component: ComponentCallbacks): T = component.get()
}
