/*
 * Keeps the banner's dots and the shared currentPage in step with the pager. On each selection
 * every dot is reset and the one at the page index is highlighted. currentPage is then set, so
 * SliderAdvanceTask continues from the page that is shown.
 */
package com.valratix.microcommunity.ui.v3.firstpage;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.valratix.microcommunity.R;

final class SliderDotsListener implements ViewPager.OnPageChangeListener {
    final HomeFirstFragment fragment;

    SliderDotsListener(HomeFirstFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int pageIndex, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int pageIndex) {
        // sliderLayout must hold one ImageView per page. A pageIndex at or beyond its child count
        // makes the highlight step throw.
        for (int i = 0; i < fragment.sliderLayout.getChildCount(); i++) {
            ((ImageView) fragment.sliderLayout.getChildAt(i)).setImageResource(R.drawable.slider);
        }
        ((ImageView) fragment.sliderLayout.getChildAt(pageIndex)).setImageResource(R.drawable.slider_selected);
        // This is stored last, after the dots are updated.
        fragment.currentPage.set(pageIndex);
    }
}
