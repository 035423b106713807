/*
 * Works out how many grid columns fit the screen width, with each column at least 180dp wide.
 */
package se.synenia.media.reader.screens.adapter

import android.content.Context

object PublicationPreviewGridLayoutUtil {
    fun getSpanCount(context: Context?): Int {
        var spanCount = 2
        if (context != null) {
            val displayMetrics = context.resources.displayMetrics
            val dpWidth = displayMetrics.widthPixels / displayMetrics.density
            val minWidthPerSpan = 180f
            // For example, 412dp gives 2 and 600dp gives 3. Widths under 180dp, or a null context,
            // keep the default of 2.
            spanCount =
                if (dpWidth < minWidthPerSpan) spanCount
                else (dpWidth / minWidthPerSpan).toInt()
        }
        return spanCount
    }
}
