/*
 * Tests TiledJpeg by drawing a 200x100 bitmap in four colored quarters, saving it as a JPEG in a
 * temporary folder, and reading it back. Each readTiles call fills the given bitmaps from the next
 * row of tiles, one bitmap per column, scaling the tile into the bitmap's size. centerColor then
 * reduces the middle pixel of each bitmap to the nearest of the four colors.
 */
package se.synenia.media.reader.libjpeg

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * NATIVE graphics mode makes Bitmap, Canvas and compress do real pixel work under Robolectric.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TiledJpegTest {
    @get:Rule
    val folder = TemporaryFolder()

    // A 200x100 page in four colored quarters: red, green / blue, white.
    private fun quarteredJpeg(): File {
        val page = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(page)
        val paint = Paint()
        listOf(Color.RED, Color.GREEN, Color.BLUE, Color.WHITE).forEachIndexed { i, color ->
            paint.color = color
            // Index i maps to column i % 2 and row i / 2: i = 1 gives left 100, top 0 (green), and
            // i = 2 gives left 0, top 50 (blue).
            val left = (i % 2) * 100f
            val top = (i / 2) * 50f
            canvas.drawRect(left, top, left + 100f, top + 50f, paint)
        }
        return folder.newFile("page.jpg").apply { outputStream().use { page.compress(Bitmap.CompressFormat.JPEG, 95, it) } }
    }

    /**
     * Distance is the sum of absolute red, green and blue differences, with alpha ignored. For
     * example, a pixel of (250, 5, 3) is 13 from red and much further from the rest, so it counts
     * as red.
     */
    private fun centerColor(tile: Bitmap): Int {
        val pixel = tile.getPixel(tile.width / 2, tile.height / 2)
        // Nearest of the four colors, JPEG being lossy.
        return listOf(Color.RED, Color.GREEN, Color.BLUE, Color.WHITE).minByOrNull { color ->
            listOf(Color::red, Color::green, Color::blue).sumOf { Math.abs(it(color) - it(pixel)) }
        }!!
    }

    @Test
    fun rowsOfTilesAreReadTopToBottomAndScaledIntoTheirBitmaps() {
        val jpeg = TiledJpeg(quarteredJpeg().path, 2)
        assertEquals(200, jpeg.width)
        assertEquals(100, jpeg.height)

        // The first call reads the top row: column 0 is the red quarter and column 1 the green
        // one, each shrunk to 25x12.
        val top = arrayOf(Bitmap.createBitmap(25, 12, Bitmap.Config.ARGB_8888), Bitmap.createBitmap(25, 12, Bitmap.Config.ARGB_8888))
        jpeg.readTiles(top)
        assertEquals(listOf(Color.RED, Color.GREEN), top.map(::centerColor))

        // A column without a bitmap is skipped.
        val bottom = arrayOf(null, Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888))
        // The second call reads the bottom row; the null in column 0 is passed over and column 1
        // gets the white quarter.
        jpeg.readTiles(bottom)
        assertEquals(Color.WHITE, centerColor(bottom[1]!!))

        // Past the last row nothing more is read.
        val past = arrayOf(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888))
        jpeg.readTiles(past)
        // A new ARGB_8888 bitmap starts fully transparent, so an untouched pixel shows that
        // nothing was written.
        assertEquals(Color.TRANSPARENT, past[0].getPixel(5, 5))
        jpeg.close()
    }

    @Test(expected = TiledJpeg.OpenedFailedException::class)
    fun aFileThatIsNoImageCannotBeOpened() {
        // Text content is not a JPEG, so the constructor throws OpenedFailedException.
        TiledJpeg(folder.newFile("page.jpg").apply { writeText("not a jpeg") }.path, 2)
    }
}
