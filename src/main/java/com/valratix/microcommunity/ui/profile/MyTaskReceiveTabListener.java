/*
 * Switches the task screen to the received-tasks tab. It first pops every entry off the child back
 * stack, because flag 1 is POP_BACK_STACK_INCLUSIVE, then selects the tab tagged with
 * MyTaskReceiveFragment's class name and sets the title.
 */
package com.valratix.microcommunity.ui.profile;

import android.support.v4.app.FragmentTabHost;
import android.view.View;

import com.valratix.microcommunity.R;

final class MyTaskReceiveTabListener
  implements View.OnClickListener
{
	final FragmentTabHost tabHost;
  final MyTaskFragment fragment;
  
  MyTaskReceiveTabListener(MyTaskFragment fragment, FragmentTabHost tabHost)
  {
    this.fragment = fragment;
    this.tabHost = tabHost;
  }

  @Override
  public final void onClick(View view)
  {
    fragment.getChildFragmentManager().popBackStack(null, 1);
    tabHost.setCurrentTabByTag(MyTaskReceiveFragment.class.getName());
    fragment.navigationBar.setTitle(R.string.my_task_receive_tab);
  }
}
