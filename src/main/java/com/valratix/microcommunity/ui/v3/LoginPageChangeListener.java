/*
 * Keeps the two login tab headers in step with the selected ViewPager page. The selected tab's
 * title and underline turn red, and the other tab's turn gray.
 */
package com.valratix.microcommunity.ui.v3;

import android.support.v4.view.ViewPager;

import com.valratix.microcommunity.R;

final class LoginPageChangeListener implements ViewPager.OnPageChangeListener {
    final LoginActivity_3 activity;

     LoginPageChangeListener(LoginActivity_3 activity) {
        this.activity = activity;
    }

    /**
     * Scroll progress and scroll state are ignored; only a settled selection recolors the tabs.
     */
    @Override
    public final void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public final void onPageSelected(int position) {
        // Page 0 is the phone tab, since LoginTabList adds phonePage first. Any other position,
        // not only 1, highlights the username tab.
        if (position == 0) {
            activity.phoneTabTitleText.setTextColor(activity.getResources().getColor(R.color.red));
            activity.usernameTabTitle.setTextColor(activity.getResources().getColor(R.color.gray_h));
            activity.phoneTabLine.setBackgroundColor(activity.getResources().getColor(R.color.red));
            activity.usernameTabLine.setBackgroundColor(activity.getResources().getColor(R.color.gray_h));
        } else {
            activity.phoneTabTitleText.setTextColor(activity.getResources().getColor(R.color.gray_h));
            activity.usernameTabTitle.setTextColor(activity.getResources().getColor(R.color.red));
            activity.phoneTabLine.setBackgroundColor(activity.getResources().getColor(R.color.gray_h));
            activity.usernameTabLine.setBackgroundColor(activity.getResources().getColor(R.color.red));
        }
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }
}
