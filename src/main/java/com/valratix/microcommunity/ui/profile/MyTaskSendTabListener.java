/*
 * Switches the task screen to the sent-tasks tab. It first pops every child back stack entry,
 * because flag 1 is POP_BACK_STACK_INCLUSIVE, then selects the tab tagged with
 * MyTaskSendFragment's class name and sets the title.
 */
package com.valratix.microcommunity.ui.profile;

import android.support.v4.app.FragmentTabHost;
import android.view.View;

import com.valratix.microcommunity.R;

final class MyTaskSendTabListener
  implements View.OnClickListener
{
  
	final FragmentTabHost tabHost;
	final MyTaskFragment fragment;
	
  MyTaskSendTabListener(MyTaskFragment fragment, FragmentTabHost tabHost)
  {
    this.fragment = fragment;
    this.tabHost = tabHost;
  }

  @Override
  public final void onClick(View view)
  {
    fragment.getChildFragmentManager().popBackStack(null, 1);
    tabHost.setCurrentTabByTag(MyTaskSendFragment.class.getName());
    fragment.navigationBar.setTitle(R.string.my_task_send_tab);
  }
}
