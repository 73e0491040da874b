/*
 * Pager adapter for the first-launch tutorial that inflates every page up front and keeps the
 * pages in a list. The pager adds and removes those same view objects as pages come and go.
 * setLaunchListener reveals and wires the button on the last page only.
 */
package com.valratix.microcommunity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

final class TutorialAdapter extends PagerAdapter {


    public TutorialAdapter(MainActivity activity) {
        tutorialImages = (new int[] {
            R.drawable.tutorial01, R.drawable.tutorial02, R.drawable.tutorial03
        });
        pageViews = new ArrayList();
        this.activity = activity;
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        // Builds one page per drawable, so adding an image to the array adds a page with no other
        // change.
        for (int i = 0; i < tutorialImages.length; i++) {
            View tutorialView = layoutInflater.inflate(R.layout.tutorial_page_layout, null);
            ((ImageView)tutorialView.findViewById(R.id.tutorial_image)).setImageResource(tutorialImages[i]);
            pageViews.add(tutorialView);
        }

    }

    public final void setLaunchListener(View.OnClickListener listener) {
        // The last page is size minus one, which is index 2 with three images; the button stays
        // hidden on the earlier pages.
        View last = (View)pageViews.get(pageViews.size() - 1);
        Button launch = (Button)last.findViewById(R.id.tutorial_launch_btn);
        launch.setVisibility(View.VISIBLE);
        launch.setOnClickListener(listener);
    }

    public final void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager)container).removeView((View)pageViews.get(position));
    }

    public final int getCount() {
        return pageViews.size();
    }

    /**
     * Returns the view itself as the page key, which is why isViewFromObject can compare by
     * identity.
     */
    public final Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager)container).addView((View)pageViews.get(position));
        return pageViews.get(position);
    }

    public final boolean isViewFromObject(View view, Object obj) {
        boolean flag;
        if (view == obj) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    private int tutorialImages[];
    private List pageViews;
    final MainActivity activity;
}
