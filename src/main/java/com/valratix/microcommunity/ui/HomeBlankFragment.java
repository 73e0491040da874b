/*
 * Supplies the empty layout used as the single placeholder tab when a forced update is pending on
 * the home screen.
 */
package com.valratix.microcommunity.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valratix.microcommunity.R;

public class HomeBlankFragment extends Fragment{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.blank, null);
		return v;
	}
	
}
