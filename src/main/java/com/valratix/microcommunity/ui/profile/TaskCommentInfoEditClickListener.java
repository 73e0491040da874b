package com.valratix.microcommunity.ui.profile;

import android.view.View;

final class TaskCommentInfoEditClickListener
  implements View.OnClickListener
{
  final TaskCommentInfoEditFragment fragment;
  TaskCommentInfoEditClickListener(TaskCommentInfoEditFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void onClick(View view)
  {
    // A commentType of 2 takes one submit path, and any other value takes the other.
    if (fragment.commentType == 2)
      TaskCommentInfoEditFragment.postReceiverComment(fragment);
    else
    	TaskCommentInfoEditFragment.postSenderComment(fragment);
  }
}
