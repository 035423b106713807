/*
 * Draws the source bitmap onto a pooled bitmap of the same size, then paints two gradient bands
 * over it. The top band fades from edgeColor to transparent and the bottom band from transparent
 * to edgeColor, each gradientFraction of the height tall. equals, hashCode and updateDiskCacheKey
 * all derive from the same fraction and colour, so instances with equal parameters count as one
 * transformation in Glide's caches.
 */
package se.synenia.media.reader.drawable

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Glide transformation for the maximized audio player's cover: darkens the top and the bottom of
 * the image with a gradient to transparent, so the white texts and controls drawn over the cover
 * stay readable.
 */
class TopBottomGradientTransformation(
    private val gradientFraction: Float = DEFAULT_GRADIENT_FRACTION,
    private val edgeColor: Int = DEFAULT_EDGE_COLOR,
) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        // The result keeps the source's size and ignores outWidth and outHeight; a null source
        // config falls back to ARGB_8888.
        val result = pool.get(width, height, toTransform.config ?: Bitmap.Config.ARGB_8888)
        result.setHasAlpha(toTransform.hasAlpha())
        val canvas = Canvas(result)
        canvas.drawBitmap(toTransform, 0f, 0f, null)

        // With height 1000 and the default 0.35, each band is 350 px: the top one covers 0–350 and
        // the bottom one 650–1000. With a fraction above 0.5 the two bands overlap in the middle.
        val gradientHeight = height * gradientFraction
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = LinearGradient(0f, 0f, 0f, gradientHeight, edgeColor, Color.TRANSPARENT, Shader.TileMode.CLAMP)
        canvas.drawRect(0f, 0f, width.toFloat(), gradientHeight, paint)
        paint.shader = LinearGradient(
            0f, height - gradientHeight, 0f, height.toFloat(), Color.TRANSPARENT, edgeColor, Shader.TileMode.CLAMP
        )
        canvas.drawRect(0f, height - gradientHeight, width.toFloat(), height.toFloat(), paint)
        // Detaches the canvas from the result before the bitmap is returned.
        canvas.setBitmap(null)
        return result
    }

    override fun equals(other: Any?): Boolean =
        other is TopBottomGradientTransformation &&
            other.gradientFraction == gradientFraction && other.edgeColor == edgeColor

    /**
     * Mixes the class ID with both parameters, so equal instances get equal hashes, as equals
     * requires.
     */
    override fun hashCode(): Int = ID.hashCode() * 31 * 31 + gradientFraction.hashCode() * 31 + edgeColor

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("$ID;$gradientFraction;$edgeColor".toByteArray(Charsets.UTF_8))
    }

    companion object {
        private const val ID = "se.synenia.media.reader.drawable.TopBottomGradientTransformation"
        private const val DEFAULT_GRADIENT_FRACTION = 0.35f
        /**
         * Alpha 0x99 is 153 of 255, about 60% opaque black.
         */
        private val DEFAULT_EDGE_COLOR = Color.argb(0x99, 0, 0, 0)
    }
}
