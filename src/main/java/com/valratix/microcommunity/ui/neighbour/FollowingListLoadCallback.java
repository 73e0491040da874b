package com.valratix.microcommunity.ui.neighbour;

import android.widget.Toast;

import com.valratix.microcommunity.bean.social.SocialFriendsList;
import com.valratix.microcommunity.network.ResultCallback;

import java.util.Arrays;

/**
 * Handles the following-list request. Every outcome first decrements friendsRequesting and then
 * calls hideProgress, so the counter tracks requests still outstanding.
 */
final class FollowingListLoadCallback implements ResultCallback
{
    final SocialFriendsListFragment fragment;
    
    FollowingListLoadCallback(SocialFriendsListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel()
    {
        fragment.friendsRequesting.addAndGet(-1);
        SocialFriendsListFragment.hideProgress(fragment);
        // On cancel and failure the message goes to showFriendsError. The adapter keeps whatever it
        // already shows.
        SocialFriendsListFragment.showFriendsError(fragment, "\u7F51\u7EDC\u8FDE\u63A5\u5931\u8D25");
    }

    @Override
    public final void onFailure()
    {
        fragment.friendsRequesting.addAndGet(-1);
        SocialFriendsListFragment.hideProgress(fragment);
        SocialFriendsListFragment.showFriendsError(fragment, "");
    }

    @Override
    public final void onSuccess(Object obj)
    {
        fragment.friendsRequesting.addAndGet(-1);
        SocialFriendsListFragment.hideProgress(fragment);
        if(obj != null && (obj instanceof SocialFriendsList))
        {
            obj = (SocialFriendsList)obj;
            if(((SocialFriendsList) (obj)).result_code == 0 && ((SocialFriendsList) (obj)).data != null && ((SocialFriendsList) (obj)).data.length > 0)
            {
                // Entries are appended to friendsList rather than replacing it, so pages
                // accumulate across loads.
                fragment.friendsList.addAll(Arrays.asList(((SocialFriendsList) (obj)).data));
                fragment.friendsAdapter.setItems(fragment.friendsList);
                boolean flag;
                // a full page of 20 means more entries may follow
                if(fragment.friendsList.size() % 20 == 0)
                    flag = true;
                else
                    flag = false;
                // For example, 20 entries gives true and 27 gives false.
                fragment.friendsHasMore = flag;
            } else
            if(((SocialFriendsList) (obj)).result_code == 0)
            {
                // Code 0 with null or empty data ends paging. The toast shows only when friendsList is
                // still empty.
                fragment.friendsHasMore = false;
                if(fragment.friendsList.isEmpty())
                    Toast.makeText(fragment.getActivity(), "\u5F53\u524D\u6CA1\u6709\u5173\u6CE8\u597D\u53CB", 0).show();
            } else
            {
                // A non-zero code passes the server's result_dec to showFriendsError.
                SocialFriendsListFragment.showFriendsError(fragment, ((SocialFriendsList) (obj)).result_dec);
                return;
            }
        }
    }
}
