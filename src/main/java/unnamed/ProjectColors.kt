@file:JvmName("ProjectColorsKt")

package unnamed

import android.graphics.Color
import kotlin.math.max
import kotlin.math.pow

/**
 * The app's colour helpers (their first-commit copies sit in the merged class MiscUtils, which
 * stays out of the build). Colours from the server come as "rgb(r, g, b)" or "rgba(r, g, b, a)".
 */
object ProjectColors {
    /** The colour of an "rgb(r, g, b)" or "rgba(r, g, b, a)" string (alpha from 0 to 1), or null. */
    @JvmStatic
    fun parseRgbColor(color: String?): Int? {
        // Null and "" both give null, so parseColorOrDefault falls back to its default.
        if (color.isNullOrEmpty()) return null
        val open = color.indexOf('(')
        val close = color.indexOf(')')
        // Only the first "(" and first ")" count: "rgb(1,2,3" or ")rgb(" gives null.
        if (open < 0 || close < open) return null
        val prefix = color.substring(0, open)
        if (prefix != "rgb" && prefix != "rgba") return null
        // Commas, spaces and tabs all separate, and empty pieces drop out, so "rgb(1, 2, 3)" and
        // "rgb(1 2 3)" read alike.
        val channels = color.substring(open + 1, close).split(',', ' ', '\t').filter { it.isNotEmpty() }
        if (channels.size != 3 && channels.size != 4) return null
        // Alpha is scaled and truncated: "0.5" gives 127. A channel that isn't a number, e.g.
        // "1.5" for red, throws NumberFormatException instead of giving null.
        val alpha = if (channels.size == 4) (channels[3].toDouble() * 255).toInt() else 255
        return Color.argb(alpha, channels[0].toInt(), channels[1].toInt(), channels[2].toInt())
    }

    @JvmStatic
    fun parseColorOrDefault(defaultColor: Int, maybeColor: String?): Int = parseRgbColor(maybeColor) ?: defaultColor

    /** The colour with red, green and blue 15 % darker, e.g. a status bar under a top bar. */
    @JvmStatic
    fun darkenColor(color: Int): Int {
        // E.g. 200 gives 200 - 30 = 170; max keeps the result from going below 0.
        fun darker(channel: Int) = max(channel - channel * 0.15, 0.0).toInt()
        return Color.argb(Color.alpha(color), darker(Color.red(color)), darker(Color.green(color)), darker(Color.blue(color)))
    }

    /**
     * How far a thin veil of [foreground] (6 % over [background], blended in a gamma of 1.4)
     * moves the background towards it, averaged over the channels.
     */
    @JvmStatic
    fun contrastRatio(foreground: Int, background: Int): Float {
        fun ratio(fg: Int, bg: Int): Double {
            val f = fg / 255.0
            val b = bg / 255.0
            val blend = (b.pow(1.4) * 0.94 + f.pow(1.4) * 0.06).pow(1 / 1.4)
            // With equal channels f - b is zero, so the veil's own weight is returned instead of
            // dividing; white over black gives about 0.134.
            if (fg == bg) return 0.06
            return (blend - b) / (f - b)
        }
        return ((ratio(Color.red(foreground), Color.red(background)) +
            ratio(Color.green(foreground), Color.green(background)) +
            ratio(Color.blue(foreground), Color.blue(background))) / 3.0).toFloat()
    }

    /** The colour with its alpha replaced by [alpha] (0 to 1). */
    @JvmStatic
    fun withAlpha(color: Int, alpha: Float): Int = ((alpha * 255f).toInt() shl 24) or (color and 0x00FFFFFF)
}

fun parseRgbColor(color: String?): Int? = ProjectColors.parseRgbColor(color)

/**
 * Without its own JVM name this would clash with the top-level parseRgbColor(String?), as both
 * compile to a static method taking one String.
 */
@JvmName("parseRgbColorOf")
fun String?.parseRgbColor(): Int? = ProjectColors.parseRgbColor(this)

fun parseColorOrDefault(defaultColor: Int, maybeColor: String?): Int = ProjectColors.parseColorOrDefault(defaultColor, maybeColor)

fun Int.darkenColor(): Int = ProjectColors.darkenColor(this)
