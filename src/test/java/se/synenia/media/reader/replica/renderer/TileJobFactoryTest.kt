package se.synenia.media.reader.replica.renderer

import android.graphics.Bitmap
import android.graphics.RectF
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import se.synenia.media.reader.replica.ReplicaPageView
import se.synenia.media.reader.replica.renderer.jpeg.JpegTileJobFactory

/** Which tiles of a JPEG page a zoom and scroll position render, on a 300x300 screen. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TileJobFactoryTest {
    @get:Rule
    val folder = TemporaryFolder()

    // A 900x900 page image.
    private fun page(columns: Int, rows: Int): Pair<TileGrid, TileJobFactory> {
        val image = Bitmap.createBitmap(900, 900, Bitmap.Config.ARGB_8888)
        val file = folder.newFile().apply { outputStream().use { image.compress(Bitmap.CompressFormat.JPEG, 95, it) } }
        val grid = TileGrid(ReplicaPageView(RuntimeEnvironment.getApplication()), columns, rows, 4)
        // The 900x900 image fits a 300x300 screen at zoom 1. With 3 columns a tile is then 100
        // wide, and the image holds 300 pixels per tile.
        return grid to JpegTileJobFactory(1, grid, true, 300.0, 300.0, file)
    }

    // As the page view loads its page: the 300x300 view at a zoom, scrolled to (left, top), its jobs run in turn.
    private fun TileJobFactory.render(zoom: Float, left: Float, top: Float) {
        update(true, 300.0, 300.0)
        // The visible rect is the whole page at its zoomed size, moved by the scroll. At zoom 2
        // the page is 600x600.
        createJobs(RectF(left, top, left + 300 * zoom, top + 300 * zoom), 300, 300).forEach { it.run() }
    }

    /**
     * Tile bitmap widths row by row, tile 0 at top left.
     */
    private fun TileGrid.widths() = tiles.map { it.bitmapWidth }

    @Test
    fun tilesOnScreenAreRenderedAtTheZoomNoLargerThanTheImageAndTheOthersKeptAsTheyAre() {
        val (grid, factory) = page(3, 3)
        // At first every tile is rendered, the ones off screen in low res.
        factory.render(2f, -250f, -50f)
        // At zoom 2 each of 3 columns is 300 * 2 / 3 = 200 wide.
        assertEquals(List(9) { 200 }, grid.widths())

        // A size within 10 pixels is kept.
        factory.render(2.1f, -265f, -55f)
        // Zoom 2.1 asks for 210, which is within 10 of 200, so 200 stays.
        assertEquals(List(9) { 200 }, grid.widths())

        // Zoomed in at the top right, tiles 1, 2, 4 and 5 are on screen; scrolled to the lower left, 3, 4, 6 and 7.
        factory.render(3f, -310f, -10f)
        // Tiles off screen keep the width they last had.
        assertEquals(listOf(200, 300, 300, 200, 300, 300, 200, 200, 200), grid.widths())
        factory.render(3f, -10f, -310f)
        assertEquals(listOf(200, 300, 300, 300, 300, 300, 300, 300, 200), grid.widths())

        // At zoom 4 tile 0 would be 400 pixels wide, more than its 300 in the image.
        factory.render(4f, -10f, -10f)
        // Only tile 0 is on screen and is capped at 300. Tile 8 was never on screen at zoom 3 and
        // keeps 200.
        assertEquals(listOf(300, 300, 300, 300, 300, 300, 300, 300, 200), grid.widths())
    }

    @Test
    fun aViewSmallerThanATileStillHasOne() {
        // The page view asks for a tile per 250 pixels of its size: 0x0 for a view under 250 pixels.
        val (grid, factory) = page(0, 0)
        factory.render(1f, 0f, 0f)
        // The single tile is drawn at zoom 1 across the 300-pixel screen.
        assertEquals(listOf(300), grid.widths())
    }
}
