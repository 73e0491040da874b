/*
 * Turns the adapter's position-based comment actions into fragment navigation. Each method fetches
 * the list item at that position from the fragment's adapter and opens either the comment view or
 * the comment editor for it.
 */
package com.valratix.microcommunity.ui.profile;

import com.valratix.microcommunity.bean.task.TaskList;

final class MyTaskReceiveOperationListener
  implements TaskOperationListener
{
  final MyTaskReceiveFragment fragment;
  
  MyTaskReceiveOperationListener(MyTaskReceiveFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void onViewComment(int position)
  {
    TaskList.ListItem item = (TaskList.ListItem)fragment.adapter.getItem(position);
    MyTaskReceiveFragment.openTaskComment(this.fragment, item);
  }
  
  @Override
  public final void onGotoComment(int position)
  {
    TaskList.ListItem item = (TaskList.ListItem)fragment.adapter.getItem(position);
    MyTaskReceiveFragment.openTaskCommentEdit(this.fragment, item);
  }
}
