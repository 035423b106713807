package unnamed

/** Pan limits of a zoomed page. */
object OffsetMath {
    /**
     * How far a page may be panned at [zoom]: [offsetAtMinZoom] at [minZoom], growing by [extentPerZoom]
     * for each step of zoom above it.
     */
    fun scaledOffset(zoom: Double, minZoom: Int, extentPerZoom: Double, offsetAtMinZoom: Double): Double =
        (zoom - minZoom) * extentPerZoom + offsetAtMinZoom
}
