/*
 * Applies the result of a praise request to FriendSaidInfoFragment. Cancel and failure report
 * through showPraiseFailed. A "0" result marks the post as praised, raises praise_amount and puts
 * the current user's name at the front of the praise_users string, then refreshes the adapter.
 */
package com.valratix.microcommunity.ui.neighbour;

import android.text.TextUtils;
import android.widget.Toast;

import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.network.ResultCallback;

final class PraiseCallback2
    implements ResultCallback
{
    final FriendSaidInfoFragment fragment;
    
    PraiseCallback2(FriendSaidInfoFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel()
    {
        // Cancel passes a fixed network message, while failure passes an empty string.
        fragment.showPraiseFailed("\u7F51\u7EDC\u8FDE\u63A5\u5931\u8D25");
    }

    @Override
    public final void onFailure()
    {
        fragment.showPraiseFailed("");
    }

    @Override
    public final void onSuccess(Object obj)
    {
        if(obj != null && (obj instanceof BaseResponse))
        {
            BaseResponse response = (BaseResponse)obj;
            if("0".equals(response.result_code))
            {
                Toast.makeText(fragment.getActivity(), "\u6210\u529F\u70B9\u8D5E", Toast.LENGTH_SHORT).show();
                // The post's state is changed only locally. Nothing is fetched again from the
                // server.
                fragment.saidInfo.said_comment.is_praise = 1;
                fragment.saidInfo.said_comment.praise_amount++;
                String s;
                // The display name is the profile nick when present, otherwise the login name.
                if(fragment.selfInfoResult != null && fragment.selfInfoResult.data != null && !TextUtils.isEmpty(fragment.selfInfoResult.data.nick))
                {
                    s = fragment.selfInfoResult.data.nick;
                } else
                {
                    UserPrefs.getInstance();
                    s = UserPrefs.getLoginName();
                }
                StringBuilder praiseUsers = (new StringBuilder()).append(s);
                // Example: with praise_users "A" and name "B" the result is "B", the separator,
                // then "A". An empty praise_users gives just "B".
                if(TextUtils.isEmpty(fragment.saidInfo.said_comment.praise_users))
                    s = "";
                else
                    s = (new StringBuilder()).append("\uFF0C").append(fragment.saidInfo.said_comment.praise_users).toString();
                fragment.saidInfo.said_comment.praise_users = praiseUsers.append(s).toString();
                fragment.adapter.notifyDataSetChanged();
            } else
            {
                // A non-zero code passes result_dec to showPraiseFailed.
                fragment.showPraiseFailed(response.result_dec);
                return;
            }
        }
    }
}
