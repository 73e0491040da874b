/*
 * Adapts the pager to DataSetObserver: both change and invalidation notifications trigger the
 * pager's dataSetChanged.
 */
package com.valratix.microcommunity.util;

import android.database.DataSetObserver;

final class PagerDataObserver extends DataSetObserver {
	
    final VerticalViewPager pager;

    private PagerDataObserver(VerticalViewPager pager) {
        this.pager = pager;
    }

    /**
     * The byte argument is ignored; this constructor exists only to reach the private one.
     */
    PagerDataObserver(VerticalViewPager pager, byte byte0) {
        this(pager);
    }

    public final void onChanged() {
        pager.dataSetChanged();
    }

    public final void onInvalidated() {
        pager.dataSetChanged();
    }
}
