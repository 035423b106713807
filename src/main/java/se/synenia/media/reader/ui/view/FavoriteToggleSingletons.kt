/*
 * Holds one shared aZ instance, built by bw from FavoriteToggleLambda and an integer key, with a
 * getter.
 */
package se.synenia.media.reader.ui.view

import unnamed.aZ
import unnamed.bw

object `ComposableSingletons$FavoriteToggleKt` {
    @JvmField
    var lambda_1: aZ = bw(FavoriteToggleLambda, 867493278, false)

    fun `getLambda_1$reader_standardAuthPrenlyPushProviderDidomiCmpSystemvoiceFirebaseReportingRelease`(): aZ {
        return lambda_1
    }
}
