package se.synenia.media.reader

import se.synenia.media.reader.net.authorization.BaseAuthority
import se.synenia.prenly.domain.model.Spid
import unnamed.DebugLog

/**
 * The login modules a flavour adds to the standard ones. This library's flavour (standardAuth, see
 * [BuildConfig.FLAVOR_auth]) has none: a configuration naming Schibsted's login (Spid) gets no authority here.
 */
object AuthModuleFactory {
    fun getCustomAuthority(spid: Spid): BaseAuthority? {
        DebugLog.logMissing(spid)
        return null
    }
}
