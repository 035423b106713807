package unnamed

import androidx.savedstate.SavedStateRegistry

/** AndroidX's provider of saved state, under its shrunk name. */
typealias StateSaveable = SavedStateRegistry.SavedStateProvider
