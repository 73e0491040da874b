/*
 * Spinner selection listener that asks the activity's adapter for the chosen row's numeric
 * community id and stores it in the activity's selectedCommunityId field.
 */
package com.valratix.microcommunity.ui;

import android.view.View;
import android.widget.AdapterView;

final class CommunitySpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    final RegistCompleteInfoActivity activity;

    CommunitySpinnerSelectListener(RegistCompleteInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        activity.selectedCommunityId = activity.communityAdapter.getItemId(position);
    }

    /**
     * Clearing the selection keeps the previously stored id.
     */
    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
