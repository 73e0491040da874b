// Stand-in for the pull-to-refresh library: a vertical layout around a scrolling view. Pulling down
// when it is at its top calls the listener's a(), pulling up when it is at its end calls b(), as the
// mode allows; a line of text shows while the refresh runs, until p() says it is complete.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase extends LinearLayout {
	public enum Mode {
		PULL_FROM_START,
		PULL_FROM_END,
		BOTH
	}

	private final View refreshableView;
	private final TextView header;
	private final TextView footer;
	private final int touchSlop;
	private final int pullDistance;
	private Mode mode = Mode.PULL_FROM_START;
	private k listener;
	private boolean refreshing;
	private float startY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		pullDistance = (int) (60 * getResources().getDisplayMetrics().density);
		header = indicator(context, "正在刷新…");
		footer = indicator(context, "正在加载…");
		refreshableView = createRefreshableView(context);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private static TextView indicator(Context context, String text) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, 16, 0, 16);
		view.setVisibility(GONE);
		return view;
	}

	protected abstract View createRefreshableView(Context context);

	View refreshable() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	/** setMode under the short name. */
	public final void a(h mode) {
		setMode(Mode.valueOf(mode.name()));
	}

	/** Sets the refresh listener. */
	public final void a(k listener) {
		this.listener = listener;
	}

	/**
	 * Called by HomeGoodsListPageFragment right after the mode is set; what it changes cannot be read
	 * from the callers, so it does nothing here.
	 */
	public final void a() {
	}

	/** The refresh is complete: hides the indicator and allows the next pull. */
	public final void p() {
		refreshing = false;
		header.setVisibility(GONE);
		footer.setVisibility(GONE);
	}

	/** Pulled down at the top: shows the indicator and calls the listener's a(). */
	public final void pullDown() {
		if (refreshing || mode == Mode.PULL_FROM_END) {
			return;
		}
		refreshing = true;
		header.setVisibility(VISIBLE);
		if (listener != null) {
			listener.a();
		}
	}

	/** Pulled up at the end: shows the indicator and calls the listener's b(). */
	public final void pullUp() {
		if (refreshing || mode == Mode.PULL_FROM_START) {
			return;
		}
		refreshing = true;
		footer.setVisibility(VISIBLE);
		if (listener != null) {
			listener.b();
		}
	}

	private boolean atTop() {
		return !refreshableView.canScrollVertically(-1);
	}

	private boolean atEnd() {
		return !refreshableView.canScrollVertically(1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startY = event.getY();
			return false;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - startY;
			return !refreshing && (dy > touchSlop && mode != Mode.PULL_FROM_END && atTop()
					|| dy < -touchSlop && mode != Mode.PULL_FROM_START && atEnd());
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			float dy = event.getY() - startY;
			if (dy >= pullDistance) {
				pullDown();
			} else if (dy <= -pullDistance) {
				pullUp();
			}
		}
		return true;
	}
}
