/*
 * Opens the task details for a tapped sent-task row. It passes the adapter's getItemId, which is
 * the task_id parsed as a long, to the fragment's openTaskInfo.
 */
package com.valratix.microcommunity.ui.profile;

import android.view.View;
import android.widget.AdapterView;

final class MyTaskSendItemClickListener
  implements AdapterView.OnItemClickListener
{
  final MyTaskSendFragment fragment;
  MyTaskSendItemClickListener(MyTaskSendFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
      MyTaskSendFragment.openTaskInfo(this.fragment, fragment.adapter.getItemId(position));
  }
}
