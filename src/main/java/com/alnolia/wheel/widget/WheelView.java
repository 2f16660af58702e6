/*
 * Draws an adapter's items as rows of equal height stacked around the current item, with two lines
 * marking the middle row. During a drag, scrollingOffset holds the pixel shift; scrollBy turns
 * every whole row height in it into an item change, and on release a remainder over half a row
 * moves one more item before the offset is cleared. A press released without a drag is mapped by
 * its y to a row. Item changes reach OnWheelChangedListener; adapter changes only redraw through
 * the data observer. Listener lists are copied before each notification so a callback can add
 * listeners safely.
 */
package com.alnolia.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.alnolia.wheel.widget.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of items turned by dragging up and down: the item in the middle is the current one.
 * A tap on another item turns the wheel to it; a tap on the middle one clicks it when
 * enableClickOnCenter is set.
 */
public class WheelView extends View {

	/** Text size of the items, in sp, for every wheel of the app. */
	public static int TEXT_SIZE = 24;
	/** Space added to an item's text height, in dp, for every wheel of the app. */
	public static int ADDITIONAL_ITEM_HEIGHT = 15;

	/**
	 * Fired together with the OnWheelClickedListener callbacks when the middle row is tapped and
	 * enableClickOnCenter is set.
	 */
	public interface ClickListener {
		void click();
	}

	/** A tap on the current (middle) item counts as a click. */
	public boolean enableClickOnCenter;

	private AbstractWheelTextAdapter viewAdapter;
	private int currentItem;
	/**
	 * Sets the measured height as a number of rows; it defaults to 5.
	 */
	private int visibleItems = 5;
	/**
	 * Pixel shift of the drawn rows from their rest position; positive means the content is
	 * dragged down, so items above come into view. scrollBy keeps it under one row.
	 */
	private float scrollingOffset;
	private float lastTouchY;
	/**
	 * Y position of ACTION_DOWN, used to tell a drag from a tap.
	 */
	private float downY;
	private boolean isScrollingPerformed;
	private ClickListener clickListener;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
	private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();
	private final Paint linePaint = new Paint();
	/**
	 * Distance in pixels a finger must move before the gesture counts as scrolling.
	 */
	private final int touchSlop;

	/**
	 * Adapter changes only redraw; currentItem is not adjusted.
	 */
	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			invalidate();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		linePaint.setColor(Color.LTGRAY);
		linePaint.setStrokeWidth(2);
	}

	/**
	 * The observer moves to the new adapter so the old one no longer triggers redraws; currentItem
	 * is kept, and rows beyond the new count are simply skipped when drawing.
	 */
	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setClickListener(ClickListener listener) {
		clickListener = listener;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/** Makes the item the current one; out-of-range indexes are ignored. */
	public void setCurrentItem(int index, boolean animated) {
		// Clears any drag offset before the change; an index outside the adapter's range is
		// ignored.
		if (index >= 0 && index < itemsCount()) {
			scrollingOffset = 0;
			changeItem(index);
		}
	}

	private void changeItem(int index) {
		// When the index is already current, no listener is called and nothing is redrawn.
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		// The list is copied so a listener can add listeners during the callback without a
		// ConcurrentModificationException.
		for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
			listener.onChanged(this, old, currentItem);
		}
		invalidate();
	}

	private int itemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private int itemHeight() {
		float density = getResources().getDisplayMetrics().density;
		float text = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE, getResources().getDisplayMetrics());
		// For example, with density 2 and TEXT_SIZE 24 sp, the text is 48 px; 48 × 1.3 = 62.4,
		// plus 15 dp × 2 = 30, gives 92 px. Math.max(1, …) keeps the divisions in scrollBy and
		// tapAt from dividing by zero.
		return Math.max(1, (int) (text * 1.3f + ADDITIONAL_ITEM_HEIGHT * density));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		// Height is rows × row height, for example 5 × 92 = 460 px, unless the parent's spec
		// limits it.
		setMeasuredDimension(width, resolveSize(itemHeight() * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		int h = itemHeight();
		// Top of the middle row; for example (460 − 92) / 2 = 184.
		float centerTop = (getHeight() - h) / 2f;
		// One extra row on each side so rows sliding in during a drag are drawn. For example, 5
		// visible rows give half = 3, so items current−3 to current+3, seven rows, are drawn.
		int half = visibleItems / 2 + 1;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			// getItem returns null outside the adapter's range, so rows past the first and last
			// items are skipped. With no cached view, a new TextView is made on each draw.
			View item = viewAdapter.getItem(i, null, null);
			if (item == null) {
				continue;
			}
			// The row is not attached to any parent, so it is measured and laid out here at full
			// width × row height before drawing.
			item.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
			item.layout(0, 0, getWidth(), h);
			canvas.save();
			canvas.translate(0, centerTop + (i - currentItem) * h + scrollingOffset);
			item.draw(canvas);
			canvas.restore();
		}
		// The band lines stay fixed while the rows move under them.
		canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
		canvas.drawLine(0, centerTop + h, getWidth(), centerTop + h, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled or empty wheel consumes every touch event without acting on it.
		if (!isEnabled() || itemsCount() == 0) {
			return true;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = lastTouchY = event.getY();
				// Stops a scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				// Scrolling starts once the finger is more than touchSlop from the down point, and
				// scroll listeners are told only once.
				if (!isScrollingPerformed && Math.abs(event.getY() - downY) > touchSlop) {
					isScrollingPerformed = true;
					for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
						listener.onScrollingStarted(this);
					}
				}
				if (isScrollingPerformed) {
					// Only the movement since the previous event is applied, so the distance
					// covered inside the slop is not applied.
					scrollBy(event.getY() - lastTouchY);
				}
				lastTouchY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (isScrollingPerformed) {
					isScrollingPerformed = false;
					scrollBy(event.getY() - lastTouchY);
					// Snap: a remainder over half a row moves one more item. For example, with h =
					// 92 and offset 50, a drag down selects currentItem − 1; at either end
					// setCurrentItem's range check leaves the item as it is.
					if (Math.abs(scrollingOffset) > itemHeight() / 2f) {
						setCurrentItem(currentItem + (scrollingOffset > 0 ? -1 : 1));
					}
					scrollingOffset = 0;
					invalidate();
					for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
						listener.onScrollingFinished(this);
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					tapAt(event.getY());
				}
				break;
			default:
				break;
		}
		return true;
	}

	/** Turns the wheel by a drag of dy pixels: down shows the items above. */
	private void scrollBy(float dy) {
		int h = itemHeight();
		scrollingOffset += dy;
		// Whole rows in the offset, truncated toward zero. For example, with h = 92 and offset
		// 200: steps = 2, the target is currentItem − 2 (clamped to the range), and the offset
		// becomes 16. An offset of −100 gives steps = −1, the next item, and an offset of −8.
		int steps = (int) (scrollingOffset / h);
		if (steps != 0) {
			int target = Math.max(0, Math.min(itemsCount() - 1, currentItem - steps));
			scrollingOffset -= steps * h;
			changeItem(target);
			// At the first or last item, any remainder pulling past the end is dropped; this check
			// only runs when at least one whole row was crossed.
			if (target == 0 && scrollingOffset > 0 || target == itemsCount() - 1 && scrollingOffset < 0) {
				scrollingOffset = 0;
			}
		}
		invalidate();
	}

	private void tapAt(float y) {
		int h = itemHeight();
		float centerTop = (getHeight() - h) / 2f;
		// floor, not an int cast, so a tap just above the middle row maps to −1 and not to 0. For
		// example, with centerTop 184 and h 92, y = 300 gives +1 (the next item) and y = 100 gives
		// −1 (the previous item).
		int tapped = currentItem + (int) Math.floor((y - centerTop) / h);
		if (tapped < 0 || tapped >= itemsCount()) {
			return;
		}
		if (tapped != currentItem) {
			// A tap on another row only makes that row current; it does not fire the click
			// callbacks.
			setCurrentItem(tapped, true);
		} else if (enableClickOnCenter) {
			for (OnWheelClickedListener listener : new ArrayList<>(clickingListeners)) {
				listener.onItemClicked(this, tapped);
			}
			if (clickListener != null) {
				clickListener.click();
			}
		}
		// Runs for every tap on an existing row, whether or not a click listener fired; taps
		// outside the items return earlier.
		performClick();
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}
}
