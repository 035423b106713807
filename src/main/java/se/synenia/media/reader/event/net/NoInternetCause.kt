package se.synenia.media.reader.event.net

import se.synenia.media.reader.utils.ConnectivityUtils

/** Why content could not be fetched. */
enum class NoInternetCause {
    NO_INTERNET,
    UNREACHABLE_SERVER,
}

/** [NoInternetCause.UNREACHABLE_SERVER] when the device is online, else [NoInternetCause.NO_INTERNET]. */
fun autoDetermineNoInternetCause(): NoInternetCause =
    if (ConnectivityUtils.isConnectedToInternet()) NoInternetCause.UNREACHABLE_SERVER else NoInternetCause.NO_INTERNET
