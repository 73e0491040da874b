/*
 * Merges pages of posts for FriendSaidInfoFragment into saidList. A non-empty page with code 0 is
 * appended, and the whole list is handed to the adapter. An empty code-0 page shows one of two
 * toasts. A non-zero code shows the server's result_dec. SaidListRefreshListener clears saidList
 * before a pull-down, so results either restart the list or extend it.
 */
package com.valratix.microcommunity.ui.neighbour;

import android.widget.Toast;

import com.valratix.microcommunity.bean.social.SaidInfoList;
import com.valratix.microcommunity.network.ResultCallback;

import java.util.Arrays;

/**
 * Handles a page of posts. Every outcome first calls scheduleDelayedTask and dismissProgressDialog, before any
 * toast.
 */
final class SaidListLoadCallback
    implements ResultCallback
{
    final FriendSaidInfoFragment fragment;
    
    SaidListLoadCallback(FriendSaidInfoFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel()
    {
        fragment.scheduleDelayedTask();
        fragment.dismissProgressDialog();
        // Cancel shows one fixed message, and failure shows a different one.
        Toast.makeText(fragment.getActivity(), "\u5F53\u524D\u7F51\u7EDC\u4E0D\u53EF\u7528\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onFailure()
    {
        fragment.scheduleDelayedTask();
        fragment.dismissProgressDialog();
        Toast.makeText(fragment.getActivity(), "\u83B7\u53D6\u8BF4\u8BF4\u8BB0\u5F55\u5931\u8D25", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onSuccess(Object obj)
    {
        fragment.scheduleDelayedTask();
        fragment.dismissProgressDialog();
        // For a null result or another type, only the two calls above take effect.
        if(obj != null && (obj instanceof SaidInfoList))
        {
            SaidInfoList saidInfoList = (SaidInfoList)obj;
            if(saidInfoList.result_code == 0 && saidInfoList.data != null && saidInfoList.data.length > 0)
            {
                // Pages are appended with no de-duplication, so the list grows until a pull-down
                // clears it.
                fragment.saidList.addAll(Arrays.asList(saidInfoList.data));
                fragment.adapter.setItems(fragment.saidList);
            } else
            if(saidInfoList.result_code == 0 && (saidInfoList.data == null || saidInfoList.data.length <= 0))
            {
                // An empty list gets the no-posts message. A list that already has entries gets
                // the last-page message.
                if(fragment.saidList.isEmpty())
                    Toast.makeText(fragment.getActivity(), "\u5F53\u524D\u7528\u6237\u6CA1\u6709\u53D1\u5E03\u8BF4\u8BF4", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(fragment.getActivity(), "\u5DF2\u7ECF\u52A0\u8F7D\u5230\u6700\u540E\u4E00\u9875", Toast.LENGTH_SHORT).show();
            } else
            if(saidInfoList.result_code != 0)
            {
                Toast.makeText(fragment.getActivity(), saidInfoList.result_dec, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
