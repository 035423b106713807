/*
 * Draws a fill-colored rounded rectangle surrounded by a fading shadow and an optional selection
 * band. Everything is rendered into an offscreen bitmap, which is then composited onto the target
 * canvas. onBoundsChange asks the Adapter for widths, corner radius and enabled edges, allocates
 * the bitmap, and builds the rounded rect. It also builds two PathSets of eight rectangles each
 * (four edge strips, four corner squares) and a gradient for each shadow piece. draw clears the
 * bitmap, paints shadow pieces, then selection pieces, then the fill, and blits the result with a
 * combined alpha; it uses only the geometry that onBoundsChange last built.
 */
package se.synenia.media.reader.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class BoxShadowDrawable extends Drawable {

	/**
	 * Positions of each edge in the four-element boolean arrays the Adapter returns.
	 */
	public static final int LEFT_EDGE = 0;
	public static final int TOP_EDGE = 1;
	public static final int RIGHT_EDGE = 2;
	public static final int BOTTOM_EDGE = 3;
	
	/**
	 * Slots in a PathSet and in shadowGradients, numbered clockwise from the left strip so edges
	 * are even and corners are odd.
	 */
	private static final int LEFT = 0;
	private static final int RIGHT = 4;
	private static final int TOP = 2;
	private static final int BOTTOM = 6;
	
	private static final int TOPLEFT = 1;
	private static final int TOPRIGHT = 3;
	private static final int BOTTOMRIGHT = 5;
	private static final int BOTTOMLEFT = 7;
	
	/**
	 * Builds the shader for one piece from that piece's rectangle; setShadowGradient receives
	 * method references to the gradient helpers below.
	 */
	public interface ShaderFactory {
		Shader create(RectF bounds);
	}
	
	/**
	 * Holds eight rectangles and matching paths describing the band between an inner and an outer
	 * rectangle; getPath and getRects hand out the live internal objects.
	 */
	public static class PathSet {
		private final RectF[] rects = new RectF[8];
		private final Path[] paths = new Path[8];
		
		public PathSet() {
			for (int i = 0; i < rects.length; i++) {
				rects[i] = new RectF();
				paths[i] = new Path();
			}
		}

		public Path getPath(int i) {
			return paths[i];
		}
	
		public RectF[] getRects() {
			return rects;
		}

		/**
		 * inner must lie inside outer, and enabledEdges needs at least four entries ordered left,
		 * top, right, bottom. An edge strip stops at the inner corner when the neighbouring edge
		 * is enabled and otherwise runs to the outer edge, taking over the corner square that draw
		 * then skips. Example: inner (12,12,88,48), outer (0,0,100,60), top disabled gives a left
		 * strip of (0,0,12,48) instead of (0,12,12,48).
		 */
		public void setPaths(RectF inner, RectF outer, boolean[] enabledEdges) {
			// Paths are reset first because addRect appends and the same PathSet is reused on
			// every bounds change.
			for (Path path : paths) {
				path.reset();
			}
			
			final boolean leftIsEnabled = enabledEdges[0];
			final boolean topIsEnabled = enabledEdges[1];
			final boolean rightIsEnabled = enabledEdges[2];
			final boolean bottomIsEnabled = enabledEdges[3];

			rects[0].set(outer.left, topIsEnabled ? inner.top : outer.top, inner.left, bottomIsEnabled ? inner.bottom : outer.bottom); // left
			rects[2].set(leftIsEnabled ? inner.left : outer.left, outer.top, rightIsEnabled ? inner.right : outer.right, inner.top); // top
			rects[4].set(inner.right, topIsEnabled ? inner.top : outer.top, outer.right, bottomIsEnabled ? inner.bottom : outer.bottom); // right
			rects[6].set(leftIsEnabled ? inner.left : outer.left, inner.bottom, rightIsEnabled ? inner.right : outer.right, outer.bottom); // bottom
			
			// Corner squares are set regardless of the flags, even when draw will not use them.
			rects[1].set(outer.left, outer.top, inner.left, inner.top); // top left
			rects[3].set(inner.right, outer.top, outer.right, inner.top); // top right
			rects[7].set(outer.left, inner.bottom, inner.left, outer.bottom); // bottom left
			rects[5].set(inner.right, inner.bottom, outer.right, outer.bottom); // bottom right

			for (int i = 0; i < paths.length; i++) {
				paths[i].addRect(rects[i], Path.Direction.CW);
			}
		}
		
	}
	
	/**
	 * Width and radius methods are queried only in onBoundsChange, while the edge arrays are read
	 * there and again on every draw.
	 */
	public interface Adapter {
		int getCornerRadius(Rect bounds);
		int getShadowWidth(Rect bounds);
		int getSelectionWidth(Rect bounds);
		boolean[] queryEnabledShadowEdges();
		boolean[] queryEnabledSelectionEdges();
	}
	
	public static class StandardAdapter implements Adapter {

		/**
		 * The same array instances are returned on every query, so a subclass can flip entries in
		 * place; the strip shapes only follow such a change after the next bounds change.
		 */
		protected final boolean[] shadowEdges = new boolean[] {true, true, true, true};
		protected final boolean[] selectionEdges;

		private int cornerRadius;
		private int shadowWidth;
		private int selectionWidth;
		
		public StandardAdapter(int cornerRadius, int shadowWidth) {
			this(cornerRadius, shadowWidth, 0);
		}
		
		public StandardAdapter(int cornerRadius, int shadowWidth, int selectionWidth) {
			this(cornerRadius, shadowWidth, selectionWidth, false);
		}

		/**
		 * allEdgesEnabled governs selection edges only; the shorter constructors pass false and so
		 * draw no selection.
		 */
		public StandardAdapter(int cornerRadius, int shadowWidth, int selectionWidth, boolean allEdgesEnabled) {
			this.cornerRadius = cornerRadius;
			this.shadowWidth = shadowWidth;
			this.selectionWidth = selectionWidth;
			selectionEdges = new boolean[] { allEdgesEnabled, allEdgesEnabled, allEdgesEnabled, allEdgesEnabled};
		}
		
		public int getCornerRadius(Rect bounds) {
			return cornerRadius;
		}
		
		public int getShadowWidth(Rect bounds) {
			return shadowWidth;
		}
		
		public int getSelectionWidth(Rect bounds) {
			return selectionWidth;
		}
		
		public boolean[] queryEnabledShadowEdges() {
			return shadowEdges;
		}

		@Override
		public boolean[] queryEnabledSelectionEdges() {
			return selectionEdges;
		}
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Fill color with its alpha stripped; the alpha is kept in colorAlpha and applied to the whole
	 * composited bitmap in draw.
	 */
	private final int color;
	private final int colorAlpha;
	private final int selectionColor;
	private final Adapter adapter;
	/**
	 * Two gradient stops: the shadow color at full strength, then the same RGB at zero alpha, so
	 * every gradient fades to transparent at its far end.
	 */
	private final int[] shadowColors;
	private final Path roundedRectPath = new Path();
	private final PathSet shadowPaths = new PathSet();
	private final PathSet selectionPaths = new PathSet();
	/**
	 * Indexed like the PathSet slots and built in bound coordinates, so they must be rebuilt
	 * whenever the rectangles change.
	 */
	private Shader[] shadowGradients = new Shader[8]; // 4 edges and 4 corners
	
	/**
	 * Offscreen target; null until bounds of nonzero size are set, and recycled on each bounds
	 * change.
	 */
	private Bitmap bitmap = null;
	private final Canvas internalCanvas = new Canvas();
	private final Rect bitmapRect = new Rect();
	private final Rect canvasRect = new Rect();
	private int globalAlpha = 255;
		
	/**
	 * Uses a transparent selection color and a StandardAdapter with zero selection width and no
	 * selection edges.
	 */
	public BoxShadowDrawable(int color, int shadowColor, int cornerRadius, int shadowWidth) {
		this.colorAlpha = Color.alpha(color);
		this.color = Color.rgb(Color.red(color), Color.green(color), Color.blue(color));
		this.selectionColor = 0;
		this.adapter = new StandardAdapter(cornerRadius, shadowWidth);
		int shadowAlpha = Color.alpha(shadowColor);
		int shadowRed = Color.red(shadowColor);
		int shadowGreen = Color.green(shadowColor);
		int shadowBlue = Color.blue(shadowColor);
		shadowColors = new int[] { Color.argb(shadowAlpha, shadowRed, shadowGreen, shadowBlue), Color.argb(0, shadowRed, shadowGreen, shadowBlue)};
	}
	
	/**
	 * Create a BoxShadowDrawable whose widths, corner radius and enabled edges come from the adapter.
	 * @param color fill color
	 * @param shadowColor color at the inner edge of the shadow
	 * @param selectionColor color of the selection paths
	 * @param adapter source of the widths, corner radius and enabled edges
	 */
	public BoxShadowDrawable(int color, int shadowColor, int selectionColor, Adapter adapter) {
		this.colorAlpha = Color.alpha(color);
		this.color = Color.rgb(Color.red(color), Color.green(color), Color.blue(color));
		this.selectionColor = selectionColor;
		this.adapter = adapter;
		int shadowAlpha = Color.alpha(shadowColor);
		int shadowRed = Color.red(shadowColor);
		int shadowGreen = Color.green(shadowColor);
		int shadowBlue = Color.blue(shadowColor);
		shadowColors = new int[] { Color.argb(shadowAlpha, shadowRed, shadowGreen, shadowBlue), Color.argb(0, shadowRed, shadowGreen, shadowBlue)};
	}

	/**
	 * Draws the piece only when every listed edge is enabled, so a corner needs both neighbouring
	 * edges.
	 */
	private void drawSelectionPath(int pathIndex, boolean[] selectionEdges, int... edges) {
		for (int i = 0; i < edges.length; i++) {
			if (!selectionEdges[edges[i]]) {
				return;
			}
		}
		paint.setColor(selectionColor);
		internalCanvas.drawPath(selectionPaths.getPath(pathIndex), paint);
	}
	
	/**
	 * Same edge rule as selection; installs the piece's gradient on the shared paint, which draw
	 * clears afterwards.
	 */
	private void drawShadowPath(int shadowIndex, boolean[] shadowEdges, int... edges) {
		for (int i = 0; i < edges.length; i++) {
			if (!shadowEdges[edges[i]]) {
				return;
			}
		}
		paint.setShader(shadowGradients[shadowIndex]);
		internalCanvas.drawPath(shadowPaths.getPath(shadowIndex), paint);
	}
	
	/**
	 * Corner gradients are centred on the square's corner touching the inner rectangle, with
	 * radius equal to the square's width, e.g. shadowWidth 8 plus cornerRadius 4 gives 12.
	 */
	private Shader bottomLeftRadialShader(RectF bounds) {
		return newRadial(bounds.left, bounds.bottom, bounds.width());
	}

	private Shader bottomRightRadialShader(RectF bounds) {
		return newRadial(bounds.right, bounds.bottom, bounds.width());
	}

	private Shader topRightRadialShader(RectF bounds) {
		return newRadial(bounds.right, bounds.top, bounds.width());
	}

	private Shader topLeftRadialShader(RectF bounds) {
		return newRadial(bounds.left, bounds.top, bounds.width());
	}

	/**
	 * Each linear gradient varies along one axis only; the other coordinate is fixed at 0 and the
	 * gradient is constant across the strip.
	 */
	private Shader topToBottomShader(RectF bounds) {
		return newLinear(0f, bounds.top, 0f, bounds.bottom);
	}

	private Shader leftToRightShader(RectF bounds) {
		return newLinear(bounds.left, 0f, bounds.right, 0f);
	}

	private Shader bottomToTopShader(RectF bounds) {
		return newLinear(0f, bounds.bottom, 0f, bounds.top);
	}

	private Shader rightToLeftShader(RectF bounds) {
		return newLinear(bounds.right, 0f, bounds.left, 0f);
	}
	
	private LinearGradient newLinear(float sx, float sy, float ex, float ey) {
		return new LinearGradient(sx, sy, ex, ey, shadowColors, null, Shader.TileMode.CLAMP);
	}
	
	private RadialGradient newRadial(float x, float y, float radius) {
		return new RadialGradient(x, y, radius, shadowColors, null, Shader.TileMode.CLAMP);
	}
	
	private void setShadowGradient(int shadowIndex, ShaderFactory shaderFactory) {
		shadowGradients[shadowIndex] = shaderFactory.create(shadowPaths.getRects()[shadowIndex]);
	}
	
	@Override
	public void draw(Canvas canvas) {
		if (bitmap == null)
			return;
		paint.setStyle(Paint.Style.FILL);			
		
		paint.setAlpha(255);
		int clearRed = Color.red(shadowColors[0]);
		int clearGreen = Color.green(shadowColors[0]);
		int clearBlue = Color.blue(shadowColors[0]);
		paint.setColor(Color.argb(0, clearRed, clearGreen, clearBlue));
		// SRC replaces pixels instead of blending, so this fully transparent rect erases the
		// previous frame.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		
		// getBounds covers the whole bitmap because of the translation set in onBoundsChange.
		internalCanvas.drawRect(getBounds(), paint);
		
		paint.setXfermode(null);
		// Opaque white keeps paint alpha at 255 so the gradients draw at their own alpha.
		paint.setColor(0xffffffff);
		boolean[] shadowEdges = adapter.queryEnabledShadowEdges();
		
		// Corners before edges; each edge needs only its own flag.
		drawShadowPath(TOPLEFT, shadowEdges, 0, 1);
		drawShadowPath(TOPRIGHT, shadowEdges, 2, 1);
		drawShadowPath(BOTTOMLEFT, shadowEdges, 0, 3);
		drawShadowPath(BOTTOMRIGHT, shadowEdges, 2, 3);

		drawShadowPath(LEFT, shadowEdges, 0);
		drawShadowPath(TOP, shadowEdges, 1);
		drawShadowPath(RIGHT, shadowEdges, 2);
		drawShadowPath(BOTTOM, shadowEdges, 3);

		// Cleared so the selection and fill use plain colors.
		paint.setShader(null);
		
		boolean[] selectionEdges = adapter.queryEnabledSelectionEdges();

		drawSelectionPath(TOPLEFT, selectionEdges, 0, 1);
		drawSelectionPath(TOPRIGHT, selectionEdges, 2, 1);
		drawSelectionPath(BOTTOMLEFT, selectionEdges, 0, 3);
		drawSelectionPath(BOTTOMRIGHT, selectionEdges, 2, 3);

		drawSelectionPath(LEFT, selectionEdges, 0);
		drawSelectionPath(TOP, selectionEdges, 1);
		drawSelectionPath(RIGHT, selectionEdges, 2);
		drawSelectionPath(BOTTOM, selectionEdges, 3);
		
		// The fill is drawn opaque and last, covering the inner parts of the shadow and selection
		// pieces instead of blending with them.
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		internalCanvas.drawPath(roundedRectPath, paint);
		
		canvasRect.set(getBounds());
		
		// Fill alpha and setAlpha are combined once for the whole bitmap, e.g. setAlpha(128) with
		// fill alpha 200 gives 128*200/255 = 100.
		paint.setAlpha(globalAlpha * colorAlpha / 255);
		
		canvas.drawBitmap(bitmap, bitmapRect, canvasRect, paint);
	}
	
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSPARENT;
	}

	@Override
	public void onBoundsChange(Rect bounds) {
		int shadowWidth = adapter.getShadowWidth(bounds);
		int selectionWidth = adapter.getSelectionWidth(bounds);
		int cornerRadius = adapter.getCornerRadius(bounds);
		int clearAreaSize = shadowWidth + cornerRadius;
		int selectionAreaSize = selectionWidth + cornerRadius;
		
		boolean[] shadowEdges = adapter.queryEnabledShadowEdges();
		boolean[] selectionEdges = adapter.queryEnabledSelectionEdges();

		// The old bitmap is recycled before the size check, so zero-size bounds leave bitmap null
		// and draw does nothing.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
		
		if (bounds.width() == 0 || bounds.height() == 0) {
			return;
		}
		
		bitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
		internalCanvas.setBitmap(bitmap);
		internalCanvas.setMatrix(null);
		// Translating by the bound origin lets all geometry use bound coordinates while landing at
		// the bitmap origin.
		internalCanvas.translate(-bounds.left, -bounds.top);
		bitmapRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
			
		outerRect.set(bounds);
		int cx = bounds.centerX();
		int cy = bounds.centerY();
		
		// The fill rect is the bounds inset by shadowWidth, clamped at the center so it never
		// inverts; bounds (0,0,100,60) with shadowWidth 8 give (8,8,92,52), while a 10-pixel-wide
		// bound collapses left and right to x=5.
		tempRect.set(Math.min(cx, bounds.left + shadowWidth), Math.min(cy, bounds.top + shadowWidth), 
				Math.max(cx, bounds.right - shadowWidth), Math.max(cy, bounds.bottom - shadowWidth));
		roundedRectPath.reset();
		
		roundedRectPath.addRoundRect(tempRect, cornerRadius, cornerRadius, Path.Direction.CW);
		
		// Inset by shadowWidth plus cornerRadius so the corner squares contain the rounded
		// corners; the example above with cornerRadius 4 gives (12,12,88,48).
		innerRect.set(Math.min(cx, bounds.left + clearAreaSize), Math.min(cy, bounds.top + clearAreaSize), 
				Math.max(cx, bounds.right - clearAreaSize), Math.max(cy, bounds.bottom - clearAreaSize));
		shadowPaths.setPaths(innerRect, outerRect, shadowEdges);

		// innerRect can be reused here because setPaths copied the shadow values into its own
		// rectangles.
		innerRect.set(Math.min(cx, bounds.left + selectionAreaSize), Math.min(cy, bounds.top + selectionAreaSize), 
				Math.max(cx, bounds.right - selectionAreaSize), Math.max(cy, bounds.bottom - selectionAreaSize));
		selectionPaths.setPaths(innerRect, outerRect, selectionEdges);

		// each gradient starts at the inner edge or corner of its area and fades outwards
		setShadowGradient(TOPLEFT, this::bottomRightRadialShader);
		setShadowGradient(TOPRIGHT, this::bottomLeftRadialShader);
		setShadowGradient(BOTTOMLEFT, this::topRightRadialShader);
		setShadowGradient(BOTTOMRIGHT, this::topLeftRadialShader);

		// Edge gradients start at the strip's inner side and fade toward the outer bounds.
		setShadowGradient(LEFT, this::rightToLeftShader);
		setShadowGradient(TOP, this::bottomToTopShader);
		setShadowGradient(RIGHT, this::leftToRightShader);
		setShadowGradient(BOTTOM, this::topToBottomShader);
	}

	@Override
	public void setAlpha(int alpha) {
		// Stored rather than set on the paint, because draw overwrites the paint alpha until
		// compositing.
		globalAlpha = alpha;
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		// Set on the shared paint, so it affects every draw made with it, both into the bitmap and
		// when compositing.
		paint.setColorFilter(colorFilter);
	}
	
	/**
	 * Scratch rectangles reused by onBoundsChange instead of allocating on each bounds change.
	 */
	private final RectF innerRect = new RectF();
	private final RectF outerRect = new RectF();
	private final RectF tempRect = new RectF();
}
