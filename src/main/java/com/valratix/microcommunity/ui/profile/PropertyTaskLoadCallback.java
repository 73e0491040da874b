/*
 * Receives the reply to one month's task request. On a non-null reply with result_code "0" and a
 * non-empty data array, it stores the tasks in the month entry at monthPosition and refreshes the
 * adapter. Cancellation and failure each show a different toast.
 */
package com.valratix.microcommunity.ui.profile;

import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.property.MonthPropertyTaskInfoMap;
import com.valratix.microcommunity.bean.property.PropertyTaskListInfo;
import com.valratix.microcommunity.network.ResultCallback;

import java.util.Arrays;
import java.util.List;

final class PropertyTaskLoadCallback implements ResultCallback {
	final MyPropertyTaskListFragment fragment;

	/**
	 * The group index the request was made for, fixed when the callback is created.
	 */
	private int monthPosition;

	public PropertyTaskLoadCallback(MyPropertyTaskListFragment fragment,
			int monthPosition) {
		this.fragment = fragment;
		this.monthPosition = monthPosition;
	}

	@Override
	public final void onCancel() {
		Toast.makeText(fragment.getActivity(), R.string.connect_net_failed, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public final void onSuccess(Object result) {
		if (result != null) {
			PropertyTaskListInfo info = (PropertyTaskListInfo) result;
			// Any other result code, and a null or empty data array, leave the list unchanged
			// without a message.
			if ("0".equals(info.result_code)) {
				if (info.data != null && info.data.length > 0) {
					List<MonthPropertyTaskInfoMap> orders = fragment.adapter
							.getMonthList();
					if (orders != null && !orders.isEmpty()) {
						MonthPropertyTaskInfoMap order = orders
								.get(monthPosition);
						// Arrays.asList gives a fixed-size list backed by the reply array.
						order.setmOrderList(Arrays.asList(info.data));
					}
					// The refresh runs whenever data is non-empty, even if the month list was null
					// or empty and nothing was stored.
					fragment.adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public final void onFailure() {
		Toast.makeText(fragment.getActivity(), R.string.prase_data_failed, Toast.LENGTH_SHORT)
				.show();
	}

}
