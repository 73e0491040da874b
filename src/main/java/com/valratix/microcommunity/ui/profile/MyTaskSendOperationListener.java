/*
 * Turns the sent-task adapter's position-based comment actions into fragment navigation. Each
 * method fetches the list item at that position from the fragment's adapter and opens either the
 * comment view or the comment editor for it.
 */
package com.valratix.microcommunity.ui.profile;

import com.valratix.microcommunity.bean.task.TaskList;

final class MyTaskSendOperationListener
  implements TaskOperationListener
{
  final MyTaskSendFragment fragment;
  MyTaskSendOperationListener(MyTaskSendFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void onViewComment(int position)
  {
    TaskList.ListItem listItem = (TaskList.ListItem)fragment.adapter.getItem(position);
    MyTaskSendFragment.openTaskComment(this.fragment, listItem);
  }
  
  @Override
  public final void onGotoComment(int position)
  {
    TaskList.ListItem listItem = (TaskList.ListItem)fragment.adapter.getItem(position);
    MyTaskSendFragment.openTaskCommentEdit(this.fragment, listItem);
  }
}
