/*
 * Static helpers for Android views: small mutable geometry types (Size, SizeF, Point, Margins),
 * centering rectangles and aspect-ratio fit and fill sizing, unit conversion, view lookup, mapping
 * points between nested views, measure specs, and drawing a view into a bitmap. Most methods are
 * stateless and only read the views and values passed in. The one shared object is the point
 * handed out by nullPoint(). The unit conversions read the display metrics of the application
 * context on every call and fall back to defaults when no context is available. The coordinate
 * methods walk the parent chain, applying each view's position, scroll, translation and scale
 * about its pivot on the way up and undoing them in reverse order on the way down.
 */
package se.synenia.media.reader.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.TextView;

import java.security.InvalidParameterException;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import se.synenia.media.reader.activity.SyneniaReaderApplication;

public class ViewUtils {
	/**
	 * Log tag, used by drawViewToBitmap when it clamps a bitmap dimension.
	 */
	private static final String TAG = "ViewUtils";

	/**
	 * Accessor objects that let generic code read or write one axis of a Point or one dimension of
	 * a Size without branching on the axis. The X and Y pair and the width and height pair differ
	 * only in the field they touch.
	 */
	public static final PointPropertyModifier pointXModifier = new PointPropertyModifier() {
		@Override
		public double get(Point object) {
			return object.x;
		}
		@Override
		public void set(Point object, double value) {
			object.x = value;
		}
	};

	public static final PointPropertyModifier pointYModifier = new PointPropertyModifier() {
		@Override
		public double get(Point object) {
			return object.y;
		}
		@Override
		public void set(Point object, double value) {
			object.y = value;
		}
	};

	public static final SizePropertyModifier sizeWidthModifier = new SizePropertyModifier() {
		@Override
		public int get(Size object) {
			return object.width;
		}
		@Override
		public void set(Size object, int value) {
			object.width = value;
		}
	};

	public static final SizePropertyModifier sizeHeightModifier = new SizePropertyModifier() {
		@Override
		public int get(Size object) {
			return object.height;
		}
		@Override
		public void set(Size object, int value) {
			object.height = value;
		}
	};

	/**
	 * Backing instance for nullPoint(); the same object is returned to every caller.
	 */
	private static final Point nullPoint = new Point();

	public interface ViewPropertyReader {
		public int get(View view);
	}

	//==========================================================================
	// General
	//==========================================================================
	// Transformations -- Get/Set Rect/Size/Margins
	//--------------------------------------------------------------------------
	public static Size getSize(View view) {
		return new Size(view.getWidth(), view.getHeight());
	}

	public static Rect getSizeRect(View view) {
		return new Rect(0, 0, view.getWidth(), view.getHeight());
	}

	public static Size getMeasuredSize(View view) {
		return new Size(view.getMeasuredWidth(), view.getMeasuredHeight());
	}

	public static void getMargins(View view, Margins margins) {
		// Zeroed first, so a view whose layout params are null or lack margins ends up with all
		// four margins at 0 rather than keeping earlier values.
		margins.set(0, 0, 0, 0);
		ViewGroup.LayoutParams lp = view.getLayoutParams();

		if (lp instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
			margins.left = mlp.leftMargin;
			margins.top = mlp.topMargin;
			margins.right = mlp.rightMargin;
			margins.bottom = mlp.bottomMargin;
		}
	}

	/**
	 * Mutable integer width and height; set(...) copies values in place so one instance can be
	 * reused.
	 */
	public static class Size {
		public int width = 0;
		public int height = 0;

		public Size() {
		}
		public Size(int width, int height) {
			this.width = width;
			this.height = height;
		}

		public void set(Size size) {
			this.width = size.width;
			this.height = size.height;
		}
		public void set(SizeF size) {
			// The cast truncates toward zero, so a SizeF of 10.9 x 5.2 becomes 10 x 5.
			this.width = (int) size.width;
			this.height = (int) size.height;
		}
		public void set(int width, int height) {
			this.width = width;
			this.height = height;
		}
		public static String toString(int width, int height) {
			return width + "x" + height;
		}
		@Override
		public String toString() {
			return toString(width, height);
		}
		public double getAspectRatio() {
			// Floating-point division, so a height of 0 gives Infinity, or NaN when the width is
			// also 0, instead of throwing.
			return (double) width / height;
		}
		public int getHeightInside(double width, double height) {
			// Height this size takes when scaled to fit inside the given box. If it is wider in
			// ratio than the box it spans the box width: 400x200 (ratio 2) in 100x100 gives 100 /
			// 2 = 50. Otherwise it spans the full box height.
			double aspect = getAspectRatio();
			if (aspect > width / height) {
				return (int)(width / aspect);
			} else {
				return (int) height;
			}
		}
		public int getWidthInside(double width, double height) {
			// Width counterpart of getHeightInside: 400x200 in 300x100 has ratio 2, which is less
			// than 3, so the width is 100 * 2 = 200. In 100x100 it is the full 100.
			double aspect = getAspectRatio();
			if (aspect > width / height) {
				return (int)(width);
			} else {
				return (int) (height * aspect);
			}
		}
	}

	public static class SizeF {
		public double width;
		public double height;

		public SizeF(double width, double height) {
			this.width = width;
			this.height = height;
		}
		public SizeF(Size src) {
			this.width = src.width;
			this.height = src.height;
		}
		public SizeF(Size src, double scale) {
			// Scaled copy: 200x100 with scale 0.5 gives 100.0 x 50.0.
			this.width = src.width * scale;
			this.height = src.height * scale;
		}

		public void set(double width, double height) {
			this.width = width;
			this.height = height;
		}
		public static String toString(double width, double height) {
			// Locale.ENGLISH keeps '.' as the decimal separator whatever the device locale, e.g.
			// "12.50x3.00".
			return String.format(Locale.ENGLISH, "%.2fx%.2f", width, height);
		}
		@Override
		public String toString() {
			return toString(width, height);
		}
		public double getAspectRatio() {
			return width / height;
		}
	}

	public static class Point {
		public double x = 0;
		public double y = 0;

		public Point() {
		}
		public Point(Point src) {
			this.x = src.x;
			this.y = src.y;
		}
		public Point(double x, double y) {
			this.x = x;
			this.y = y;
		}
		public void set(Point point) {
			this.x = point.x;
			this.y = point.y;
		}
		public void set(double x, double y) {
			this.x = x;
			this.y = y;
		}
		public static String toString(double x, double y) {
			return String.format(Locale.ENGLISH, "(%.2f, %.2f)", x, y);
		}
		@Override
		public String toString() {
			return toString(x, y);
		}
	}

	// Returns a shared point, reset to (0, 0)
	public static Point nullPoint() {
		// Every caller shares the same object, which is only reset on the next call. A caller must
		// not keep it or change it while relying on another caller's copy, and concurrent use from
		// several threads would interfere.
		Point point = nullPoint;
		point.x = 0;
		point.y = 0;
		return point;
	}

	public static class Margins {
		public int left = 0;
		public int top = 0;
		public int right = 0;
		public int bottom = 0;

		/**
		 * Total horizontal margin (left + right); getY is the vertical total.
		 */
		public int getX() {
			return left + right;
		}
		public int getY() {
			return top + bottom;
		}
		public void set(int left, int top, int right, int bottom) {
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
		}
	}

	public interface PointPropertyModifier {
		public double get(Point object);
		public void set(Point object, double value);
	}

	public interface SizePropertyModifier {
		public int get(Size object);
		public void set(Size object, int value);
	}

	//--------------------------------------------------------------------------
	public static Size getImageSize(ImageView imageView) {
		Drawable drawable = imageView.getDrawable();
		if (drawable == null) {
			return null;
		}
		// Drawables without an intrinsic size report -1; the Math.max below turns such values into
		// 0.
		double width = drawable.getIntrinsicWidth();
		double height = drawable.getIntrinsicHeight();
		return new Size(Math.max(0, (int)width), Math.max(0, (int)height));
	}

	// Bounds of the image drawable mapped through the image matrix
	public static Rect imageRect(ImageView imageView) {
		// Needs a drawable to be set, as getDrawable() is used without a null check.
		Matrix matrix = imageView.getImageMatrix();
		RectF rect = new RectF(imageView.getDrawable().getBounds());
		matrix.mapRect(rect);
		// Each edge is truncated toward zero, so 10.7 becomes 10 and -2.3 becomes -2.
		return new Rect((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
	}
	
	//--------------------------------------------------------------------------
	public static Rect makeRect(int left, int top, Size size) {
		return new Rect(left, top, left + size.width, top + size.height);
	}

	public static Rect makeRect(int left, int top, int width, int height) {
		return new Rect(left, top, left + width, top + height);
	}

	public static void layout(View view, Rect rect) {
		view.layout(rect.left, rect.top, rect.right, rect.bottom);
	}

	public static void setAlpha(View view, float alpha) {
		view.setAlpha(alpha);
	}

	public static void animateAlpha(View view, float from, float to, int duration, final Runnable onAnimationEnd) {
		// The start alpha is applied at once, so the fade begins from 'from' even if the view was
		// at another alpha.
		view.setAlpha(from);
		ViewPropertyAnimator animator = view.animate().alpha(to).setDuration(duration);
		// view.animate() returns the same animator for a view on every call, so the listener is
		// always replaced or cleared. Otherwise a callback from an earlier call would run again at
		// the end of this animation.
		if (onAnimationEnd != null) {
			animator.setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					onAnimationEnd.run();
				}
			});
		} else {
			animator.setListener(null);
		}
	}

	//--------------------------------------------------------------------------
	public static Rect center(View view, View parent) {
		return center(getSizeRect(parent), getSize(view));
	}

	public static Rect center(View view, Rect in) {
		return center(in, getSize(view));
	}

	public static Rect center(Rect in, Size size) {
		return center(in.left, in.top, in.right, in.bottom, size);
	}

	public static Rect center(int left, int top, int right, int bottom, Size size) {
		// Integer division truncates: size 50x50 in (0, 0, 101, 101) gives (101 - 50) / 2 = 25, so
		// the result is (25, 25, 75, 75). A size larger than the box gives a negative origin and
		// overflows evenly on both sides.
		return makeRect((left + right - size.width) / 2, (top + bottom - size.height) / 2, size);
	}

	public static Rect topCenter(int left, int top, int right, int bottom, Size size) {
		return makeRect((left + right - size.width) / 2, top, size);
	}

	public static Rect bottomCenter(int left, int top, int right, int bottom, Size size) {
		// Horizontally centered with its bottom edge on 'bottom'; 'top' does not affect the
		// result.
		return makeRect((left + right - size.width) / 2, bottom - size.height, size);
	}
	
	public static Rect bottomCenter(int left, int top, int right, int bottom, int width, int height) {
		return makeRect((left + right - width) / 2, bottom - height, width, height);
	}

	public static Rect leftCenter(int left, int top, int right, int bottom, Size size) {
		// Vertically centered against the left edge; rightCenter does the same against the right
		// edge, so its left is right - size.width.
		return makeRect(left, (top + bottom - size.height) / 2, size);
	}

	public static Rect rightCenter(int left, int top, int right, int bottom, Size size) {
		return makeRect(right - size.width, (top + bottom - size.height) / 2, size);
	}

	//--------------------------------------------------------------------------
	// Fill
	//--------------------------------------------------------------------------
	public static Size fill(ImageView imageView, Size parent) {
		Drawable drawable = imageView.getDrawable();
		// Returns null without a drawable. A drawable with no positive intrinsic size gives 0x0
		// below.
		if (drawable == null) {
			return null;
		}
		double width = drawable.getIntrinsicWidth();
		double height = drawable.getIntrinsicHeight();
		if (width < 1 || height < 1) {
			return new Size(0, 0);
		} else {
			// Uses boundFill, so the result is capped at the parent size and does not overflow it
			// as fill(double, double, double) can.
			return boundFill(parent.width, parent.height, width / height);
		}
	}

	public static SizeF fill(SizeF size, double aspectRatio) {
		return fill(size.width, size.height, aspectRatio);
	}

	public static SizeF fill(double width, double height, double aspectRatio) {
		// Scales the content to cover the whole box, so one side may overflow: box 100x100 with
		// ratio 2 gives 200x100, and ratio 0.5 gives 100x200.
		double parentRatio = width / height;
		if (aspectRatio > parentRatio) {
			return new SizeF(aspectRatio * height, height);
		} else {
			return new SizeF(width, width / aspectRatio);
		}
	}

	//--------------------------------------------------------------------------
	// Fit
	//--------------------------------------------------------------------------
	public static Size fit(ImageView imageView, Size parent) {
		Drawable drawable = imageView.getDrawable();
		if (drawable == null) {
			return null;
		}
		double width = drawable.getIntrinsicWidth();
		double height = drawable.getIntrinsicHeight();
		if (width < 1 || height < 1) {
			return new Size(0, 0);
		} else {
			return boundFit(parent.width, parent.height, width / height);
		}
	}

	public static SizeF fit(SizeF size, double aspectRatio) {
		return fit(size.width, size.height, aspectRatio);
	}

	public static SizeF fit(double width, double height, double aspectRatio) {
		// Scales the content to lie fully inside the box: box 100x100 with ratio 2 gives 100x50,
		// and ratio 0.5 gives 50x100.
		double parentRatio = width / height;
		if (aspectRatio > parentRatio) {
			return new SizeF(width, width / aspectRatio);
		} else {
			return new SizeF(aspectRatio * height, height);
		}
	}

	//--------------------------------------------------------------------------
	// Fit or Fill
	//--------------------------------------------------------------------------
	public static Size fitOrFill(ImageView imageView, Size parent) {
		Size size;
		// Scale types that letterbox use fit and CENTER_CROP uses fill. Any other scale type, such
		// as FIT_XY, CENTER or MATRIX, gives null.
		switch (imageView.getScaleType()) {
		case FIT_START:
		case FIT_END:
		case FIT_CENTER:
		case CENTER_INSIDE:
			size = fit(imageView, parent);
			break;
		case CENTER_CROP:
			size = fill(imageView, parent);
			break;
		default:
			size = null;
			break;
		}
		return size;
	}

	//--------------------------------------------------------------------------
	// Bound
	//--------------------------------------------------------------------------
	public static Size boundFill(Size parent, double aspectRatio) {
		return boundFill(parent.width, parent.height, aspectRatio);
	}

	public static Size boundFill(int width, int height, double aspectRatio) {
		// Same branch as fill, but each scaled side is clamped to the parent with Math.min and
		// rounded half up with floor(x + 0.5). Since the fill side always reaches or passes the
		// parent, the clamp returns the parent size: 100x100 with ratio 2 gives min(100, 200) =
		// 100, so 100x100.
		double parentRatio = (double)width / height;
		if (aspectRatio > parentRatio) {
			// Adjust width
			return new Size(Math.min(width, (int) Math.floor(aspectRatio * height + 0.5)), height);
		} else {
			// Adjust height
			return new Size(width, Math.min(height, (int) Math.floor(width / aspectRatio + 0.5)));
		}
	}

	public static SizeF boundFill(SizeF size, double aspectRatio) {
		return boundFill(size.width, size.height, aspectRatio);
	}

	public static SizeF boundFill(double width, double height, double aspectRatio) {
		double parentRatio = width / height;
		if (aspectRatio > parentRatio) {
			// Adjust width
			return new SizeF(Math.min(width, aspectRatio * height), height);
		} else {
			// Adjust height
			return new SizeF(width, Math.min(height, width / aspectRatio));
		}
	}

	public static Size boundFit(Size parent, double aspectRatio) {
		return boundFit(parent.width, parent.height, aspectRatio);
	}

	public static Size boundFit(int width, int height, double aspectRatio) {
		// Fit with the int side rounded half up and clamped to the parent. Parent 200x100 with
		// ratio 1 is narrower than 2, so the width is min(200, 100) = 100 and the result is
		// 100x100. Parent 100x100 with ratio 2 gives a height of min(100, 50) = 50, so 100x50.
		double parentRatio = width / (double) height;
		if (aspectRatio < parentRatio) {
			// Adjust width
			return new Size(Math.min(width, (int) Math.floor(aspectRatio * height + 0.5)), height);
		} else {
			// Adjust height
			return new Size(width, Math.min(height, (int) Math.floor(width / aspectRatio + 0.5)));
		}
	}

	public static SizeF boundFit(SizeF size, double aspectRatio) {
		return boundFit(size.width, size.height, aspectRatio);
	}

	public static SizeF boundFit(double width, double height, double aspectRatio) {
		// Double version of boundFit with no rounding: parent 200x100 with ratio 1.5 gives 150.0 x
		// 100.0.
		double parentRatio = width / height;
		if (aspectRatio < parentRatio) {
			// Adjust width
			return new SizeF(Math.min(width, aspectRatio * height), height);
		} else {
			// Adjust height
			return new SizeF(width, Math.min(height, width / aspectRatio));
		}
	}

	//--------------------------------------------------------------------------
	// Drawables
	//--------------------------------------------------------------------------
	public static ShapeDrawable newOvalShape(int color) {
		return newShape(new OvalShape(), color);
	}

	public static ShapeDrawable newRectShape(int color) {
		return newShape(new RectShape(), color);
	}

	public static ShapeDrawable newShape(Shape shape, int color) {
		// getOpacity is overridden to always report TRANSLUCENT, whatever alpha the paint color
		// has.
		ShapeDrawable drawable = new ShapeDrawable(shape) {
			@Override
			public int getOpacity() {
				return PixelFormat.TRANSLUCENT;
			}
		};
		drawable.getPaint().setStyle(Paint.Style.FILL);
		drawable.getPaint().setColor(color);
		return drawable;
	}

	//==========================================================================
	// Resources
	//==========================================================================
	public static String getIdName(View view) {
		// getResourceName throws Resources.NotFoundException when the view's id (including
		// View.NO_ID) is not a resource.
		return StringUtils.substrFromLast(view.getResources().getResourceName(view.getId()), '/');
	}

	//==========================================================================
	// Convertions
	//==========================================================================
	public static DisplayMetrics getDisplayMetrics() {
		// Read from the application context on each call; null when that context is not available,
		// which every caller below handles with a fallback.
		Context context = SyneniaReaderApplication.getContext();
		if (context == null) {
			return null;
		}
		return context.getResources().getDisplayMetrics();
	}

	public static double displayDensity() {
		DisplayMetrics dm = getDisplayMetrics();
		if (dm == null) {
			return 1;
		}
		// Uses the physical horizontal dpi divided by 160 (DENSITY_DEFAULT), not the density
		// bucket. An xdpi of 320 gives 2.0, and with no metrics the factor is 1.
		return dm.xdpi / DisplayMetrics.DENSITY_DEFAULT;
	}

	public static double pxToMm(double value) {
		DisplayMetrics dm = getDisplayMetrics();
		double dpi;
		if (dm == null) {
			dpi = DisplayMetrics.DENSITY_DEFAULT;
		} else {
			dpi = dm.xdpi;
		}
		// 25.4 mm per inch: 160 px at 160 dpi gives 25.4 mm. Without metrics 160 dpi is assumed.
		return value * 25.4 / dpi;
	}

	public static double dpToPx(double value) {
		return value * displayDensity();
	}

	public static int dpToPx(int value) {
		// Adds 0.5 before the cast to round positive results half up: 3 dp at density 1.5 is 4.5 +
		// 0.5, giving 5. Negative results truncate toward zero instead, e.g. -4.5 + 0.5 gives -4.
		return (int)(value * displayDensity() + 0.5);
	}

	public static double pxToDp(int value) {
		return value / displayDensity();
	}

	public static double pxToDp(double value) {
		return value / displayDensity();
	}

	public static double pxToSp(double value) {
		DisplayMetrics dm = getDisplayMetrics();
		if (dm == null) {
			return value;
		}
		// scaledDensity includes the user's font scale, so sp and px differ from dp and px when
		// text is enlarged. Without metrics the value is returned unchanged.
		return value / dm.scaledDensity;
	}

	public static double spToPx(double value) {
		DisplayMetrics dm = getDisplayMetrics();
		if (dm == null) {
			return value;
		}
		return value * dm.scaledDensity;
	}

	//==========================================================================
	// findViewById: View.findViewById() checks only children. This method also
	// finds views in parents' siblings.
	//==========================================================================
	public static View findViewById(int id, View view) {
		// View.findViewById also matches the view itself, so this first search covers the view and
		// its whole subtree.
		View hit = view.findViewById(id);
		if (hit != null) {
			return hit;
		}
		ViewParent parentView = view.getParent();
		Object childView = view;
		while (parentView != null) {
			if (parentView instanceof ViewGroup) {
				ViewGroup parent = (ViewGroup) parentView;
				for (int i = 0; i < parent.getChildCount(); i++) {
					View child = parent.getChildAt(i);
					// The subtree we came from was already searched, so only its root's own id is
					// compared. Every other sibling subtree is searched in child order, and the
					// nearest level with a match wins.
					if (child == childView) {
						if (child.getId() == id) {
							return child;
						}
					} else {
						hit = child.findViewById(id);
						if (hit != null) {
							return hit;
						}
					}
				}
			}
			// Moves one level up; the loop ends once getParent() returns null. Non-ViewGroup
			// parents are passed over without searching.
			childView = parentView;
			parentView = parentView.getParent();
		}
		return null;
	}

	//==========================================================================
	// Generated IDs
	//==========================================================================
	private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

	//===========================================================================
	// Coordinate Transformations
	//===========================================================================
	// NOTE: Transformations do not consider a matrix transformation set on a
	// view.
	//---------------------------------------------------------------------------
	// toAncestorCoords (RectF)
	//---------------------------------------------------------------------------
	public static RectF toAncestorCoords(RectF rect, View ancestor, View descendant) {
		// The contents of 'rect' are ignored and replaced by the descendant's own bounds, so the
		// result is where the descendant's area lies in the ancestor.
		rect.set(0, 0, descendant.getWidth(), descendant.getHeight());
		return transformToAncestor(rect, ancestor, descendant);
	}

	//---------------------------------------------------------------------------
	// transformToAncestor (RectF)
	//---------------------------------------------------------------------------
	// Transforms 'rect' from the coordinates of 'descendant' to those of
	// 'ancestor'
	//---------------------------------------------------------------------------
	public static RectF transformToAncestor(RectF rect, View ancestor, View descendant) {
		View view = descendant;
		// The ancestor's own transform is not applied; the loop stops on reaching it. If the chain
		// ends without reaching it, the result is in the coordinates of the parent of the topmost
		// view.
		while (view != ancestor) {
			float vsx   = view.getScrollX();
			float vsy   = view.getScrollY();
			float vx    = view.getLeft();
			float vy    = view.getTop();
			float vcx   = view.getPivotX();
			float vcy   = view.getPivotY();
			float vdx   = view.getTranslationX();
			float vdy   = view.getTranslationY();
			float vsfx  = view.getScaleX();
			float vsfy  = view.getScaleY();
			// Same as (v - pivot) * scale + pivot + position + translation - scroll on each axis.
			// For left 100, pivot 50, scale 2, translation 5 and scroll 0, x = 10 maps to 20 + 100
			// + 50 + 5 - 100 = 75.
			rect.set(
					rect.left   * vsfx + vx + vcx + vdx - vsx - vcx * vsfx,
					rect.top    * vsfy + vy + vcy + vdy - vsy - vcy * vsfy,
					rect.right  * vsfx + vx + vcx + vdx - vsx - vcx * vsfx,
					rect.bottom * vsfy + vy + vcy + vdy - vsy - vcy * vsfy);
			ViewParent parent = view.getParent();
			if (parent instanceof View) {
				view = (View) parent;
			} else {
				// The root's parent is not a View, so the walk stops here after mapping through
				// the root.
				break;
			}
		}
		return rect;
	}

	//---------------------------------------------------------------------------
	// toAncestorCoords (float)
	//---------------------------------------------------------------------------
	public static void toAncestorCoords(float[] point, View ancestor, View descendant) {
		// The array is treated as one (x, y) pair and transformed in place.
		if (point.length != 2) {
			throw new InvalidParameterException("point.length != 2");
		}
		transformToAncestor(point, ancestor, descendant);
	}

	public static float toAncestorX(float x, View ancestor, View descedant) {
		if (ancestor == descedant) {
			return x;
		}
		float vsx   = descedant.getScrollX();
		float vx    = descedant.getLeft();
		float vcx   = descedant.getPivotX();
		float vdx   = descedant.getTranslationX();
		float vsfx  = descedant.getScaleX();
		// Same per-level formula as the rect walk: x = 10 with left 100, pivot 50, scale 2 and
		// translation 5 gives 75. A descendant equal to the ancestor returns x unchanged.
		x           = x * vsfx + vx + vcx + vdx - vsx - vcx * vsfx;
		ViewParent parent = descedant.getParent();
		// Recursion stops once the parent is the ancestor, so the ancestor's own transform is not
		// applied, matching the rect version.
		if (parent != ancestor && parent instanceof View) {
			return toAncestorX(x, ancestor, (View) parent);
		} else {
			return x;
		}
	}

	public static float toAncestorY(float y, View ancestor, View descedant) {
		if (ancestor == descedant) {
			return y;
		}
		float vsy   = descedant.getScrollY();
		float vy    = descedant.getTop();
		float vcy   = descedant.getPivotY();
		float vdy   = descedant.getTranslationY();
		float vsfy  = descedant.getScaleY();
		y           = y * vsfy + vy + vcy + vdy - vsy - vcy * vsfy;
		ViewParent parent = descedant.getParent();
		if (parent != ancestor && parent instanceof View) {
			return toAncestorY(y, ancestor, (View) parent);
		} else {
			return y;
		}
	}

	//---------------------------------------------------------------------------
	// transformToAncestor (float)
	//---------------------------------------------------------------------------
	private static void transformToAncestor(float[] point, View ancestor, View view) {
		float vsx   = view.getScrollX();
		float vsy   = view.getScrollY();
		float vx    = view.getLeft();
		float vy    = view.getTop();
		float vcx   = view.getPivotX();
		float vcy   = view.getPivotY();
		float vdx   = view.getTranslationX();
		float vdy   = view.getTranslationY();
		float vsfx  = view.getScaleX();
		float vsfy  = view.getScaleY();
		// This transform is applied before any check, so unlike toAncestorX a call with the
		// descendant equal to the ancestor still maps the point through that view once.
		point[0]    = point[0] * vsfx + vx + vcx + vdx - vsx - vcx * vsfx;
		point[1]    = point[1] * vsfy + vy + vcy + vdy - vsy - vcy * vsfy;

		ViewParent parent = view.getParent();
		// Recursion stops when the parent is the ancestor or is not a View, in the same way as the
		// rect walk.
		if (view != ancestor && parent != ancestor && parent instanceof View) {
			transformToAncestor(point, ancestor, (View) parent);
		}
	}

	//---------------------------------------------------------------------------
	// toDescendantCoords
	//---------------------------------------------------------------------------
	public static void toDescendantCoords(float[] point, View ancestor,
			View descendant) {
		if (point.length != 2) {
			throw new InvalidParameterException("point.length != 2");
		}
		transformToDescendant(point, ancestor, descendant);
	}

	//---------------------------------------------------------------------------
	// transformToDescendant
	//---------------------------------------------------------------------------
	// Transforms 'point' from the coordinates of 'ancestor' to those of
	// 'descendant'.
	//---------------------------------------------------------------------------
	private static void transformToDescendant(float[] point, View ancestor,
			View descendant) {
		ViewParent parent = descendant.getParent();
		if (descendant != ancestor && parent != ancestor && parent instanceof View) {
			// Recurses first so the outermost level (the child of the ancestor) is undone first,
			// then each level on the way down, which reverses the upward order.
			transformToDescendant(point, ancestor, (View) parent);
		}

		float vsx  = descendant.getScrollX();
		float vsy  = descendant.getScrollY();
		float vx   = descendant.getLeft();
		float vy   = descendant.getTop();
		float vcx  = descendant.getPivotX();
		float vcy  = descendant.getPivotY();
		float vdx  = descendant.getTranslationX();
		float vdy  = descendant.getTranslationY();
		float vsfx = descendant.getScaleX();
		float vsfy = descendant.getScaleY();
		// Inverse of the upward formula: 75 with left 100, translation 5, pivot 50, scale 2 and
		// scroll 0 gives (75 - 100 - 5 - 50) / 2 + 50 = 10.
		point[0]   = (point[0] + vsx - vx - vdx - vcx) / vsfx + vcx;
		point[1]   = (point[1] + vsy - vy - vdy - vcy) / vsfy + vcy;
	}

	//===========================================================================
	// View Extensions
	//===========================================================================
	//--------------------------------------------------------------------------
	// View+
	//--------------------------------------------------------------------------
	public static boolean isInsideView(View view, int x, int y) {
		int location[] = new int[2];
		// Compares in screen coordinates, so x and y must be raw screen positions. The left and
		// top edges count as inside, the right and bottom edges do not.
		view.getLocationOnScreen(location);
		int viewX = location[0];
		int viewY = location[1];

		return (x >= viewX && x < (viewX + view.getWidth()) &&
				y >= viewY && y < (viewY + view.getHeight()));
	}

	//==========================================================================
	// Measure
	//==========================================================================

	public static int getMeasuredDimension(int measSpec, int contentSize) {
		// EXACTLY forces the spec size, AT_MOST caps the content (content 500 with AT_MOST 300
		// gives 300), and UNSPECIFIED keeps the content size.
		int mode = MeasureSpec.getMode(measSpec);
		int size = MeasureSpec.getSize(measSpec);
		switch (mode) {
		case MeasureSpec.EXACTLY:
			return size;
		case MeasureSpec.AT_MOST:
			return Math.min(contentSize, size);
		default:
			return contentSize;
		}
	}

	//-------------------------------------------------------------------------
	public static Size getMeasuredSize(int widthMeasureSpec, int heightMeasureSpec, int contentWidth, int contentHeight) {
		int width = getMeasuredDimension(widthMeasureSpec, contentWidth);
		int height = getMeasuredDimension(heightMeasureSpec, contentHeight);
		return new Size(width, height);
	}

	//-------------------------------------------------------------------------
	// Makes a height measure spec from the view's layout height
	//-------------------------------------------------------------------------
	public static int makeHeightSpec(View view, int specSize) {
		// The view must already have layout params; its height is turned into a spec through
		// makeChildMeasureSpec.
		return makeChildMeasureSpec(view.getLayoutParams().height, specSize);
	}

	//-------------------------------------------------------------------------
	public static int makeChildMeasureSpec(int lpDimension, int specSize) {
		// WRAP_CONTENT allows up to specSize and MATCH_PARENT takes exactly specSize. Any other
		// value is treated as a fixed pixel size, so a layout height of 120 gives EXACTLY 120.
		if (lpDimension == ViewGroup.LayoutParams.WRAP_CONTENT) {
			return MeasureSpec.makeMeasureSpec(specSize, MeasureSpec.AT_MOST);
		} else if (lpDimension == ViewGroup.LayoutParams.MATCH_PARENT) {
			return MeasureSpec.makeMeasureSpec(specSize, MeasureSpec.EXACTLY);
		} else {
			return MeasureSpec.makeMeasureSpec(lpDimension, MeasureSpec.EXACTLY);
		}
	}

	//-------------------------------------------------------------------------
	public static enum MeasureFunction {
		/**
		 * Tells a caller whether child sizes are combined by taking the largest or by adding them.
		 */
		MAX_VALUE,
		SUM_VALUE
	}

	public static MeasureFunction maxFunc() {
		return MeasureFunction.MAX_VALUE;
	}
	public static MeasureFunction sumFunc() {
		return MeasureFunction.SUM_VALUE;
	}

	/**
	 * sumOrMaxFunc and maxOrSumFunc choose between the same two values and differ only in which
	 * one 'true' selects.
	 */
	public static MeasureFunction sumOrMaxFunc(boolean sum) {
		return sum ? MeasureFunction.SUM_VALUE : MeasureFunction.MAX_VALUE;
	}
	public static MeasureFunction maxOrSumFunc(boolean max) {
		return max ? MeasureFunction.MAX_VALUE : MeasureFunction.SUM_VALUE;
	}

	//=========================================================================
	// Bitmaps
	//=========================================================================
	public static Bitmap drawViewToBitmap(View view, int fullWidth, int fullHeight, int samplesize) {
		return drawViewToBitmap(view, fullWidth, fullHeight, 0, 0, samplesize);
	}

	public static Bitmap drawViewToBitmap(View view, int fullWidth, int fullHeight, float offsetX, float offsetY, int samplesize) {
		// samplesize is a downscale divisor, so 2 draws at half size.
		final float scalar = 1f / samplesize;

		// The offset is in full-size pixels and is scaled down too: fullWidth 1000, offsetX 100
		// and samplesize 2 give 500 - 50 = 450 px.
		int bmpWidth = (int)(fullWidth * scalar - offsetX / samplesize);
		int bmpHeight = (int)(fullHeight * scalar - offsetY / samplesize);

		// Bitmap.createBitmap throws for a dimension of 0 or less, so each dimension is clamped to
		// 1 px.
		if (bmpWidth <= 0) {
			Log.e(TAG, "drawViewToBitmap(): bmpWidth = " + bmpWidth + ", settings to 1.");
			bmpWidth = 1;
		}
		if (bmpHeight <= 0) {
			Log.e(TAG, "drawViewToBitmap(): bmpHeight = " + bmpHeight + ", settings to 1.");
			bmpHeight = 1;
		}

		Bitmap bitmap = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);
		// Translating before scaling means a view pixel x maps to x * scalar - offsetX /
		// samplesize. With the numbers above, view x = 100 lands on bitmap column 0.
		canvas.translate(-offsetX / samplesize, -offsetY / samplesize);
		if (samplesize > 1) {
			// Scale the bitmap to the new sample size
			canvas.scale(scalar, scalar);
		}

		// Draws the view's current content only; anything outside the bitmap is clipped.
		view.draw(canvas);

		return bitmap;
	}

	public static void enforeReLayout(TextView textView) {
		// Setting the same size again may be ignored by TextView, so the size is first changed to
		// 1 px and then restored. Both calls use pixel units, so the original size comes back
		// exactly.
		float textSize = textView.getTextSize();
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}
}
