/*
 * Lays out adapter pages one below another, each one pager height tall, and moves between them by
 * scrolling the view itself vertically. populate keeps an ItemInfo for each instantiated page
 * within OFFSCREEN_PAGES of currentItem, and onLayout places each page child at its offset times
 * the page height, while decor children are pinned to the visible top. Touch events pass from
 * onInterceptTouchEvent into onTouchEvent, which drags with scrollTo and on release picks a target
 * page for setCurrentItemInternal. Its smoothScrollTo starts the Scroller, which computeScroll
 * steps each frame until completeScroll ends the settle. A page restored before an adapter exists
 * waits in restoredCurrentItem until setAdapter.
 */
package com.valratix.microcommunity.util;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * A pager whose pages lie top to bottom, one page per pager height. A vertical drag or fling
 * moves one page; the adapter keeps the current page and its neighbours instantiated.
 */
public class VerticalViewPager extends ViewGroup {
    /**
     * scrollState takes one of these three values: at rest, following a finger, or animating
     * toward a page.
     */
    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;
    private static final int SCROLL_STATE_SETTLING = 2;
    /**
     * How many pages on each side of currentItem populate keeps instantiated and performDrag lets
     * a drag reach; with 1, item 5 keeps pages 4 to 6.
     */
    private static final int OFFSCREEN_PAGES = 1;
    /**
     * Upper bound in milliseconds on any settle animation, however long the computed duration is.
     */
    private static final int MAX_SETTLE_DURATION = 600;
    /**
     * Minimum drag in density-independent pixels for a release to count as a fling; initViewPager
     * scales it to pixels, so at a density of 2.0 it is 50.
     */
    private static final int MIN_FLING_DISTANCE = 25;
    private static final Comparator ITEM_COMPARATOR = new ItemPositionComparator();
    private static final Comparator DRAWING_ORDER_COMPARATOR = new LayoutOrderComparator();

    /**
     * Null until setAdapter; setCurrentItemInternal, populate and onTouchEvent return early while
     * it is null.
     */
    PagerAdapter2 adapter;
    /**
     * Index of the selected page, clamped to 0..count-1 by setCurrentItemInternal; that page's
     * scroll position is currentItem times the page height.
     */
    int currentItem;
    /**
     * One entry per instantiated page, sorted by position after each populate; onLayout finds a
     * child's page through it.
     */
    private final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
    /**
     * Children in drawing order, rebuilt by getChildDrawingOrder.
     */
    private final ArrayList<View> drawingOrderedChildren = new ArrayList<View>();
    /**
     * Posted by completeScroll when a settle ends and removed again in onDetachedFromWindow.
     */
    private final Runnable endScrollRunnable = new EndScrollRunnable(this);
    private PagerDataObserver observer;
    /**
     * Page saved by onRestoreInstanceState while no adapter was set; -1 means none, and setAdapter
     * applies and then clears it.
     */
    private int restoredCurrentItem = -1;
    private Scroller scroller;
    private int scrollState = SCROLL_STATE_IDLE;
    private int touchSlop;
    private int minimumVelocity;
    private int maximumVelocity;
    private int flingDistance;
    private VelocityTracker velocityTracker;
    private boolean isBeingDragged;
    /**
     * Set once a gesture is judged sideways or left to a scrollable child, so the rest of it is
     * not intercepted; endDrag clears it.
     */
    private boolean isUnableToDrag;
    private float initialMotionX;
    private float initialMotionY;
    /**
     * Y of the previous touch event, from which performDrag takes each step.
     */
    private float lastMotionY;

    public VerticalViewPager(Context context) {
        super(context);
        initViewPager();
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViewPager();
    }

    private void initViewPager() {
        setFocusable(true);
        setChildrenDrawingOrderEnabled(true);
        Context context = getContext();
        scroller = new Scroller(context, new ScrollInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledPagingTouchSlop();
        // The platform minimum is multiplied by 4, so slower releases settle to the nearest page
        // instead of flinging.
        minimumVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        flingDistance = (int) (MIN_FLING_DISTANCE * context.getResources().getDisplayMetrics().density);
        ViewCompat.setAccessibilityDelegate(this, new PagerAccessibilityDelegate(this));
    }

    /**
     * Tears down the old adapter's pages before taking the new one: its observer is unregistered,
     * every ItemInfo is destroyed, and the pager returns to item 0 at scroll 0. The new adapter
     * gets the same observer instance, and either the restored page or the current item is
     * populated.
     */
    public void setAdapter(PagerAdapter2 newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
            for (ItemInfo ii : items) {
                adapter.destroyItem(this, ii.position);
            }
            items.clear();
            currentItem = 0;
            scrollTo(0, 0);
        }
        adapter = newAdapter;
        if (adapter != null) {
            if (observer == null) {
                observer = new PagerDataObserver(this, (byte) 0);
            }
            adapter.registerDataSetObserver(observer);
            // A position restored before any adapter existed takes effect here without animation
            // and is then cleared, so a later adapter does not reuse it.
            if (restoredCurrentItem >= 0) {
                setCurrentItemInternal(restoredCurrentItem, false, 0);
                restoredCurrentItem = -1;
            } else {
                populate();
            }
        }
    }

    public void setCurrentItem(int item) {
        setCurrentItemInternal(item, true, 0);
    }

    /**
     * Clamps item into 0..count-1, repopulates around it, then scrolls to item times page height,
     * either animated at the given velocity or at once with any running settle aborted. With 5
     * pages a request for 9 becomes 4 and the destination 4*h. Does nothing with no adapter or no
     * pages.
     */
    private void setCurrentItemInternal(int item, boolean smoothScroll, int velocity) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        currentItem = Math.max(0, Math.min(item, adapter.getCount() - 1));
        populate();
        int destY = currentItem * getPageHeight();
        if (smoothScroll) {
            smoothScrollTo(destY, velocity);
        } else {
            scroller.abortAnimation();
            setScrollStateIdle();
            scrollTo(0, destY);
        }
    }

    /**
     * Before the first layout getHeight is 0, so page offsets come out as 0 or less until
     * onSizeChanged scrolls back to currentItem.
     */
    private int getPageHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /**
     * Keeps the current page and OFFSCREEN_PAGES on each side instantiated and destroys the rest.
     */
    void populate() {
        if (adapter == null) {
            return;
        }
        // Window around currentItem clamped to the adapter's range; with 3 pages, item 0 gives
        // 0..1 and item 2 gives 1..2.
        int start = Math.max(0, currentItem - OFFSCREEN_PAGES);
        int end = Math.min(adapter.getCount() - 1, currentItem + OFFSCREEN_PAGES);
        // Walks backward so remove(i) does not shift entries still to be visited; pages still
        // marked scrolling survive outside the window.
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemInfo ii = items.get(i);
            if ((ii.position < start || ii.position > end) && !ii.scrolling) {
                items.remove(i);
                adapter.destroyItem(this, ii.position);
            }
        }
        // Only positions without an ItemInfo are instantiated, so repeated calls do not duplicate
        // pages.
        for (int position = start; position <= end; position++) {
            if (infoForPosition(position) == null) {
                ItemInfo ii = new ItemInfo();
                ii.position = position;
                ii.heightFactor = 1.0F;
                ii.object = adapter.instantiateItem(this, position);
                items.add(ii);
            }
        }
        Collections.sort(items, ITEM_COMPARATOR);
        // Each page is one page tall, so its offset in page units equals its position; onLayout
        // multiplies it by the page height.
        for (ItemInfo ii : items) {
            ii.offset = ii.position * ii.heightFactor;
        }
        requestLayout();
    }

    /**
     * The adapter's data changed: moves or drops the pages it reports and fills in the rest.
     */
    void dataSetChanged() {
        int newCurrentItem = currentItem;
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemInfo ii = items.get(i);
            // getItemPosition reports for each page's object whether it is gone, unmoved, or now
            // at a new index.
            int newPosition = adapter.getItemPosition(ii.object);
            if (newPosition == PagerAdapter2.POSITION_NONE) {
                items.remove(i);
                adapter.destroyItem(this, ii.position);
            } else if (newPosition != PagerAdapter2.POSITION_UNCHANGED) {
                // When the shown page moved, the pager follows it, so the same content stays
                // current.
                if (ii.position == currentItem) {
                    newCurrentItem = newPosition;
                }
                ii.position = newPosition;
            }
        }
        // Clamps the followed index to the new count and repopulates without animating, which
        // instantiates pages that came into the window and destroys those that left it.
        setCurrentItemInternal(newCurrentItem, false, 0);
    }

    /**
     * Ends a settle: the pager is idle again.
     */
    void setScrollStateIdle() {
        scrollState = SCROLL_STATE_IDLE;
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : items) {
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    /**
     * Matches a child to its page through the adapter; null when no instantiated page claims the
     * child, and onLayout then leaves it unplaced.
     */
    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : items) {
            if (adapter.isViewFromObject(child, ii.object)) {
                return ii;
            }
        }
        return null;
    }

    /**
     * Gives each child this pager's LayoutParams; a child implementing DecorMarker is marked decor
     * in addition to any decor flag already set.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (!checkLayoutParams(params)) {
            params = generateLayoutParams(params);
        }
        LayoutParams lp = (LayoutParams) params;
        lp.isDecor |= child instanceof DecorMarker;
        super.addView(child, index, params);
    }

    /**
     * On the first index of each drawing pass, or when the child count changed, the ordered list
     * is rebuilt, each child's current index stored in its LayoutParams before the sort. An index
     * past the list, or a child no longer attached, falls back to the default order i.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        if (i == 0 || drawingOrderedChildren.size() != childCount) {
            drawingOrderedChildren.clear();
            for (int index = 0; index < getChildCount(); index++) {
                View child = getChildAt(index);
                ((LayoutParams) child.getLayoutParams()).childIndex = index;
                drawingOrderedChildren.add(child);
            }
            Collections.sort(drawingOrderedChildren, DRAWING_ORDER_COMPARATOR);
        }
        int index = i < drawingOrderedChildren.size() ? indexOfChild(drawingOrderedChildren.get(i)) : -1;
        return index < 0 ? i : index;
    }

    /**
     * Takes the size the parent offers and measures each visible child to the full inner width;
     * pages are forced to the full inner height, while decor views may be shorter.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                boolean decor = ((LayoutParams) child.getLayoutParams()).isDecor;
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, decor ? MeasureSpec.AT_MOST : MeasureSpec.EXACTLY));
            }
        }
    }

    /**
     * A new height changes every page's scroll position, so the scroll jumps to currentItem in the
     * new page height and a running settle is abandoned.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h != oldh) {
            scroller.abortAnimation();
            scrollTo(0, currentItem * getPageHeight());
        }
    }

    /**
     * Pages go at their offset times the page height, so page 2 with height 800 and top padding 10
     * is laid out at 1610; decor views go at the current scroll so they appear fixed at the top.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int pageHeight = getPageHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int top;
            if (((LayoutParams) child.getLayoutParams()).isDecor) {
                top = getScrollY();
            } else {
                ItemInfo ii = infoForChild(child);
                if (ii == null) {
                    continue;
                }
                top = (int) (ii.offset * pageHeight);
            }
            top += getPaddingTop();
            child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    /**
     * Scrolling moves every child, so each decor view is shifted by the gap between its top and
     * the scrolled top edge, keeping it in view.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (((LayoutParams) child.getLayoutParams()).isDecor) {
                child.offsetTopAndBottom(t + getPaddingTop() - child.getTop());
            }
        }
    }

    /**
     * Drops a pending end-of-scroll callback so it does not run on a detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(endScrollRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * Duration comes from the release velocity when there is one: 4 times the time to cover dy at
     * that speed, so dy 400 at 2000 px/s gives 4*200 = 800, capped to 600 ms. Without velocity it
     * is 100 ms plus 100 ms per page of distance, so one full page takes 200 ms. A zero distance
     * ends the settle at once.
     */
    private void smoothScrollTo(int y, int velocity) {
        int startY = getScrollY();
        int dy = y - startY;
        if (dy == 0) {
            scroller.abortAnimation();
            setScrollStateIdle();
            return;
        }
        scrollState = SCROLL_STATE_SETTLING;
        int duration;
        velocity = Math.abs(velocity);
        if (velocity > 0) {
            duration = 4 * Math.round(1000 * Math.abs((float) dy / velocity));
        } else {
            // Math.max keeps a zero page height before layout from dividing by zero.
            duration = (int) ((Math.abs((float) dy) / Math.max(1, getPageHeight()) + 1) * 100);
        }
        scroller.startScroll(0, startY, 0, dy, Math.min(duration, MAX_SETTLE_DURATION));
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Runs on each frame while the scroller is animating: applies its position and asks for
     * another frame, and once it is done finishes the settle through completeScroll.
     */
    @Override
    public void computeScroll() {
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            ViewCompat.postInvalidateOnAnimation(this);
            return;
        }
        completeScroll();
    }

    /**
     * Acts only while settling: snaps to the scroller's last position and posts endScrollRunnable
     * for the next animation frame, removing any earlier post first so only one is pending.
     */
    private void completeScroll() {
        if (scrollState == SCROLL_STATE_SETTLING) {
            scroller.abortAnimation();
            scrollTo(0, scroller.getCurrY());
            removeCallbacks(endScrollRunnable);
            ViewCompat.postOnAnimation(this, endScrollRunnable);
        }
    }

    /**
     * Decides whether a gesture is a page drag before children see more of it. Up or cancel ends
     * any drag; once decided, later events are taken or left alone without recomputing. A down
     * during a settle still more than touch slop from its end catches the page mid-flight and
     * starts a drag; otherwise the settle is completed.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            endDrag();
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN) {
            if (isBeingDragged) {
                return true;
            }
            if (isUnableToDrag) {
                return false;
            }
        }
        if (action == MotionEvent.ACTION_DOWN) {
            initialMotionX = ev.getX();
            lastMotionY = initialMotionY = ev.getY();
            isUnableToDrag = false;
            // computeScrollOffset brings the scroller's current position up to date before it is
            // compared with its final one.
            scroller.computeScrollOffset();
            if (scrollState == SCROLL_STATE_SETTLING && Math.abs(scroller.getFinalY() - scroller.getCurrY()) > touchSlop) {
                scroller.abortAnimation();
                startDrag();
            } else {
                completeScroll();
                isBeingDragged = false;
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            float x = ev.getX();
            float y = ev.getY();
            float dy = y - initialMotionY;
            float xDiff = Math.abs(x - initialMotionX);
            // A child under the finger that can scroll its own content this way gets the whole
            // gesture.
            if (dy != 0 && canScroll(this, (int) dy, (int) x, (int) y)) {
                isUnableToDrag = true;
                return false;
            }
            // A drag begins once vertical travel exceeds the slop and is more than twice the
            // horizontal travel; with slop 16, 30 down and 10 across starts it, while 30 down and
            // 20 across gives the gesture up as sideways.
            if (Math.abs(dy) > touchSlop && Math.abs(dy) * 0.5F > xDiff) {
                lastMotionY = y;
                startDrag();
            } else if (xDiff > touchSlop) {
                isUnableToDrag = true;
            }
        }
        // The velocity tracker sees every intercepted event, so a drag started here has a full
        // history at release.
        trackMovement(ev);
        return isBeingDragged;
    }

    /**
     * Handles the gesture once this pager owns it and returns true so the following events of the
     * gesture come here; with no adapter or no pages it declines touches.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        trackMovement(ev);
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            scroller.abortAnimation();
            initialMotionX = ev.getX();
            lastMotionY = initialMotionY = ev.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            // A gesture that reached here without being intercepted still starts a drag once it
            // passes the slop, measured from the last position.
            if (!isBeingDragged && Math.abs(ev.getY() - lastMotionY) > touchSlop) {
                lastMotionY = ev.getY();
                startDrag();
            }
            if (isBeingDragged) {
                performDrag(ev.getY());
            }
            break;
        case MotionEvent.ACTION_UP:
            if (isBeingDragged) {
                // Velocity is read in pixels per second, capped at the platform maximum.
                velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                int pageHeight = Math.max(1, getPageHeight());
                // page is the page whose top is at or above the scroll position and pageOffset the
                // fraction scrolled past it; scrollY 1100 with height 800 gives page 1 and offset
                // 0.375.
                int page = getScrollY() / pageHeight;
                float pageOffset = (float) (getScrollY() - page * pageHeight) / pageHeight;
                int distance = (int) (ev.getY() - initialMotionY);
                int target;
                // A drag longer than flingDistance and faster than minimumVelocity moves one page
                // with the fling: positive (downward finger) velocity returns to page, negative
                // goes to page+1. Otherwise the pager rounds, so offset 0.375 stays on page 1 and
                // 0.6 moves to page 2; setCurrentItemInternal clamps a target past the last page.
                if (Math.abs(distance) > flingDistance && Math.abs(velocity) > minimumVelocity) {
                    target = velocity > 0 ? page : page + 1;
                } else {
                    target = (int) (page + pageOffset + 0.5F);
                }
                setCurrentItemInternal(target, true, velocity);
            }
            endDrag();
            break;
        case MotionEvent.ACTION_CANCEL:
            // A cancelled drag settles back to the current page.
            if (isBeingDragged) {
                setCurrentItemInternal(currentItem, true, 0);
            }
            endDrag();
            break;
        }
        return true;
    }

    /**
     * Also stops ancestors from intercepting the rest of the gesture, so a scrolling parent cannot
     * take it over mid-drag.
     */
    private void startDrag() {
        isBeingDragged = true;
        scrollState = SCROLL_STATE_DRAGGING;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Scrolls by the finger's movement since the last event, a finger moving up scrolling down,
     * clamped to the instantiated window, so a drag reaches at most OFFSCREEN_PAGES from
     * currentItem and never past the first or last page.
     */
    private void performDrag(float y) {
        float scrollY = getScrollY() + lastMotionY - y;
        lastMotionY = y;
        int pageHeight = getPageHeight();
        float top = Math.max(0, currentItem - OFFSCREEN_PAGES) * pageHeight;
        float bottom = Math.min(adapter.getCount() - 1, currentItem + OFFSCREEN_PAGES) * pageHeight;
        scrollTo(0, (int) Math.max(top, Math.min(bottom, scrollY)));
    }

    private void trackMovement(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    /**
     * Returns the velocity tracker to the platform's pool; trackMovement obtains a new one for the
     * next gesture.
     */
    private void endDrag() {
        isBeingDragged = false;
        isUnableToDrag = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Whether a view under (x, y) can itself scroll its content the way a drag of dy moves it.
     */
    private static boolean canScroll(ViewGroup group, int dy, int x, int y) {
        // Children are tried from the last added to the first.
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            // Converts the point into the child's coordinates, adding the group's scroll, so the
            // hit test works at any depth of the recursion.
            int cx = x + group.getScrollX() - child.getLeft();
            int cy = y + group.getScrollY() - child.getTop();
            // canScrollVertically(-dy) means a finger moving down (dy positive) asks whether the
            // child can still scroll up.
            if (child.getVisibility() == VISIBLE && cx >= 0 && cx < child.getWidth() && cy >= 0 && cy < child.getHeight()
                    && (child.canScrollVertically(-dy)
                            || (child instanceof ViewGroup && canScroll((ViewGroup) child, dy, cx, cy)))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the current page index is saved; pages are rebuilt from the adapter on restore.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.position = currentItem;
        return state;
    }

    /**
     * Restores the page at once if an adapter is set, otherwise keeps it in restoredCurrentItem
     * for setAdapter.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        if (adapter != null) {
            setCurrentItemInternal(savedState.position, false, 0);
        } else {
            restoredCurrentItem = savedState.position;
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams();
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Foreign params are replaced by fresh full-size ones, dropping their values.
        return new LayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams && super.checkLayoutParams(p);
    }

    /**
     * Children default to match-parent in both directions.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        /**
         * A decor view stays at the top of the pager instead of being a page.
         */
        public boolean isDecor;
        /**
         * Index among the pager's children, kept for the drawing order.
         */
        int childIndex;

        public LayoutParams() {
            super(MATCH_PARENT, MATCH_PARENT);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    /**
     * Parcels the superclass state followed by one int, the current item; the Parcel constructor
     * must read in that same order.
     */
    public static class SavedState extends View.BaseSavedState {
        public static final Parcelable.Creator CREATOR = ParcelableCompat.newCreator(new SavedStateCreator());
        int position;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in, ClassLoader loader) {
            super(in);
            position = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(position);
        }
    }
}
