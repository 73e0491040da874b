/*
 * A placeholder list fragment. Once its activity exists it fills a SampleListAdapter with 20
 * identical "Sample List" items; taps are forwarded to a PageSelectListener when one is set.
 */
package com.valratix.microcommunity.ui;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valratix.microcommunity.R;

public class SampleListFragment extends ListFragment {

	private PageSelectListener clickListener;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		SampleListAdapter adapter = new SampleListAdapter(this,
				getActivity());
		// The adapter is filled before setListAdapter, so the list appears with all 20 rows at
		// once.
		for (int i = 0; i < 20; i++) {
			adapter.add(new SampleListItem(this, "Sample List"));
		}
		setListAdapter(adapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null root means the XML root's layout parameters are not resolved
		// against a parent.
		return inflater.inflate(R.layout.list, null);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Forwards only the clicked row's position to the page listener, when one is set.
		if (clickListener != null) {
			clickListener.onPageSelected(position);
		}
	}

}
