/*
 * Stores a ResultReceiver in an Intent under one fixed extra key and reads it back from that same
 * key.
 */
@file:JvmName("CoroutineResultReceiverKt")

package se.synenia.media.reader.launchflow

import android.content.Intent
import android.os.ResultReceiver
import androidx.core.content.IntentCompat

private const val INTENT_EXTRA_RESULT_RECEIVER = "prenly.RESULT_RECEIVER"

fun Intent.attachResultReceiver(resultReceiver: ResultReceiver): Intent {
    putExtra(INTENT_EXTRA_RESULT_RECEIVER, resultReceiver)
    return this
}

fun Intent.getResultReceiver(): ResultReceiver? {
    // Returns null when no receiver was attached under this key.
    return IntentCompat.getParcelableExtra(this, INTENT_EXTRA_RESULT_RECEIVER, ResultReceiver::class.java)
}
