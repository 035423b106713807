package se.synenia.media.reader.replica.screens.state

import android.content.Context
import android.content.res.Configuration

enum class ReplicaScreenMode {
    Page,
    Spread
}

/**
 * Any orientation except landscape gives Page. This includes portrait and undefined.
 */
fun Context.getReplicaScreenMode(): ReplicaScreenMode =
        if (resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            ReplicaScreenMode.Page
        } else {
            ReplicaScreenMode.Spread
        }

// For callers that pass the context; the JVM name keeps it apart from the extension.
@JvmName("replicaScreenModeOf")
fun getReplicaScreenMode(context: Context): ReplicaScreenMode = context.getReplicaScreenMode()
