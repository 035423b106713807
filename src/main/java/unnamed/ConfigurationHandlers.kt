package unnamed

import se.synenia.prenly.domain.consentmanagement.Cmp

// What the app does with a new app configuration, beyond storing it.

/** Puts the consent management the configuration names in force. */
interface CmpUpdater {
    fun newCmpConfig(cmp: Cmp)
}

/** Points media downloads at the media host the configuration names. */
interface MediaHostHandler {
    /**
     * The host is non-null, so a configuration without a media host must not call this.
     */
    fun setMediaHost(mediaHost: String)
}

/** Recovers when the app has no configuration where it needs one. */
interface MissingAppConfigHandler {
    fun handleMissingAppConfig()
}
