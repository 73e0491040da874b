package com.valratix.microcommunity.util;

final class EndScrollRunnable
    implements Runnable {

    final VerticalViewPager pager;

    EndScrollRunnable(VerticalViewPager verticalviewpager) {
        pager = verticalviewpager;
    }

    /**
     * Calls the pager hook first and then populate, both on the same pager.
     */
    public final void run() {
        VerticalViewPager.access$3800(pager);
        pager.populate();
    }
}
