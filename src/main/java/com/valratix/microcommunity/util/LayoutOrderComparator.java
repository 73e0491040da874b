/*
 * Sorts pager child views so that every non-decor view comes before every decor view.
 */
package com.valratix.microcommunity.util;

import android.view.View;

import java.util.Comparator;

final class LayoutOrderComparator
    implements Comparator {

    public final int compare(Object first, Object second) {
        View firstView = (View)first;
        View secondView = (View)second;
        VerticalViewPager.LayoutParams firstParams = (VerticalViewPager.LayoutParams)firstView.getLayoutParams();
        VerticalViewPager.LayoutParams secondParams = (VerticalViewPager.LayoutParams)secondView.getLayoutParams();
        // The isDecor flag decides the order first. For example, a non-decor first view and a
        // decor second view give -1.
        if(firstParams.isDecor != secondParams.isDecor) {
            boolean firstIsDecor;
            if(firstParams.isDecor) {
                firstIsDecor = true;
            } else {
                firstIsDecor = false;
            }
            return !firstIsDecor ? -1 : 1;
        } else {
            // Within the same decor group, views are ordered by ascending childIndex from their
            // VerticalViewPager.LayoutParams. Children must carry those LayoutParams, or the cast
            // fails.
            return firstParams.childIndex - secondParams.childIndex;
        }
    }
}
