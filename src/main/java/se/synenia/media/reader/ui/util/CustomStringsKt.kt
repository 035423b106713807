package se.synenia.media.reader.ui.util

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import se.synenia.media.reader.utils.CustomContentCollectionUtil

/**
 * Util method to get string from resources,
 * from custom file if possible, else from resources
 */
@Composable
fun rememberCustomString(context: Context, customStringKey: String, defaultResId: Int): String {
    // Keyed only on the key and resource id, so a new context alone doesn't reload the string.
    return remember(
        customStringKey,
        defaultResId
    ) {
        CustomContentCollectionUtil.getString(context, customStringKey, defaultResId)
    }
}
