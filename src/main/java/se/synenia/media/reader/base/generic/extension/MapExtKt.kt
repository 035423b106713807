package se.synenia.media.reader.base.generic.extension

import android.os.Bundle

/** A Bundle holding each entry of this map as a string extra (e.g. the HTTP headers of a browser intent). */
fun Map<String, String>.toBundle(): Bundle {
    val bundle = Bundle(size)
    for ((key, value) in this) {
        bundle.putString(key, value)
    }
    return bundle
}
