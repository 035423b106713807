package se.synenia.media.reader.replica.screens.state

import android.content.Context
import android.content.res.Configuration

val Context.replicaScreenMode: ReplicaScreenMode
    get() =
        if (resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            ReplicaScreenMode.Page
        } else {
            ReplicaScreenMode.Spread
        }
