package se.synenia.media.reader.consentmanagement.ui.dialog

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment as g
import se.synenia.prenly.domain.consentmanagement.PrenlyCmp

const val ARG_CONFIG = "CMP_DIALOG_CONFIG"

internal fun g.getPrenlyCmpArgument(): PrenlyCmp? = arguments?.let { bundle ->
    BundleCompat.getParcelable(bundle, ARG_CONFIG, PrenlyCmp::class.java)
}

internal fun g.getPrenlyCmpConfigArgument(): PrenlyCmp.Config? = getPrenlyCmpArgument()?.config

internal fun g.setPrenlyCmpArgument(config: PrenlyCmp) {
    (arguments ?: Bundle().also { bundle -> arguments = bundle })
        .apply {
            putParcelable(ARG_CONFIG, config)
        }
}
