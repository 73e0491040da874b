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
    // A commentType2 of 2 takes one submit path, and any other value takes the other.
    if (fragment.commentType2 == 2)
      TaskCommentInfoEditFragment.access$4800(fragment);
    else
    	TaskCommentInfoEditFragment.access$4900(fragment);
  }
}
