/*
 * Turns replica page boxes received as transfer objects into domain boxes and lays them out on
 * screen. convertToReplicaPageBoxes maps a nullable list through convertToReplicaPageBox. That
 * function drops a call-to-action whose icon, size or position is Unsupported, fills unparsable
 * colors with defaults and picks a URL or article target. The remaining helpers treat box
 * coordinates as percentages of the page. They turn them into pixel rectangles or layer insets for
 * a thumbnail overlay, or inflate a view for a search box.
 */
package se.synenia.media.reader.utils

import android.content.Context
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View

import se.synenia.media.reader.R
import se.synenia.media.reader.widget.MagicLayout
import se.synenia.prenly.domain.model.ReplicaPageBoxTO
import se.synenia.prenly.domain.model.archive.ReplicaPageBox
import se.synenia.prenly.domain.model.archive.ReplicaPageBoxCta
import se.synenia.prenly.domain.model.archive.ReplicaPageBoxType

import androidx.core.content.ContextCompat

fun convertToReplicaPageBox(box: ReplicaPageBoxTO): ReplicaPageBox {
  // Color.parseColor throws for missing or malformed input, and runCatching turns any failure into
  // the given default.
  fun parseColorWithDefault(color: String?, default: Int) =
    runCatching { Color.parseColor(color) }.getOrDefault(default)

  // The whole CTA becomes null if its icon, size or position is Unsupported. Otherwise a non-empty
  // label gives a Button type, and an empty or missing label gives IconOnly.
  val cta = box.cta
    ?.takeUnless {
      it.icon == ReplicaPageBoxTO.CTA.Icon.Unsupported ||
        it.size == ReplicaPageBoxTO.CTA.Size.Unsupported ||
        it.position == ReplicaPageBoxTO.CTA.Position.Unsupported
    }
    ?.let { cta ->
      val type = cta.label
        ?.takeUnless { it.isEmpty() }
        ?.let { ReplicaPageBoxCta.Type.Button(it) }
        ?: ReplicaPageBoxCta.Type.IconOnly
      val icon = cta.icon.convert() ?: return@let null
      val size = cta.size.convert() ?: return@let null
      // Text and border default to white and the background to black when the string is missing or
      // is not a color.
      val color = parseColorWithDefault(cta.color, Color.WHITE)
      val borderColor = parseColorWithDefault(cta.borderColor, Color.WHITE)
      val backgroundColor = parseColorWithDefault(cta.backgroundColor, Color.BLACK)
      val gravity = cta.position.convert() ?: return@let null
      ReplicaPageBoxCta(type, icon, size, color, borderColor, backgroundColor, gravity)
    }

  // Null when the box has no border. Show and Flash use the parsed border color, or null when that
  // color is missing or malformed.
  val borderColor = box.border?.let { border ->
    when (border.visibility) {
      ReplicaPageBoxTO.Border.Visibility.Show,
      ReplicaPageBoxTO.Border.Visibility.Flash ->
        border.color?.let { color -> runCatching { Color.parseColor(color) }.getOrNull() }
      // A hidden border is transparent, unless the box had a CTA that could not be converted
      ReplicaPageBoxTO.Border.Visibility.Hide ->
        if (box.cta == null || cta != null) 0 else null
    }
  }

  // A non-blank url makes the box a Url target carrying publicRef; otherwise it targets the
  // article and sub-article ids. strokeVisibility falls back to Hide when there is no border.
  return ReplicaPageBox(
    left = box.left,
    top = box.top,
    width = box.width,
    height = box.height,
    type = box.url
      ?.takeUnless { it.isBlank() }
      ?.let { ReplicaPageBoxType.Url(it, box.publicRef) }
      ?: ReplicaPageBoxType.Article(box.articleId, box.subArticleId),
    strokeColor = borderColor,
    strokeVisibility = convert(box.border?.visibility),
    cta = cta
  )
}

/**
 * Box fields are percentages of the page. With left 10, width 50 and pageWidth 800, left is 80 and
 * right is (50+10)*0.01*800 = 480.
 */
fun ReplicaPageBox.getRectF(pageWidth: Double, pageHeight: Double) = RectF(
  /* left = */ (left * 0.01 * pageWidth).toFloat(),
  /* top = */ (top * 0.01 * pageHeight).toFloat(),
  /* right = */ ((width + left) * 0.01 * pageWidth).toFloat(),
  /* bottom = */ ((height + top) * 0.01 * pageHeight).toFloat(),
)

/**
 * True only for a non-null url beginning with "http" (so "https" too) or "mailto". The prefix
 * match is case-sensitive.
 */
fun validBoxUrlScheme(url: String?) =
  url?.run { startsWith("http") || startsWith("mailto") } == true

/**
 * Builds one hitbox_thumbnail layer per box, in list order, then insets each layer to cover its
 * box on a bitmap of the given size. Layer index i matches hitBoxList[i].
 */
fun searchBoxThumbnailDrawable(
  context: Context,
  hitBoxList: List<ReplicaPageBox>,
  width: Int,
  height: Int
) = LayerDrawable(hitBoxList.map {
  if (it.type is ReplicaPageBoxType.SearchWord) {
    ContextCompat.getDrawable(context, R.drawable.hitbox_thumbnail)
  } else {
    ContextCompat.getDrawable(context, R.drawable.hitbox_thumbnail)
  }
}.toTypedArray()).apply { setHitBoxSize(this, width, height, hitBoxList) }

/**
 * Unlike validBoxUrlScheme, this rejects mailto links.
 */
fun isUrlValidForBrowser(url: String?) = url?.startsWith("http") == true

/**
 * Inflated with attachToRoot false, so the caller has to add the returned view to rootLayout
 * itself.
 */
fun createSearchBoxView(context: Context, box: ReplicaPageBox, rootLayout: MagicLayout): View? {
  val inflater = LayoutInflater.from(context)
  return if (box.type is ReplicaPageBoxType.SearchWord) {
    inflater.inflate(R.layout.widget_word_box, rootLayout, false)
  } else {
    inflater.inflate(R.layout.widget_unknown_search_box, rootLayout, false)
  }
}

private fun setHitBoxSize(
  layerDrawable: LayerDrawable,
  bitmapWidth: Int,
  bitmapHeight: Int,
  hitBoxList: List<ReplicaPageBox>
) {
  // The list index doubles as the layer index, which relies on searchBoxThumbnailDrawable creating
  // one layer per box in the same order.
  hitBoxList.forEachIndexed { index, box ->
    setHitBoxSize(layerDrawable, index, bitmapWidth, bitmapHeight, box)
  }
}

private fun setHitBoxSize(
  layerDrawable: LayerDrawable,
  index: Int,
  bitmapWidth: Int,
  bitmapHeight: Int,
  hitBox: ReplicaPageBox
) {
  // Each inset shrinks by one dp, so the layer reaches one dp past the box on every side.
  val padding = ViewUtils.dpToPx(1)

  val imageWidthDouble = bitmapWidth.toDouble()
  val imageHeightDouble = bitmapHeight.toDouble()

  // top holds the box height in pixels, not its top edge. On a 200x100 bitmap, a box with left 10,
  // top 20, width 50 and height 30 gives start 20, top inset 20, end 200-(100+20) = 80 and bottom
  // 100-(30+20) = 50.
  val top = (hitBox.height / 100.0 * imageHeightDouble)
  val startInsert = hitBox.left / 100.0 * imageWidthDouble
  val topInsert = (hitBox.top / 100.0 * imageHeightDouble)
  val endInsert = (imageWidthDouble - ((hitBox.width / 100.0 * imageWidthDouble) + startInsert))
  val bottomInsert = (imageHeightDouble - (top + topInsert))

  // toInt truncates toward zero. coerceIn keeps a box that runs past an edge, or the padding, from
  // producing a negative inset.
  layerDrawable.setLayerInset(
    index,
    (startInsert.toInt() - padding).coerceIn(0, bitmapWidth),
    (topInsert.toInt() - padding).coerceIn(0, bitmapHeight),
    (endInsert.toInt() - padding).coerceIn(0, bitmapWidth),
    (bottomInsert.toInt() - padding).coerceIn(0, bitmapHeight)
  )
}

/**
 * A null list gives an empty list; otherwise every box is converted in order.
 */
fun convertToReplicaPageBoxes(replicaBoxes: List<ReplicaPageBoxTO>?) = replicaBoxes
  ?.map(::convertToReplicaPageBox)
  .orEmpty()

/**
 * A border with no visibility, or no border at all, maps to Hide.
 */
private fun convert(visibility: ReplicaPageBoxTO.Border.Visibility?) = when (visibility) {
  ReplicaPageBoxTO.Border.Visibility.Show -> ReplicaPageBox.Visibility.Show
  ReplicaPageBoxTO.Border.Visibility.Flash -> ReplicaPageBox.Visibility.Flash
  ReplicaPageBoxTO.Border.Visibility.Hide, null -> ReplicaPageBox.Visibility.Hide
}

/**
 * Returns null only for Unsupported, which the CTA filter in convertToReplicaPageBox already
 * excludes.
 */
private fun ReplicaPageBoxTO.CTA.Icon.convert() = when (this) {
  ReplicaPageBoxTO.CTA.Icon.Video -> ReplicaPageBoxCta.Icon.Video
  ReplicaPageBoxTO.CTA.Icon.Gallery -> ReplicaPageBoxCta.Icon.Gallery
  ReplicaPageBoxTO.CTA.Icon.Link -> ReplicaPageBoxCta.Icon.Link
  ReplicaPageBoxTO.CTA.Icon.None -> ReplicaPageBoxCta.Icon.None
  ReplicaPageBoxTO.CTA.Icon.Unsupported -> null
}

private fun ReplicaPageBoxTO.CTA.Size.convert() = when (this) {
  ReplicaPageBoxTO.CTA.Size.Small -> ReplicaPageBoxCta.Size.Small
  ReplicaPageBoxTO.CTA.Size.Medium -> ReplicaPageBoxCta.Size.Medium
  ReplicaPageBoxTO.CTA.Size.Large -> ReplicaPageBoxCta.Size.Large
  ReplicaPageBoxTO.CTA.Size.Unsupported -> null
}

/**
 * Each named position splits into vertical and horizontal parts; for example, MiddleRight becomes
 * Center vertically and Right horizontally.
 */
private fun ReplicaPageBoxTO.CTA.Position.convert() = when (this) {
  ReplicaPageBoxTO.CTA.Position.TopLeft -> ReplicaPageBoxCta.Gravity(
    ReplicaPageBoxCta.Gravity.Vertical.Top,
    ReplicaPageBoxCta.Gravity.Horizontal.Left
  )
  ReplicaPageBoxTO.CTA.Position.TopCenter -> ReplicaPageBoxCta.Gravity(
    ReplicaPageBoxCta.Gravity.Vertical.Top,
    ReplicaPageBoxCta.Gravity.Horizontal.Center
  )
  ReplicaPageBoxTO.CTA.Position.TopRight -> ReplicaPageBoxCta.Gravity(
    ReplicaPageBoxCta.Gravity.Vertical.Top,
    ReplicaPageBoxCta.Gravity.Horizontal.Right
  )
  ReplicaPageBoxTO.CTA.Position.MiddleLeft -> ReplicaPageBoxCta.Gravity(
    ReplicaPageBoxCta.Gravity.Vertical.Center,
    ReplicaPageBoxCta.Gravity.Horizontal.Left
  )
  ReplicaPageBoxTO.CTA.Position.MiddleCenter -> ReplicaPageBoxCta.Gravity(
    ReplicaPageBoxCta.Gravity.Vertical.Center,
    ReplicaPageBoxCta.Gravity.Horizontal.Center
  )
  ReplicaPageBoxTO.CTA.Position.MiddleRight -> ReplicaPageBoxCta.Gravity(
    ReplicaPageBoxCta.Gravity.Vertical.Center,
    ReplicaPageBoxCta.Gravity.Horizontal.Right
  )
  ReplicaPageBoxTO.CTA.Position.BottomLeft -> ReplicaPageBoxCta.Gravity(
    ReplicaPageBoxCta.Gravity.Vertical.Bottom,
    ReplicaPageBoxCta.Gravity.Horizontal.Left
  )
  ReplicaPageBoxTO.CTA.Position.BottomCenter -> ReplicaPageBoxCta.Gravity(
    ReplicaPageBoxCta.Gravity.Vertical.Bottom,
    ReplicaPageBoxCta.Gravity.Horizontal.Center
  )
  ReplicaPageBoxTO.CTA.Position.BottomRight -> ReplicaPageBoxCta.Gravity(
    ReplicaPageBoxCta.Gravity.Vertical.Bottom,
    ReplicaPageBoxCta.Gravity.Horizontal.Right
  )
  ReplicaPageBoxTO.CTA.Position.Unsupported -> null
}
