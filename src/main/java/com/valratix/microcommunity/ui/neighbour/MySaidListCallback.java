/*
 * Handles each page of the user's posts for MySaidInfoFragment. Every outcome schedules the end of
 * the pull-to-refresh and dismisses progress. On success, a non-empty page is appended to saidList
 * and handed to the adapter. An empty page shows either the empty view or an end-of-list toast,
 * and a non-zero code shows the server's description.
 */
package com.valratix.microcommunity.ui.neighbour;

import android.view.View;
import android.widget.Toast;

import com.valratix.microcommunity.bean.social.SaidInfoList;
import com.valratix.microcommunity.network.ResultCallback;

import java.util.Arrays;

final class MySaidListCallback
  implements ResultCallback
{
  final MySaidInfoFragment fragment;

  MySaidListCallback(MySaidInfoFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onCancel()
  {
    this.fragment.dismissProgress();
    this.fragment.postRefresh();
  }

  @Override
  public final void onFailure()
  {
    this.fragment.dismissProgress();
    this.fragment.postRefresh();
  }

  @Override
  public final void onSuccess(Object result)
  {
    this.fragment.postRefresh();
    this.fragment.dismissProgress();
    if ((result != null) && ((result instanceof SaidInfoList)))
    {
      SaidInfoList saidInfoList = (SaidInfoList)result;
      // Unlike the other callbacks, result_code here is numeric and is compared with 0.
      if ((saidInfoList.result_code == 0) && (saidInfoList.data != null) && (saidInfoList.data.length > 0))
      {
        // Appends rather than replaces, so a reload from the top relies on saidList having been
        // cleared first, as the pull-down handler does.
        this.fragment.saidList.addAll(Arrays.asList(saidInfoList.data));
        // Passes the whole accumulated list each time, not just the new page.
        this.fragment.adapter.setItems(this.fragment.saidList);
      }
      else if ((saidInfoList.result_code == 0) && ((saidInfoList.data == null) || (saidInfoList.data.length <= 0)))
      {
        // An empty page means either no posts at all or the end of the list
        if (this.fragment.saidList.isEmpty())
        {
          this.fragment.emptyView.setVisibility(View.VISIBLE);
        }
        else
        {
          Toast.makeText(this.fragment.getActivity(), "已经加载到最后一页", Toast.LENGTH_SHORT).show();
        }
      }
      else if (saidInfoList.result_code != 0)
      {
        // A non-zero code shows the server's description as a toast.
        Toast.makeText(this.fragment.getActivity(), saidInfoList.result_dec, Toast.LENGTH_SHORT).show();
      }
    }
  }
}
