/*
 * Tests RenderCache with one 100x50 tile stored under a file path and the page area it covers. The
 * cache needs init with the application before use. find matches on both the path and the area,
 * and clear both empties the cache and recycles the stored bitmaps.
 */
package se.synenia.media.reader.replica.renderer.cache

import android.graphics.Bitmap
import android.graphics.RectF
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RenderCacheTest {
    /**
     * init runs before any add or find in every test.
     */
    private val cache = RenderCache().apply { init(RuntimeEnvironment.getApplication()) }
    private val area = RectF(0f, 0f, 100f, 50f)

    @Test
    fun aTileIsFoundAgainOnlyForItsPageAndArea() {
        val tile = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)
        cache.add(TileCacheObject(tile, "/issue/page1.pdf", area))

        // A copy of the area still finds the tile, so areas are matched by value, not by instance.
        assertSame(tile, cache.find("/issue/page1.pdf", RectF(area)))
        assertNull(cache.find("/issue/page2.pdf", area))
        // Same path but a different area finds nothing.
        assertNull(cache.find("/issue/page1.pdf", RectF(0f, 50f, 100f, 50f)))
    }

    @Test
    fun clearingTheCacheRecyclesItsBitmaps() {
        val tile = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)
        cache.add(TileCacheObject(tile, "/issue/page1.pdf", area))
        assertFalse(tile.isRecycled)

        cache.clear()

        // After clear the bitmap can no longer be drawn, so callers must not keep using a bitmap
        // they got from the cache.
        assertTrue(tile.isRecycled)
        assertNull(cache.find("/issue/page1.pdf", area))
    }
}
