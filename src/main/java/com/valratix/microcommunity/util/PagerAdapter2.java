package com.valratix.microcommunity.util;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the pages of a VerticalViewPager. instantiateItem adds the page to the container and
 * returns its key; destroyItem removes it again.
 */
public abstract class PagerAdapter2 {
    public static final int POSITION_UNCHANGED = -1;
    public static final int POSITION_NONE = -2;

    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position);

    public abstract boolean isViewFromObject(View view, Object object);

    /**
     * The key's new position, POSITION_UNCHANGED or POSITION_NONE (the page is gone).
     */
    public int getItemPosition(Object object) {
        return POSITION_UNCHANGED;
    }

    public int getPageCount() {
        return getCount();
    }

    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
