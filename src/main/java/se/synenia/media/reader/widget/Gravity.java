package se.synenia.media.reader.widget;

import se.synenia.media.reader.utils.ViewUtils;

/**
 * Where a {@link PrenlyScrollView} keeps content that is smaller than the view, and the point that
 * zooming and bouncing keep in place: the values of the view's {@code gravity} attribute, in the
 * attribute's order: row by row from the top left corner, as PrenlyScrollView's layout lists them.
 */
public enum Gravity {
    TOP_LEFT(0.0, 0.0),
    TOP_CENTER(0.5, 0.0),
    TOP_RIGHT(1.0, 0.0),
    CENTER_LEFT(0.0, 0.5),
    CENTER(0.5, 0.5),
    CENTER_RIGHT(1.0, 0.5),
    BOTTOM_LEFT(0.0, 1.0),
    BOTTOM_CENTER(0.5, 1.0),
    BOTTOM_RIGHT(1.0, 1.0);

    private final double anchorX;
    private final double anchorY;

    Gravity(double anchorX, double anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    /** The anchor as fractions of the view's width and height (0 = left/top, 1 = right/bottom). */
    public ViewUtils.Point getAnchor() {
        return new ViewUtils.Point(anchorX, anchorY);
    }

    /** The anchor in pixels within a view of the given size. */
    public ViewUtils.Point getAnchor(ViewUtils.Size size) {
        return new ViewUtils.Point(size.width * anchorX, size.height * anchorY);
    }
}
