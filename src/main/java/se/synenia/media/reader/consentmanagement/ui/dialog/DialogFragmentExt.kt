/*
 * Stores and reads the PrenlyCmp parcelable under ARG_CONFIG in a fragment's arguments. Both
 * getters return null when the arguments or the entry are missing.
 */
package se.synenia.media.reader.consentmanagement.ui.dialog

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import se.synenia.prenly.domain.consentmanagement.PrenlyCmp

const val ARG_CONFIG = "CMP_DIALOG_CONFIG"

internal fun Fragment.getPrenlyCmpArgument(): PrenlyCmp? = arguments?.let { bundle ->
    BundleCompat.getParcelable(bundle, ARG_CONFIG, PrenlyCmp::class.java)
}

internal fun Fragment.getPrenlyCmpConfigArgument(): PrenlyCmp.Config? = getPrenlyCmpArgument()?.config

internal fun Fragment.setPrenlyCmpArgument(config: PrenlyCmp) {
    (arguments ?: Bundle().also { bundle -> arguments = bundle })
        .apply {
            putParcelable(ARG_CONFIG, config)
        }
}
