/*
 * Reports whether the current screen width is above 840 dp. The landscape branch and the portrait
 * branch apply that same threshold.
 */
package se.synenia.media.reader.ui.util

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration

@Composable
fun isWideScreen(): Boolean{
    val configuration = LocalConfiguration.current
    if(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE){
        return configuration.screenWidthDp > 840
    }
    return configuration.screenWidthDp > 840
}
