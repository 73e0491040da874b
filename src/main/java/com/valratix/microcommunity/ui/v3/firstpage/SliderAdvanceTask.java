package com.valratix.microcommunity.ui.v3.firstpage;

/**
 * Advances currentPage, jumps the banner to it and restarts auto-scroll around the jump. It does
 * nothing while the adapter is missing or empty.
 */
final class SliderAdvanceTask implements Runnable {
    final HomeFirstFragment fragment;

    SliderAdvanceTask(HomeFirstFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.pagerAdapter != null && fragment.pagerAdapter.getCount() > 0) {
            HomeFirstFragment.advancePage(fragment);
            fragment.viewPager.setCurrentItem(fragment.currentPage.get());
            fragment.startAutoScroll();
        }
    }
}
