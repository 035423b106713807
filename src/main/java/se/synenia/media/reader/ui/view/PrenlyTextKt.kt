/*
 * Thin wrappers around Material 3 Text that each fix a typography style and, in most cases, a font
 * weight, and take a default color from the getPrenlyColors palette or the colorScheme. Callers
 * pass the text and may override modifier, maxLines, color and overflow; the defaults are
 * unlimited lines and clipping. Default colors are read from MaterialTheme each time a wrapper
 * composes, so they follow the current theme.
 */
package se.synenia.media.reader.ui.view

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import se.synenia.media.reader.ui.theme.getPrenlyColors

@Composable
fun BodyText(
  text: String,
  modifier: Modifier = Modifier,
  maxLines: Int = Int.MAX_VALUE,
  color: Color = MaterialTheme.getPrenlyColors().neutralTextColor,
  overflow: TextOverflow = TextOverflow.Clip,
) {
  // Text takes text, modifier and color as its first three positional parameters, so these three
  // arguments must stay in this order.
  Text(
    text, modifier, color, fontWeight = FontWeight.Normal, overflow = overflow, maxLines = maxLines,
    style = MaterialTheme.typography.bodyMedium,
  )
}

@Composable
fun LabelText(
  text: String,
  modifier: Modifier = Modifier,
  maxLines: Int = Int.MAX_VALUE,
  color: Color = MaterialTheme.getPrenlyColors().labelTextColor,
  overflow: TextOverflow = TextOverflow.Clip,
) {
  Text(
    text, modifier, color, fontWeight = FontWeight.Bold, overflow = overflow, maxLines = maxLines,
    style = MaterialTheme.typography.labelMedium,
  )
}

@Composable
fun SmallBodyText(
  text: String,
  modifier: Modifier = Modifier,
  maxLines: Int = Int.MAX_VALUE,
  color: Color = MaterialTheme.getPrenlyColors().neutralTextColor,
  overflow: TextOverflow = TextOverflow.Clip,
) {
  // Same style, weight and default color as SmallBodyText, so the two currently render
  // identically.
  Text(
    text, modifier, color, fontWeight = FontWeight.Normal, overflow = overflow, maxLines = maxLines,
    style = MaterialTheme.typography.bodySmall,
  )
}

@Composable
fun SmallText(
  text: String,
  modifier: Modifier = Modifier,
  maxLines: Int = Int.MAX_VALUE,
  color: Color = MaterialTheme.getPrenlyColors().neutralTextColor,
  overflow: TextOverflow = TextOverflow.Clip,
) {
  Text(
    text, modifier, color, fontWeight = FontWeight.Normal, overflow = overflow, maxLines = maxLines,
    style = MaterialTheme.typography.bodySmall,
  )
}

/**
 * Color comes before maxLines here, unlike BodyText, so positional callers must follow this order.
 */
@Composable
fun SmallItemLabelText(
  text: String,
  modifier: Modifier = Modifier,
  color: Color = MaterialTheme.getPrenlyColors().itemLabelTextColor,
  maxLines: Int = Int.MAX_VALUE,
  overflow: TextOverflow = TextOverflow.Clip,
) {
  // FontWeight.Normal overrides whatever weight labelSmall defines.
  Text(
    text, modifier, color, fontWeight = FontWeight.Normal, overflow = overflow, maxLines = maxLines,
    style = MaterialTheme.typography.labelSmall,
  )
}

@Composable
fun SmallLabelText(
  text: String,
  modifier: Modifier = Modifier,
  maxLines: Int = Int.MAX_VALUE,
  color: Color = MaterialTheme.getPrenlyColors().neutralTextColor,
  overflow: TextOverflow = TextOverflow.Clip,
) {
  Text(
    text, modifier, color, fontWeight = FontWeight.Normal, overflow = overflow, maxLines = maxLines,
    style = MaterialTheme.typography.labelSmall,
  )
}

@Composable
fun TitleText(
  text: String,
  modifier: Modifier = Modifier,
  maxLines: Int = Int.MAX_VALUE,
  color: Color = MaterialTheme.getPrenlyColors().muteTextColor,
  overflow: TextOverflow = TextOverflow.Clip,
) {
  // No fontWeight is passed, so the weight comes from titleMedium.
  Text(text, modifier, color, overflow = overflow, maxLines = maxLines, style = MaterialTheme.typography.titleMedium)
}

@Composable
fun SmallTitleText(
  text: String,
  modifier: Modifier = Modifier,
  maxLines: Int = Int.MAX_VALUE,
  color: Color = MaterialTheme.colorScheme.onSurface,
  overflow: TextOverflow = TextOverflow.Clip,
) {
  Text(text, modifier, color, overflow = overflow, maxLines = maxLines, style = MaterialTheme.typography.titleSmall)
}

@Composable
fun ItemHeaderText(
  text: String,
  modifier: Modifier = Modifier,
  color: Color = MaterialTheme.colorScheme.onSurface,
  maxLines: Int = Int.MAX_VALUE,
  overflow: TextOverflow = TextOverflow.Clip,
) {
  // Bold on top of titleSmall is the only difference in styling from SmallTitleText.
  Text(
    text, modifier, color, fontWeight = FontWeight.Bold, overflow = overflow, maxLines = maxLines,
    style = MaterialTheme.typography.titleSmall,
  )
}

@Composable
fun ItemBodyText(
  text: String,
  modifier: Modifier = Modifier,
  color: Color = Color.Unspecified,
  maxLines: Int = Int.MAX_VALUE,
  overflow: TextOverflow = TextOverflow.Clip,
) {
  Text(text, modifier, color, overflow = overflow, maxLines = maxLines, style = MaterialTheme.typography.bodySmall)
}

@Composable
fun ItemLabelText(
  modifier: Modifier = Modifier,
  text: String,
  maxLines: Int = Int.MAX_VALUE,
  overflow: TextOverflow = TextOverflow.Clip,
) {
  Text(
    text, modifier, MaterialTheme.getPrenlyColors().itemLabelTextColor, fontWeight = FontWeight.Normal,
    overflow = overflow, maxLines = maxLines, style = MaterialTheme.typography.labelLarge,
  )
}
