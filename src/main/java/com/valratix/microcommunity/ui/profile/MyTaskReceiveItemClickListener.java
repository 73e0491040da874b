/*
 * Opens the task details for a tapped row. It passes the adapter's getItemId, which is the row's
 * task_id parsed as a long, to the fragment's openTaskInfo.
 */
package com.valratix.microcommunity.ui.profile;

import android.view.View;
import android.widget.AdapterView;

final class MyTaskReceiveItemClickListener
  implements AdapterView.OnItemClickListener
{
  final MyTaskReceiveFragment fragment;
  MyTaskReceiveItemClickListener(MyTaskReceiveFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
	  MyTaskReceiveFragment.openTaskInfo(this.fragment, fragment.adapter.getItemId(position));
  }
}
