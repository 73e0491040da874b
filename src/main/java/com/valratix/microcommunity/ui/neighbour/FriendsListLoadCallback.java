package com.valratix.microcommunity.ui.neighbour;

import android.widget.Toast;

import com.valratix.microcommunity.bean.social.SocialFriendsList;
import com.valratix.microcommunity.network.ResultCallback;

import java.util.Arrays;

/**
 * Handles the find request. Every outcome first decrements findRequesting and then calls
 * hideProgress, so the counter tracks requests still outstanding.
 */
final class FriendsListLoadCallback implements ResultCallback
{
    final SocialFriendsListFragment fragment;
    
    FriendsListLoadCallback(SocialFriendsListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel()
    {
        fragment.findRequesting.addAndGet(-1);
        SocialFriendsListFragment.hideProgress(fragment);
        fragment.showFindError("\u7F51\u7EDC\u8FDE\u63A5\u5931\u8D25");
    }

    @Override
    public final void onFailure()
    {
        fragment.findRequesting.addAndGet(-1);
        SocialFriendsListFragment.hideProgress(fragment);
        fragment.showFindError("");
    }

    @Override
    public final void onSuccess(Object obj)
    {
        fragment.findRequesting.addAndGet(-1);
        SocialFriendsListFragment.hideProgress(fragment);
        // The adapter gets an empty array before the response is checked, so an error or non-list
        // result leaves it empty.
        fragment.findAdapter.setItems(new SocialFriendsList.FriendsInfo[0]);
        if(obj != null && (obj instanceof SocialFriendsList))
        {
            obj = (SocialFriendsList)obj;
            if(((SocialFriendsList) (obj)).result_code == 0 && ((SocialFriendsList) (obj)).data != null && ((SocialFriendsList) (obj)).data.length > 0)
            {
                // Entries are appended to findList rather than replacing it, so pages accumulate
                // across loads.
                fragment.findList.addAll(Arrays.asList(((SocialFriendsList) (obj)).data));
                fragment.findAdapter.setItems(fragment.findList);
                boolean flag;
                // a full page of 20 means more entries may follow
                if(fragment.findList.size() % 20 == 0)
                    flag = true;
                else
                    flag = false;
                // For example, 40 entries gives true and 45 gives false.
                fragment.findHasMore = flag;
            } else
            if(((SocialFriendsList) (obj)).result_code == 0)
            {
                // Code 0 with null or empty data ends paging. The toast shows only when nothing has been
                // loaded yet.
                fragment.findHasMore = false;
                fragment.findAdapter.setItems(fragment.findList);
                if(fragment.findList.isEmpty())
                    Toast.makeText(fragment.getActivity(), "\u67E5\u8BE2\u597D\u53CB\u4FE1\u606F\u4E3A\u7A7A", 0).show();
            } else
            {
                // A non-zero code passes the server's result_dec to showFindError.
                fragment.showFindError(((SocialFriendsList) (obj)).result_dec);
                return;
            }
        }
    }
}
