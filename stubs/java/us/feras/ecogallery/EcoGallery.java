// Stand-in for the EcoGallery library (a horizontal gallery widget): shows the selected adapter item
// centred with its neighbours beside it; a sideways swipe selects the next or previous item and a tap
// clicks the item under it. Only the items on screen are made, so adapters may be very long.
package us.feras.ecogallery;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

public class EcoGallery extends EcoGalleryAdapterView<SpinnerAdapter> {
	private SpinnerAdapter adapter;
	private int selection;
	private final List<Integer> positions = new ArrayList<Integer>();
	private final int touchSlop;
	private float downX;
	private float downY;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill(true);
		}

		@Override
		public void onInvalidated() {
			fill(false);
		}
	};

	public EcoGallery(Context context) {
		this(context, null);
	}

	public EcoGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public SpinnerAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(SpinnerAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		selection = 0;
		fill(false);
	}

	public void setSelection(int position) {
		selection = position;
		fill(true);
	}

	/** Makes the views of the selected item and its two neighbours, reusing the old views if asked. */
	private void fill(boolean reuse) {
		List<View> old = new ArrayList<View>();
		if (reuse) {
			for (int i = 0; i < getChildCount(); i++) {
				old.add(getChildAt(i));
			}
		}
		removeAllViews();
		positions.clear();
		int count = adapter == null ? 0 : adapter.getCount();
		if (count == 0) {
			return;
		}
		selection = Math.max(0, Math.min(selection, count - 1));
		// This stub makes at most three views: the selected item and one neighbour on each side.
		// EcoGallery, like Android's Gallery, keeps adding item views until both edges of the
		// widget are filled.
		for (int p = selection - 1; p <= selection + 1; p++) {
			if (p < 0 || p >= count) {
				continue;
			}
			View convert = old.isEmpty() ? null : old.remove(0);
			View view = adapter.getView(p, convert, this);
			if (view.getLayoutParams() == null) {
				view.setLayoutParams(generateDefaultLayoutParams());
			}
			addView(view);
			positions.add(p);
		}
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int tallest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
							? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
							: MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
			tallest = Math.max(tallest, child.getMeasuredHeight());
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(tallest, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int centre = positions.indexOf(selection);
		if (centre < 0) {
			return;
		}
		View selected = getChildAt(centre);
		int left = (r - l - selected.getMeasuredWidth()) / 2;
		int right = left + selected.getMeasuredWidth();
		place(selected, left, b - t);
		if (centre > 0) {
			View previous = getChildAt(centre - 1);
			place(previous, left - previous.getMeasuredWidth(), b - t);
		}
		if (centre + 1 < getChildCount()) {
			place(getChildAt(centre + 1), right, b - t);
		}
	}

	private static void place(View child, int left, int height) {
		int top = (height - child.getMeasuredHeight()) / 2;
		child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(event.getX() - downX) > touchSlop && getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_UP:
			float dx = event.getX() - downX;
			if (Math.abs(dx) > touchSlop) {
				// In this stub, a swipe past the slop moves exactly one item, with no animation
				// and whatever its speed. The library instead flings with a scroller, so a fast
				// swipe can pass several items before it settles on the one nearest the centre.
				int next = selection + (dx < 0 ? 1 : -1);
				if (adapter != null && next >= 0 && next < adapter.getCount()) {
					setSelection(next);
				}
			} else if (Math.abs(event.getY() - downY) <= touchSlop) {
				clickAt((int) event.getX(), (int) event.getY());
			}
			return true;
		default:
			return true;
		}
	}

	private void clickAt(int x, int y) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
				int position = positions.get(i);
				performItemClick(child, position, adapter.getItemId(position));
				return;
			}
		}
	}
}
