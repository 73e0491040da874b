// Stand-in for the pull-to-refresh library: the pull-to-refresh layout around a ListView, with the
// short names the app's code uses (j() = getRefreshableView(), a(adapter), a(emptyView)).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase {
	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View createRefreshableView(Context context) {
		return new ListView(context);
	}

	public ListView getRefreshableView() {
		return (ListView) refreshable();
	}

	public ListView j() {
		return getRefreshableView();
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void a(ListAdapter adapter) {
		setAdapter(adapter);
	}

	public void setEmptyView(View emptyView) {
		getRefreshableView().setEmptyView(emptyView);
	}

	public void a(View emptyView) {
		setEmptyView(emptyView);
	}
}
