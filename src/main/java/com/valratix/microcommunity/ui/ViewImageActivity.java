/*
 * Full-screen image viewer that reads an array of image Uris and a start index from its intent. It
 * builds one ImageView per Uri, loaded through Universal Image Loader, and pages through them in a
 * ViewPager with an "n /total" label. A page-change listener and a click listener are built with
 * this activity. Analytics sessions pause and resume with the activity.
 */
package com.valratix.microcommunity.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valratix.microcommunity.BaseActivity;
import com.valratix.microcommunity.R;
import com.valratix.microcommunity.ui.community.adapter.TitleImagePagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ViewImageActivity extends BaseActivity {
	private ViewPager imagePager;
	/**
	 * Package-visible so helper classes built with this activity can read it. It is fixed-size
	 * because it wraps the Uri array.
	 */
	List imagePaths;
	private int currentIndex;
	TextView indexText;
	private PagerAdapter pagerAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or requestWindowFeature throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = getWindow();
		window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(
				android.R.color.black)));
		setContentView(R.layout.image_view_layout);
		imagePager = (ViewPager) findViewById(R.id.image_view_viewpager);
		indexText = (TextView) findViewById(R.id.image_view_index);
		setupImages();
	}

	private void setupImages() {
		Intent intent = getIntent();
		if (intent != null) {
			// A missing "image_paths" extra gives null and reading its length throws, so callers
			// must supply it.
			Parcelable[] imagePathArray = intent
					.getParcelableArrayExtra("image_paths");
			Uri[] pathArray = new Uri[imagePathArray.length];
			for (int i = 0; i < imagePathArray.length; i++) {
				// Each element must be a Uri, or this cast throws ClassCastException.
				pathArray[i] = (Uri) imagePathArray[i];
			}
			imagePaths = Arrays.asList(pathArray);

			// Defaults to 0, the first image, when the extra is absent.
			currentIndex = intent.getIntExtra("index", 0);
			ArrayList<View> imageViews = new ArrayList<View>();
			for (Uri uri : (List<Uri>) imagePaths) {
				ImageView imageView = new ImageView(this);
				ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);

				imageView.setLayoutParams(param);
				imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				// Each image gets its own listener instance, bound to this activity.
				imageView.setOnClickListener(new ViewImageCloseListener(this));
				// Loading is asynchronous, so the view joins the pager before its bitmap arrives.
				ImageLoader.getInstance().displayImage(uri.toString(),
						imageView);
				imageViews.add(imageView);
			}
			pagerAdapter = new TitleImagePagerAdapter(imageViews);
			imagePager.setAdapter(pagerAdapter);
			imagePager
					.setOnPageChangeListener(new ViewImagePageChangeListener(
							this));
			// The label is 1-based: index 2 with 5 images reads "3 /5".
			indexText.setText((currentIndex+1) + " /" + imagePaths.size());
			// Set after the adapter is attached, so the pager already has pages to move to.
			imagePager.setCurrentItem(currentIndex);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the analytics page session alongside the activity pause; onResume starts it again.
		com.analytics.agent.AnalyticsAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.analytics.agent.AnalyticsAgent.onResume(this);
	}
}
