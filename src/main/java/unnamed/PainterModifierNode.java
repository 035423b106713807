/*
 * Draws a background color and/or brush inside a shape, then draws the node's content on top. The
 * shared rectangle shape takes a direct path that paints plain rects. Any other shape produces an
 * outline, which is cached along with the size, layout direction and painter it was made for, and
 * reused only while all three still match. An outline can be a rect, a rounded rect or a path, and
 * each kind is painted differently. onReset clears the cache and invalidates drawing, so the next
 * draw rebuilds the outline.
 */
package unnamed;

public final class PainterModifierNode extends BaseModifierNode implements DrawNodeHooks, ReadObserver {
    public long size;
    public LayoutDir layoutDirection;
    public CoreSupport brush;
    public float alpha;
    public long color;
    /**
     * Valid only for the size, layoutDirection and previousPainter stored beside it.
     */
    public OutlineShape cachedPainterState;
    public ShapeSpec previousPainter;
    public ShapeSpec painter;

    @Override
    public void draw(NodeDrawScope scope) {
        // The rectangle shape is matched by identity and needs no outline; the full draw bounds
        // are painted.
        if (this.painter == SharedValues.rectangleShape) {
            if (!ColorValues.same(this.color, ColorValues.UNSPECIFIED)) {
                SharedUtils.drawRectColor(scope, this.color, 0L, 0.0f, null, 126);
            }
            CoreSupport brush = this.brush;
            if (brush != null) {
                SharedUtils.drawRectBrush(scope, brush, 0L, 0L, this.alpha, null, 118);
            }
        } else {
            ValueHolder contentDrawScope = new ValueHolder();
            CanvasScope cp = scope.canvasScope;
            // The cache is reused only when the draw size, the layout direction and the painter
            // all equal the values saved at the last computation.
            if (SizeParts.same(cp.drawContext.getSize(), this.size) && scope.getLayoutDirection() == this.layoutDirection && CoreSupport.areEqual(this.previousPainter, this.painter)) {
                OutlineShape cached = this.cachedPainterState;
                // A cache hit implies an earlier draw stored a non-null outline.
                CoreSupport.requireNotNull(cached);
                contentDrawScope.value = cached;
            } else {
                // Recompute the outline while observing the reads it makes
                FrameworkUtils.registerSnapshotObserver(this, new OutlineTask(0, contentDrawScope, this, scope));
            }
            // The outline and its three keys are saved after either branch, so the next frame can
            // hit the cache.
            this.cachedPainterState = (OutlineShape) contentDrawScope.value;
            this.size = cp.drawContext.getSize();
            this.layoutDirection = scope.getLayoutDirection();
            this.previousPainter = this.painter;
            Object variable = contentDrawScope.value;
            // After recomputation, the observer task must have put an outline into the holder.
            CoreSupport.requireNotNull(variable);
            OutlineShape outline = (OutlineShape) variable;
            boolean unspecified = ColorValues.same(this.color, ColorValues.UNSPECIFIED);
            PaintStyle style = PaintStyle.FILL;
            // An unspecified color skips the fill, and only the brush, if any, is painted.
            if (!unspecified) {
                long color = this.color;
                // A rect outline is filled from its left and top edges with its own width and
                // height.
                if (outline instanceof RectOutline) {
                    RectBounds rect = ((RectOutline) outline).rect;
                    float top = rect.top;
                    scope.fillRect(color, OffsetMath.pack(rect.left, top), NodeLookup.sizeOf(rect.getWidth(), rect.getHeight()), 1.0f, style, null, 3);
                } else {
                    PathData path;
                    if (outline instanceof RoundedOutline) {
                        RoundedOutline rounded = (RoundedOutline) outline;
                        path = rounded.path;
                        // A rounded outline without a path is drawn straight on the canvas as a
                        // round rect, using the x radius of cornerRadius for both axes.
                        if (path == null) {
                            RoundRectBounds roundRect = rounded.roundRect;
                            float radius = CornerRadii.getX(roundRect.cornerRadius);
                            float top = roundRect.top;
                            long topLeft = OffsetMath.pack(roundRect.left, top);
                            long rectSize = NodeLookup.sizeOf(roundRect.getWidth(), roundRect.getHeight());
                            long radii = CornerMath.pack(radius, radius);
                            CanvasHandle canvas = cp.drawParams.canvas;
                            float left = OffsetParts.getX(topLeft);
                            float upper = OffsetParts.getY(topLeft);
                            float originX = OffsetParts.getX(topLeft);
                            // The right and bottom edges are origin plus size; for example, left
                            // 10 with width 50 gives right 60.
                            float right = SizeParts.getWidth(rectSize) + originX;
                            float originY = OffsetParts.getY(topLeft);
                            canvas.drawRoundRect(left, upper, right, SizeParts.getHeight(rectSize) + originY, CornerRadii.getX(radii), CornerRadii.getY(radii), CanvasScope.configurePaint(cp, color, style, 1.0f, null, 3));
                        } else {
                            scope.fillPath(path, color, 1.0f, style, null, 3);
                        }
                    } else {
                        // Any outline kind other than rect, rounded or path throws StateException.
                        if (!(outline instanceof PathOutline)) {
                            throw new StateException(false);
                        }
                        path = ((PathOutline) outline).path;
                        scope.fillPath(path, color, 1.0f, style, null, 3);
                    }
                }
            }
            // The brush is painted after the color, over the same outline, using this node's
            // alpha.
            CoreSupport brush = this.brush;
            if (brush != null) {
                float alpha = this.alpha;
                if (outline instanceof RectOutline) {
                    RectBounds rect = ((RectOutline) outline).rect;
                    float top = rect.top;
                    scope.brushRect(brush, OffsetMath.pack(rect.left, top), NodeLookup.sizeOf(rect.getWidth(), rect.getHeight()), alpha, style, null, 3);
                } else {
                    PathData path;
                    if (outline instanceof RoundedOutline) {
                        RoundedOutline rounded = (RoundedOutline) outline;
                        path = rounded.path;
                        if (path == null) {
                            RoundRectBounds roundRect = rounded.roundRect;
                            float radius = CornerRadii.getX(roundRect.cornerRadius);
                            float top = roundRect.top;
                            scope.brushRoundRect(brush, OffsetMath.pack(roundRect.left, top), NodeLookup.sizeOf(roundRect.getWidth(), roundRect.getHeight()), CornerMath.pack(radius, radius), alpha, style, null, 3);
                        } else {
                            scope.brushPath(path, brush, alpha, style, null, 3);
                        }
                    } else {
                        if (!(outline instanceof PathOutline)) {
                            throw new StateException(false);
                        }
                        path = ((PathOutline) outline).path;
                        scope.brushPath(path, brush, alpha, style, null, 3);
                    }
                }
            }
        }
        // Content is drawn after the background in both branches, so it always sits on top.
        scope.drawContent();
    }

    @Override
    public void onReset() {
        // Packed "unspecified" size, forces the outline to be recomputed
        this.size = 9205357640488583168L;
        this.layoutDirection = null;
        this.cachedPainterState = null;
        this.previousPainter = null;
        NodeInvalidation.invalidateDraw(this);
    }

    @Override
    public void onAttach() {
    }
}
