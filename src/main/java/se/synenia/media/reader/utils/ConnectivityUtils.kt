/*
 * Checks the active network's declared capabilities, using the Context held in Koin.
 */
package se.synenia.media.reader.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/** Whether the device has a network connection to the internet. */
object ConnectivityUtils : KoinComponent {
    /**
     * Lets Java code call it as a static method without going through INSTANCE.
     */
    @JvmStatic
    fun isConnectedToInternet(): Boolean {
        // Each missing piece (the service, the active network or its capabilities) gives false.
        // The internet capability is what the network declares, not a tested connection.
        val connectivityManager = get<Context>().getSystemService(ConnectivityManager::class.java) ?: return false
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
