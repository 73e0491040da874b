/*
 * Opens CreateSaidFragment with no arguments when the new-said mark is tapped. The switch is made
 * from the adapter's host fragment. SaidListAdapter shows that mark only on the first said row,
 * and only when pageType is 1.
 */
package com.valratix.microcommunity.ui.neighbour.adapter;

import android.view.View;

import com.valratix.microcommunity.ui.neighbour.CreateSaidFragment;
import com.valratix.microcommunity.util.FragmentSwitcher;

/**************************************************
 * 新说说按钮被点击
 **************************************************/
final class NewSaidClickListener implements View.OnClickListener
{
    final SaidListAdapter adapter;
    NewSaidClickListener(SaidListAdapter owner)
    {
        adapter = owner;
    }

    @Override
    public final void onClick(View v)
    {
        // 跳转到编辑页面
        FragmentSwitcher.getInstance();
        FragmentSwitcher.switchFragment(adapter.fragment, CreateSaidFragment.class, null);
    }
}
