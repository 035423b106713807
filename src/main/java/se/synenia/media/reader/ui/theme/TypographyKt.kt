/*
 * Loads a font family from a font resource id and builds a Material 3 type scale that uses it.
 * buildFontFamily tries the requested resource, then a default resource, then a ready FontFamily.
 * parseFontFamily is the one step that can fail: it loads a single typeface through FontLoader, or
 * walks an XML font-family document and turns each font tag into a ResourceFont through parseFont.
 * Errors inside parseFontFamily come back as a failed Result instead of escaping, so the fallback
 * chain can catch them. buildTypography then applies the chosen family to every text style, along
 * with fixed sizes, weights, letter spacing and line heights.
 */
package se.synenia.media.reader.ui.theme

import android.content.Context
import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.util.TypedValue
import android.util.Xml
import androidx.annotation.FontRes
import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontVariation
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.Typeface
import androidx.compose.ui.unit.sp
import androidx.core.R
import org.xmlpull.v1.XmlPullParser
import unnamed.FontIds
import unnamed.FontLoader
import unnamed.LogHolder
import unnamed.ResourceFont

/**
 * Tag name matched for each font entry inside the font-family root.
 */
private const val XML_TAG_FONT = "font"
// The weights of the type scale's kinds of text
private val FontWeight.Companion.Regular get() = Normal
private val FontWeight.Companion.Display get() = Normal
private val FontWeight.Companion.Headline get() = Normal
/**
 * Weight 500, so label styles are drawn heavier than body styles.
 */
private val FontWeight.Companion.Label get() = Medium
private const val XML_TAG_FONT_FAMILY = "font-family"

/**
 * Reads the attributes of the font tag the parser is positioned on. The app-namespace attribute
 * wins over the android: one for the file, the weight and the style. Returns null when neither
 * font attribute is present. Style becomes 1 only when the XML value is 1 (italic); any other
 * value gives 0.
 */
private fun parseFont(parser: XmlResourceParser, res: Resources): Font? {
    res.obtainAttributes(Xml.asAttributeSet(parser), R.styleable.FontFamilyFont).let { typedArray ->
        // When we fail to obtain the related attributes, we skip them
        if (!typedArray.hasValue(R.styleable.FontFamilyFont_font) &&
            !typedArray.hasValue(R.styleable.FontFamilyFont_android_font)) {
            LogHolder.log.w()
            // The TypedArray is released on this early return as well as after a successful read.
            typedArray.recycle()
            return null
        }
        // The collection index and variation axes are not read from the XML, so every font gets
        // index 0 and empty settings.
        val ttcIndex = 0
        val variationSettings = FontVariation.Settings()
        return ResourceFont(resId = typedArray.getResourceId(
            if (typedArray.hasValue(R.styleable.FontFamilyFont_font)) R.styleable.FontFamilyFont_font
            else R.styleable.FontFamilyFont_android_font,
            0
        ), weight = FontWeight(
            typedArray.getInt(
                if (typedArray.hasValue(R.styleable.FontFamilyFont_fontWeight))
                    R.styleable.FontFamilyFont_fontWeight
                else R.styleable.FontFamilyFont_android_fontWeight,
                FontWeight.Regular.weight
            )
        ), style = if (typedArray.getInt(
                if (typedArray.hasValue(R.styleable.FontFamilyFont_fontStyle))
                    R.styleable.FontFamilyFont_fontStyle else R.styleable.FontFamilyFont_android_fontStyle,
                0
            ) == 1
        ) {
            1
        } else {
            0
        }, variationSettings = variationSettings, ttcIndex = ttcIndex).also {
            // Recycled only after the font has been built, because the array is read while
            // building it.
            typedArray.recycle()
        }
    }
}

/**
 * Resolves the resource with references followed and uses the string form of its value as the file
 * path. Any exception, including the !! on a null typeface, becomes a failed Result.
 */
private fun parseFontFamily(context: Context, @FontRes fontFamilyId: Int): Result<FontFamily> = runCatching {
    val value = TypedValue()
    context.resources.getValue(fontFamilyId, value, true)
    val filePath = value.coerceToString()
    if (filePath == null || !filePath.endsWith(".xml")) {
        // A path that is missing or not XML is treated as a single font file.
        val typeface = FontLoader.loadFont(context, fontFamilyId)!!
        return@runCatching FontFamily(Typeface(typeface))
    }
    // With XML files, we need to build the FontFamily by ourselves
    val fonts = context.resources.getXml(fontFamilyId).use { xmlFile ->
        while (xmlFile.eventType != XmlPullParser.END_DOCUMENT &&
            xmlFile.eventType != XmlPullParser.START_TAG) {
            xmlFile.next()
        }
        // A missing root, or a root other than font-family, yields an empty list, which later
        // causes the throw below.
        if (xmlFile.eventType != XmlPullParser.START_TAG ||
            xmlFile.name != XML_TAG_FONT_FAMILY) {
            LogHolder.log.w()
            return@use emptyList<Font>()
        }
        buildList<Font> {
            // Scans every remaining event, nested ones too, so a font tag at any depth is picked
            // up. Tags that parseFont rejects are dropped.
            while (xmlFile.eventType != XmlPullParser.END_DOCUMENT) {
                if (xmlFile.eventType == XmlPullParser.START_TAG &&
                    xmlFile.name == XML_TAG_FONT) {
                    val font = parseFont(xmlFile, context.resources)
                    font?.let { add(font) }
                }
                xmlFile.next()
            }
        }
    }
    LogHolder.log.d()
    // An empty list, whether from a wrong root or from every font tag being rejected, fails the
    // Result so the caller falls back.
    if (fonts.isEmpty()) {
        throw RuntimeException("The provided XML file doesn't have any fonts")
    }
    FontFamily(fonts)
}

// Falls back to defaultFontFamilyId, and to fallbackFontFamily if that fails too
fun buildFontFamily(
    context: Context,
    @FontRes fontFamilyId: Int,
    @FontRes defaultFontFamilyId: Int = FontIds.font_lato,
    fallbackFontFamily: FontFamily = FontFamily.Default,
): FontFamily = parseFontFamily(context, fontFamilyId).recoverCatching {
    // Runs only when the first parse failed. If the default also fails, getOrThrow rethrows inside
    // recoverCatching, and getOrDefault then returns fallbackFontFamily. For example, a bad XML
    // for fontFamilyId followed by a bad defaultFontFamilyId gives FontFamily.Default.
    LogHolder.log.i()
    parseFontFamily(context, defaultFontFamilyId).onFailure {
        LogHolder.log.error()
    }.getOrThrow()
}.getOrDefault(fallbackFontFamily)

/**
 * Runs the same three-step chain, starting from FontIds.font_overall_default instead of a
 * caller-given id.
 */
fun buildDefaultFontFamily(
    context: Context,
    @FontRes defaultFontFamilyId: Int = FontIds.font_lato,
    fallbackFontFamily: FontFamily = FontFamily.Default,
): FontFamily = buildFontFamily(
    context = context,
    fontFamilyId = FontIds.font_overall_default,
    defaultFontFamilyId = defaultFontFamilyId,
    fallbackFontFamily = fallbackFontFamily,
)

/**
 * Every style uses the given family. Display, headline and body styles use weight 400, while title
 * and label styles use 500. Sizes shrink within each group; for example, bodyLarge/Medium/Small
 * are 16/14/12 sp with line heights of 24/20/16 sp.
 */
fun buildTypography(
    fontFamily: FontFamily,
) = Typography(
    displayLarge = TextStyle(
        fontSize = 57.sp,
        fontWeight = FontWeight.Display,
        fontFamily = fontFamily,
        letterSpacing = (-0.25).sp,
        lineHeight = 64.sp,
    ),
    displayMedium = TextStyle(
        fontSize = 45.sp,
        fontWeight = FontWeight.Display,
        fontFamily = fontFamily,
        letterSpacing = 0.sp,
        lineHeight = 52.sp,
    ),
    displaySmall = TextStyle(
        fontSize = 36.sp,
        fontWeight = FontWeight.Display,
        fontFamily = fontFamily,
        letterSpacing = 0.sp,
        lineHeight = 44.sp,
    ),
    headlineLarge = TextStyle(
        fontSize = 32.sp,
        fontWeight = FontWeight.Headline,
        fontFamily = fontFamily,
        letterSpacing = 0.sp,
        lineHeight = 40.sp,
    ),
    headlineMedium = TextStyle(
        fontSize = 28.sp,
        fontWeight = FontWeight.Headline,
        fontFamily = fontFamily,
        letterSpacing = 0.15.sp,
        lineHeight = 36.sp,
    ),
    headlineSmall = TextStyle(
        fontSize = 24.sp,
        fontWeight = FontWeight.Headline,
        fontFamily = fontFamily,
        letterSpacing = 0.sp,
        lineHeight = 32.sp,
    ),
    titleLarge = TextStyle(
        fontSize = 22.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = fontFamily,
        letterSpacing = 0.sp,
        lineHeight = 28.sp,
    ),
    titleMedium = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = fontFamily,
        letterSpacing = 0.15.sp,
        lineHeight = 24.sp,
    ),
    titleSmall = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = fontFamily,
        letterSpacing = 0.1.sp,
        lineHeight = 20.sp,
    ),
    bodyLarge = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Regular,
        fontFamily = fontFamily,
        letterSpacing = 0.5.sp,
        lineHeight = 24.sp,
    ),
    bodyMedium = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Regular,
        fontFamily = fontFamily,
        letterSpacing = 0.25.sp,
        lineHeight = 20.sp,
    ),
    bodySmall = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Regular,
        fontFamily = fontFamily,
        letterSpacing = 0.4.sp,
        lineHeight = 16.sp,
    ),
    labelLarge = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Label,
        fontFamily = fontFamily,
        letterSpacing = 0.1.sp,
        lineHeight = 20.sp,
    ),
    labelMedium = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Label,
        fontFamily = fontFamily,
        letterSpacing = 0.5.sp,
        lineHeight = 16.sp,
    ),
    labelSmall = TextStyle(
        fontSize = 11.sp,
        fontWeight = FontWeight.Label,
        fontFamily = fontFamily,
        letterSpacing = 0.5.sp,
        lineHeight = 16.sp,
    ),
)
