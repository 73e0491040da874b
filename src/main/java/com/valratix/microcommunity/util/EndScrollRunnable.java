/*
 * Runnable bound to one VerticalViewPager; when run, it first marks the pager's scroll state idle
 * and then calls its populate method.
 */
package com.valratix.microcommunity.util;

final class EndScrollRunnable
    implements Runnable {

    final VerticalViewPager pager;

    EndScrollRunnable(VerticalViewPager pager) {
        this.pager = pager;
    }

    public final void run() {
        pager.setScrollStateIdle();
        pager.populate();
    }
}
