/*
 * Holds one shared WY instance, built by bw from PlayTextButtonLambda and an integer key, with a
 * getter.
 */
package se.synenia.media.reader.ui.view

import unnamed.WY
import unnamed.bw

object `ComposableSingletons$MediaButtonKt` {
    @JvmField
    var lambda_1: WY = bw(PlayTextButtonLambda, 920597913, false)

    fun `getLambda_1$reader_standardAuthPrenlyPushProviderDidomiCmpSystemvoiceFirebaseReportingRelease`(): WY {
        return lambda_1
    }
}
