package se.synenia.media.reader.ui.view

import unnamed.WY
import unnamed.bw

object `ComposableSingletons$PrenlyTopBarKt` {
    @JvmField
    var lambda_1: WY = bw(PrenlyTopBarLambda, 748459513, false)

    fun `getLambda_1$reader_standardAuthPrenlyPushProviderDidomiCmpSystemvoiceFirebaseReportingRelease`(): WY {
        return lambda_1
    }
}
