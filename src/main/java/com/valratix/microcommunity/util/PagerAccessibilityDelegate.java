/*
 * Exposes a VerticalViewPager to accessibility services. It reports the pager's class name on
 * events and node info, and marks the node scrollable only when the adapter has more than one
 * page. It offers action 4096 when a next page exists and action 8192 when a previous page exists.
 * performAccessibilityAction handles those same two ids by moving currentItem one step, after
 * first giving the superclass a chance to consume the action.
 */
package com.valratix.microcommunity.util;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

final class PagerAccessibilityDelegate extends AccessibilityDelegateCompat {
    final VerticalViewPager pager;

    PagerAccessibilityDelegate(VerticalViewPager pager) {
        this.pager = pager;
    }

    public final void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityevent) {
        super.onInitializeAccessibilityEvent(view, accessibilityevent);
        accessibilityevent.setClassName(com.valratix.microcommunity.util.VerticalViewPager.class.getName());
    }

    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibilitynodeinfocompat) {
        super.onInitializeAccessibilityNodeInfo(view, accessibilitynodeinfocompat);
        accessibilitynodeinfocompat.setClassName(com.valratix.microcommunity.util.VerticalViewPager.class.getName());
        boolean flag;
        // A null adapter or a single page makes the node non-scrollable.
        if(pager.adapter != null && pager.adapter.getCount() > 1) {
            flag = true;
        } else {
            flag = false;
        }
        accessibilitynodeinfocompat.setScrollable(flag);
        // The range checks here match the ones in performAccessibilityAction, so an action is
        // offered only when it can be carried out. For example, with 3 pages and currentItem 2, 2
        // < 2 fails and only 8192 is added.
        if(pager.adapter != null && pager.currentItem >= 0 && pager.currentItem < pager.adapter.getCount() - 1) {
            accessibilitynodeinfocompat.addAction(4096);
        }
        if(pager.adapter != null && pager.currentItem > 0 && pager.currentItem < pager.adapter.getCount()) {
            accessibilitynodeinfocompat.addAction(8192);
        }
    }

    public final boolean performAccessibilityAction(View view, int i, Bundle bundle) {
        // Any action the superclass consumes returns true immediately and skips the paging logic
        // below.
        if(super.performAccessibilityAction(view, i, bundle)) {
            return true;
        }
        switch(i) {
	        case 4096:
	            if(pager.adapter != null && pager.currentItem >= 0 && pager.currentItem < pager.adapter.getCount() - 1) {
	                // Goes through setCurrentItem rather than writing currentItem directly, so the
	                // pager's own page-change handling runs.
	                pager.setCurrentItem(1+pager.currentItem);
	                return true;
	            }
	            break;
	        case 8192:
	            if(pager.adapter != null && pager.currentItem > 0 && pager.currentItem < pager.adapter.getCount()) {
	                pager.setCurrentItem(-1+pager.currentItem);
	                return true;
	            }
	            break;
        }
        // Reached for other action ids, or when the range check fails.
        return false;
    }
}
