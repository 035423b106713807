/*
 * Routes each pointer gesture to views found under the touch point itself, instead of through
 * normal view dispatch. On ACTION_DOWN, onTouchEvent walks the visible view tree under the raw
 * screen position and sends the down event to each hit view in that view's local coordinates. It
 * keeps the views that handle the event or have click listeners, as decided by the ReceiverFilter,
 * as touch receivers, and later events of the gesture go only to them. Movement past touch slop, a
 * second pointer or a cancel rules out a click. A delayed job fires long-click listeners, and
 * views dropped from the receiver list are sent an ACTION_CANCEL.
 */
package se.synenia.media.reader.touch_dispatcher;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.synenia.media.reader.thread.Dispatch;

public class TouchEventDispatcher {

	public interface OnClickListener {
		void onScreenPointerDown();
		/**
		 * onClick when the pointer goes up.
		 * @param v The view that was clicked
		 */
		void onPointerUp(View v, float x, float y);
	}

	public interface OnViewCallback {
		void onView(MotionEvent event, View view, float x, float y);
	}

	public interface ReceiverFilter {

		/** Adds a receiver view if needed in a filtered list. */
		void add(View receiver, List<View> list);
	}

	public interface ListItemRemovedListener<T> {
		void onItemRemoved(T item);
	}

	/**
	 * ArrayList that reports items to the listener before removing them, so each dropped touch
	 * receiver can be cancelled. Only clearQuietly skips the report. removeAll reports every
	 * element of c that is an instance of clazz.
	 */
	public static class ObservableList<T> extends ArrayList<T> {

		final ListItemRemovedListener<T> listener;

		final Class<T> clazz;

		public ObservableList(Class<T> clazz, ListItemRemovedListener<T> listener) {
			this.clazz = clazz;
			this.listener = listener;
		}

		private void clearWithoutNotification() {
			super.clear();
		}

		/**
		 * Used after ACTION_UP, when the receivers have already seen the up event and need no
		 * cancel.
		 */
		@SuppressWarnings("rawtypes")
		public static void clearQuietly(ObservableList list) {
			list.clearWithoutNotification();
		}

		@Override
		public void clear() {
			if (listener != null) {
				for (T item : this) {
					listener.onItemRemoved(item);
				}
			}
			super.clear();
		}

		@Override
		public T remove(int index) {
			if (listener != null && index >= 0 && index < size()) {
				T t = get(index);
				if (t != null) {
					listener.onItemRemoved(t);
				}
			}
			return super.remove(index);
		}

		@Override
		public boolean removeAll(Collection<?> c) {
			if (listener != null) {
				for (Object item : c) {
					if (clazz.isInstance(item)) {
						listener.onItemRemoved(clazz.cast(item));
					}
				}
			}
			return super.removeAll(c);
		}

		@Override
		public boolean retainAll(Collection<?> c) {
			if (listener != null) {
				for (T item : this) {
					if (!c.contains(item)) {
						listener.onItemRemoved(item);
					}
				}
			}
			return super.retainAll(c);
		}

		@Override
		public boolean remove(Object o) {
			if (listener != null && o != null && clazz.isInstance(o)) {
				listener.onItemRemoved(clazz.cast(o));
			}
			return super.remove(o);
		}

	}

	private Map<View, OnClickListener> onClickListeners = new HashMap<>();

	/**
	 * Removal sends the view a copy of currentDownEvent with action ACTION_CANCEL. ACTION_DOWN
	 * assigns currentDownEvent before clearing, so leftover receivers are cancelled with the new
	 * down event.
	 */
	private final ObservableList<View> touchReceivers = new ObservableList<>(View.class,
			new ListItemRemovedListener<View>() {

		@Override
		public void onItemRemoved(View item) {
			MotionEvent cancel = MotionEvent.obtain(currentDownEvent);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			dispatchToViewFor(TouchEventDispatcher.this, item, cancel);

		}
	});

	/**
	 * Squared so distances can be compared without a square root. With a slop of 8 px this is 64,
	 * and a move of (5, 6) gives 61, which is still within slop.
	 */
	private final float touchSlopSq;

	private float touchDownX;
	private float touchDownY;
	/**
	 * Filled by retainTouchReceivers while receivers are being iterated, and applied only after
	 * the loop so the list is not changed mid-iteration.
	 */
	private final List<View> toRetain = new ArrayList<>();
	private final List<View> toRemove = new ArrayList<>();
	private final int[] locationOnScreen = new int[] { 0, 0 };
	private boolean clickPossible = true;
	private boolean inActionMove = false;
	private boolean dispatching = false;
	private ReceiverFilter receiverFilter;

	private MotionEvent currentDownEvent;

	public TouchEventDispatcher(Context context, ReceiverFilter receiverFilter) {
		this.receiverFilter = receiverFilter;

		float touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		touchSlopSq = touchSlop * touchSlop;
	}

	public static boolean isClickPossibleFor(TouchEventDispatcher touchEventDispatcher) {
		return touchEventDispatcher.clickPossible;
	}

	public static MotionEvent getCurrentDownEventFor(TouchEventDispatcher touchEventDispatcher) {
		return touchEventDispatcher.currentDownEvent;
	}

	@SuppressWarnings("rawtypes")
	public static ObservableList getTouchReceiversFor(TouchEventDispatcher touchEventDispatcher) {
		return touchEventDispatcher.touchReceivers;
	}

	public void addClickListener(View clickView, OnClickListener listener) {
		onClickListeners.put(clickView, listener);
	}

	/**
	 * dispatching brackets only the loop, and finally resets it even if a receiver throws. Any
	 * retention requested during the loop is applied afterwards.
	 */
	private void dispatchEventToTouchReceivers(MotionEvent event) {
		try {
			dispatching = true;
			for (View receiver : touchReceivers) {
				dispatchToView(receiver, event);
			}
		} finally {
			dispatching = false;
		}

		if (!toRetain.isEmpty()) {
			doRetainTouchReceivers(event);
		}
	}

	public static boolean dispatchToViewFor(TouchEventDispatcher touchEventDispatcher, View view, MotionEvent motionEvent) {
		return touchEventDispatcher.dispatchToView(view, motionEvent);
	}

	/**
	 * Works on a copy, so the caller's event keeps its coordinates. A ViewGroup gets its own
	 * onTouchEvent and OnTouchListener directly rather than dispatchTouchEvent, which would also
	 * route the event to its children. The tree walk reaches those children separately.
	 */
	private boolean dispatchToView(View view, MotionEvent event) {
		boolean handled;

		MotionEvent copyOfEvent = MotionEvent.obtain(event);

		// tmpMatrix is shared, so it must be reset before the parent chain is accumulated into it.
		tmpMatrix.reset();
		transformMatrixToLocal(view, tmpMatrix);

		copyOfEvent.transform(tmpMatrix);

		if (view instanceof ViewGroup) {
			handled = view.onTouchEvent(copyOfEvent);
			View.OnTouchListener listener = getOnTouchListener(view);
			if (listener != null) {
				handled |= listener.onTouch(view, copyOfEvent);
			}
		} else {
			handled = view.dispatchTouchEvent(copyOfEvent);
		}
		return handled;
	}

	public static View.OnLongClickListener getOnLongClickListenerFor(TouchEventDispatcher touchEventDispatcher, View view) {
		return touchEventDispatcher.getOnLongClickListener(view);
	}

	/**
	 * Receivers missing from toRetain get a cancel built from the current event. retainAll then
	 * also reports each of them to the list's listener.
	 */
	private void doRetainTouchReceivers(MotionEvent event) {
		toRemove.clear();
		for (View receiver : touchReceivers) {
			if (!toRetain.contains(receiver)) {
				toRemove.add(receiver);
			}
		}
		if (!toRemove.isEmpty()) {
			MotionEvent cancel = MotionEvent.obtain(event);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			for (View v : toRemove) {
				dispatchToView(v, cancel);
			}
		}
		touchReceivers.retainAll(toRetain);
		toRetain.clear();
		toRemove.clear();
	}

	/** Reads a listener from the view's private ListenerInfo via reflection. */
	@SuppressWarnings("unchecked")
	private <T> T getListener(View v, Class<T> listenerClazz, String fieldName) {
		try {
			Field listenerInfoField = Class.forName("android.view.View").getDeclaredField("mListenerInfo");
			if (listenerInfoField == null) {
				return null;
			}
			listenerInfoField.setAccessible(true);
			Object mListenerInfo = listenerInfoField.get(v);

			Field listenerField = Class.forName("android.view.View$ListenerInfo").getDeclaredField(fieldName);
			if (listenerField != null && mListenerInfo != null) {
				listenerField.setAccessible(true);
				Object o = listenerField.get(mListenerInfo);
				return (T) listenerClazz.cast(o);
			}
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}

	private View.OnLongClickListener getOnLongClickListener(View v) {
		return getListener(v, View.OnLongClickListener.class, "mOnLongClickListener");
	}

	private View.OnTouchListener getOnTouchListener(View v) {
		return getListener(v, View.OnTouchListener.class, "mOnTouchListener");
	}

	/**
	 * A view counts as clickable if it has a standard listener or one registered through
	 * addClickListener.
	 */
	private boolean hasClickListeners(View v) {
		return v.hasOnClickListeners() ||
				onClickListeners.containsKey(v);
	}

	/**
	 * Bounds are half-open. For a view at screen left 100 with width 50, x = 100 is inside and x =
	 * 150 is not.
	 */
	private boolean isInsideView(View v, int[] locationOnScreen, float x, float y) {
		int vLeftOnScreen = locationOnScreen[0];
		int vRightOnScreen = vLeftOnScreen + v.getWidth();
		int vTopOnScreen = locationOnScreen[1];
		int vBottomOnScreen = vTopOnScreen + v.getHeight();

		return x >= vLeftOnScreen && x < vRightOnScreen
				&& y >= vTopOnScreen && y < vBottomOnScreen;
	}

	public boolean isClickPossible() {
		return clickPossible;
	}

	private Matrix tmpMatrix = new Matrix();
	private Matrix inverseMatrix = new Matrix();

	/**
	 * Recurses to the topmost ancestor first, so the steps run from root to view. For each
	 * ancestor it subtracts that view's left and top, adds its scroll and applies its inverse
	 * transform. Example: a parent at left 10 with scrollX 5 and a child at left 20 map x 50 to 50
	 * - 10 + 5 - 20 = 25.
	 */
	private void transformMatrixToLocal(View view, Matrix m) {
		ViewParent parent = view.getParent();
		if (parent instanceof View) {
			View v = (View) parent;
			transformMatrixToLocal(v, m);
			m.postTranslate(v.getScrollX(), v.getScrollY());
		}

		m.postTranslate(-view.getLeft(), -view.getTop());

		Matrix ma = view.getMatrix();
		if (!ma.isIdentity()) {
			ma.invert(inverseMatrix);
			m.postConcat(inverseMatrix);
		}
	}

	/**
	 * Depth-first and pre-order, so parents are visited before children. It descends only into
	 * visible views that contain the raw point. exceptThisView is skipped by the callback, but its
	 * children are still visited.
	 */
	private void traverseViewTree(MotionEvent event, View exceptThisView, View v, TouchEventDispatcher.OnViewCallback callback) {

		float touchX = event.getRawX();
		float touchY = event.getRawY();

		if (v.getVisibility() == View.VISIBLE) {
			v.getLocationOnScreen(locationOnScreen);

			if (isInsideView(v, locationOnScreen, touchX, touchY)) {

				float localX = touchX - locationOnScreen[0];
				float localY = touchY - locationOnScreen[1];

				if (v != exceptThisView) {
					callback.onView(event, v, localX, localY);
				}

				if (v instanceof ViewGroup) {
					ViewGroup vg = (ViewGroup) v;
					for (int i = 0; i < vg.getChildCount(); i++) {
						View child = vg.getChildAt(i);
						traverseViewTree(event, exceptThisView, child, callback);
					}
				}
			}
		}
	}

	/**
	 * Must receive every event of a gesture, starting with ACTION_DOWN, because later cases rely
	 * on currentDownEvent and the down position.
	 */
	public void onTouchEvent(View rootView, MotionEvent event) {

		float touchX = event.getRawX();
		float touchY = event.getRawY();

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Kept as a copy because it is used again for the click hit test, for long clicks and
			// for building cancels.
			currentDownEvent = MotionEvent.obtain(event);

			// Cancel any pending long click job
			if (currentLongClickJob != null) {
				Dispatch.removeCallbacks(currentLongClickJob);
				currentLongClickJob = null;
			}

			touchDownX = touchX;
			touchDownY = touchY;

			// Leftover receivers, for example after an ACTION_CANCEL that did not clear the list,
			// receive a cancel here.
			touchReceivers.clear();

			clickPossible = true;

			traverseViewTree(event, rootView, rootView, new TouchEventDispatcher.OnViewCallback() {
				@Override
				public void onView(MotionEvent event, View view, float x, float y) {
					// Dispatches the stored down event rather than the callback's event; the
					// callback's local x and y are unused.
					boolean handled = dispatchToView(view, currentDownEvent);

					if (handled || hasClickListeners(view)) {

						// With these flags off, clicks and long clicks come from this dispatcher
						// at ACTION_UP and from the long-click job, not from the view's own touch
						// handling.
						view.setClickable(false);
						view.setLongClickable(false);

						// The receiver is added if it handled the event or has click listeners.
						receiverFilter.add(view, touchReceivers);
					}
				}
			});

			for (View v : touchReceivers) {
				OnClickListener listener = onClickListeners.get(v);
				if (listener != null) {
					listener.onScreenPointerDown();
				}
			}

			// Every path that ends a click possibility removes this job: up, cancel, movement past
			// slop and a new down. A second pointer does not remove it, and the job instead checks
			// clickPossible.
			currentLongClickJob = longClickJob;
			Dispatch.after(ViewConfiguration.getLongPressTimeout()).main(currentLongClickJob);

			break;
		case MotionEvent.ACTION_CANCEL:
			if (currentLongClickJob != null) {
				Dispatch.removeCallbacks(currentLongClickJob);
				currentLongClickJob = null;
			}

			clickPossible = false;
			dispatchEventToTouchReceivers(event);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			clickPossible = false;
			dispatchEventToTouchReceivers(event);
			break;
		case MotionEvent.ACTION_UP:
			if (currentLongClickJob != null) {
				Dispatch.removeCallbacks(currentLongClickJob);
				currentLongClickJob = null;
			}

			// Receivers see the up event before any click callback runs.
			dispatchEventToTouchReceivers(event);

			float upDiffX = touchX - touchDownX;
			float upDiffY = touchY - touchDownY;
			float upDistSq = upDiffX * upDiffX + upDiffY * upDiffY;
			// The hit test and local coordinates use the down position, not the up position. A
			// view under the finger at down is clicked even if the up lands slightly outside it.
			if (upDistSq < touchSlopSq) {
				if (clickPossible) {
					for (View v : touchReceivers) {
						OnClickListener listener = onClickListeners.get(v);
						if (v.hasOnClickListeners() || listener != null) {
							v.getLocationOnScreen(locationOnScreen);

							if (isInsideView(v, locationOnScreen, currentDownEvent.getRawX(), currentDownEvent.getRawY())) {

								float localX = currentDownEvent.getRawX() - locationOnScreen[0];
								float localY = currentDownEvent.getRawY() - locationOnScreen[1];

								// A registered OnClickListener takes precedence, and performClick
								// runs only when there is none.
								if (listener != null) {
									listener.onPointerUp(v, localX, localY);
								} else {
									v.performClick();
								}
							}
						}
					}
				}
			}

			// Quiet, because the receivers have already received ACTION_UP.
			ObservableList.clearQuietly(touchReceivers);
			break;
		case MotionEvent.ACTION_MOVE:
			try {
				// Together with dispatching, this flag gates retainTouchReceivers.
				inActionMove = true;

				float moveDiffX = touchX - touchDownX;
				float moveDiffY = touchY - touchDownY;
				float moveDistSq = moveDiffX * moveDiffX + moveDiffY * moveDiffY;
				// Once past slop, clickPossible stays false for the rest of the gesture even if
				// the pointer returns.
				if (moveDistSq >= touchSlopSq) {

					if (currentLongClickJob != null) {
						Dispatch.removeCallbacks(currentLongClickJob);
						currentLongClickJob = null;
					}

					clickPossible = false;
				}

				dispatchEventToTouchReceivers(event);
			} finally {
				inActionMove = false;
			}
			break;
		default:
			// Other actions, such as ACTION_POINTER_UP, are forwarded unchanged.
			dispatchEventToTouchReceivers(event);
			break;
		}
	}

	public void removeClickListener(View clickView) {
		onClickListeners.remove(clickView);
	}

	/**
	 * Runs on the main thread after the long-press timeout, only if a click is still possible.
	 * Views whose long-click listener fires are removed from the receivers, and the list's
	 * listener then cancels them. This uses its own toRemove list, separate from the dispatcher's
	 * field.
	 */
	private final Runnable longClickJob = new Runnable() {
		List<View> toRemove = new ArrayList<>();

		@Override
		public void run() {
			if (!isClickPossible()) {
				return;
			}

			this.toRemove.clear();

			for (View v : touchReceivers) {
				View.OnLongClickListener l = getOnLongClickListenerFor(TouchEventDispatcher.this, v);
				if (l != null) {
					toRemove.add(v);
					l.onLongClick(v);
				}
			}

			touchReceivers.removeAll(toRemove);
		}
	};
	private Runnable currentLongClickJob = null;

	/**
	 * Consume a receiver in ACTION_MOVE events (in case of consuming a gesture).
	 */
	public void retainTouchReceivers(View ... views) {
		// May only be called by a receiver while it handles a dispatched ACTION_MOVE. Each call
		// replaces the previous request, and views left out are cancelled and dropped once the
		// loop ends. Passing no views drops all receivers.
		if (!inActionMove) {
			throw new IllegalStateException("Calling TouchEventDispatcher.retainTouchReceivers() only allowed during an ACTION_MOVE event.");
		}
		if (!dispatching) {
			throw new IllegalStateException("Calling TouchEventDispatcher.retainTouchReceivers() only allowed during dispatch of an ACTION_MOVE event.");
		}

		toRetain.clear();
		Collections.addAll(toRetain, views);
	}
}
