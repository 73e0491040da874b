package com.valratix.microcommunity.ui.neighbour;

import android.widget.Toast;

import com.valratix.microcommunity.bean.social.SocialFriendsList;
import com.valratix.microcommunity.network.ResultCallback;

import java.util.Arrays;

/**
 * Handles the followers-list request. Every outcome first decrements followRequesting and then
 * calls hideProgress, so the counter tracks requests still outstanding.
 */
final class FollowersListLoadCallback implements ResultCallback
{
    final SocialFriendsListFragment fragment;
    
    FollowersListLoadCallback(SocialFriendsListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel()
    {
        fragment.followRequesting.addAndGet(-1);
        SocialFriendsListFragment.hideProgress(fragment);
        // On cancel and failure the message goes to showFollowError. The adapter keeps whatever it
        // already shows.
        SocialFriendsListFragment.showFollowError(fragment, "\u7F51\u7EDC\u8FDE\u63A5\u5931\u8D25");
    }

    @Override
    public final void onFailure()
    {
        fragment.followRequesting.addAndGet(-1);
        SocialFriendsListFragment.hideProgress(fragment);
        SocialFriendsListFragment.showFollowError(fragment, "");
    }

    @Override
    public final void onSuccess(Object obj)
    {
        fragment.followRequesting.addAndGet(-1);
        SocialFriendsListFragment.hideProgress(fragment);
        if(obj != null && (obj instanceof SocialFriendsList))
        {
            obj = (SocialFriendsList)obj;
            if(((SocialFriendsList) (obj)).result_code == 0 && ((SocialFriendsList) (obj)).data != null && ((SocialFriendsList) (obj)).data.length > 0)
            {
                // Entries are appended to followList rather than replacing it, so pages accumulate
                // across loads.
                fragment.followList.addAll(Arrays.asList(((SocialFriendsList) (obj)).data));
                fragment.followAdapter.setItems(fragment.followList);
                boolean flag;
                // a full page of 20 means more entries may follow
                if(fragment.followList.size() % 20 == 0)
                    flag = true;
                else
                    flag = false;
                // For example, 60 entries gives true and 61 gives false.
                fragment.followHasMore = flag;
            } else
            if(((SocialFriendsList) (obj)).result_code == 0)
            {
                // Code 0 with null or empty data ends paging. The toast shows only when followList is still
                // empty.
                fragment.followHasMore = false;
                if(fragment.followList.isEmpty())
                    Toast.makeText(fragment.getActivity(), "\u5F53\u524D\u6CA1\u6709\u88AB\u597D\u53CB\u5173\u6CE8", 0).show();
            } else
            {
                // A non-zero code passes the server's result_dec to showFollowError.
                SocialFriendsListFragment.showFollowError(fragment, ((SocialFriendsList) (obj)).result_dec);
                return;
            }
        }
    }
}
