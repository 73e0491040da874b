/*
 * Binds friend records to list rows showing avatar, name with a gender icon, community, signature,
 * a chat icon and a relation icon. Rows reuse a holder kept in the view tag. The relation icon's
 * tag holds that holder and the chat icon's tag holds the record, which is how the shared click
 * listeners find their row. The listeners, confirmation dialog, progress dialog and selected
 * holder each exist once per adapter and are shared by all rows. The fragment set here is the one
 * the chat listener switches from.
 */
package com.valratix.microcommunity.ui.neighbour.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.social.SocialFriendsList;
import com.valratix.microcommunity.ui.community.adapter.BaseListAdapter;
import com.valratix.microcommunity.util.ProgressDialogUtils;
import com.valratix.microcommunity.util.StringUtil;

public final class FriendsAdapter extends BaseListAdapter {
    private View.OnClickListener chatListener = new ChatClickListener(this);
    /**
     * Created by the first follow or unfollow tap and reused afterwards; its message and positive
     * button are replaced on each tap.
     */
    AlertDialog confirmDialog = null;
    View.OnClickListener followListener = new FollowClickListener(this);
    Fragment fragment;
    ProgressDialog progressDialog;
    /**
     * Row chosen by the latest follow or unfollow tap, read when the confirmation is accepted.
     */
    ViewHolder selectedHolder;
    View.OnClickListener unfollowListener = new UnfollowClickListener(this);

    public FriendsAdapter(Activity activity) {
        super(activity);
    }

    public final void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        View view2;
        // A new view is inflated and its child views looked up once. Reused views get their holder
        // back from the tag instead.
        if (view == null) {
            view2 = LayoutInflater.from(this.activity).inflate(R.layout.social_friends_item, null);
            // The byte argument only reaches the package-visible constructor; its value is
            // ignored.
            viewHolder = new ViewHolder(this, (byte) 0);
            viewHolder.addressView = (TextView) view2.findViewById(R.id.user_addr);
            viewHolder.chatView = (ImageView) view2.findViewById(R.id.user_chat);
            viewHolder.nameView = (TextView) view2.findViewById(R.id.user_name);
            viewHolder.relationView = (ImageView) view2.findViewById(R.id.user_relation_type);
            viewHolder.signView = (TextView) view2.findViewById(R.id.user_sign);
            viewHolder.avatarView = (ImageView) view2.findViewById(R.id.user_avatar);
            view2.setTag(viewHolder);
        } else {
            view2 = view;
            viewHolder = (ViewHolder) view.getTag();
        }
        SocialFriendsList.FriendsInfo friendsInfo = (SocialFriendsList.FriendsInfo) getItem(i);
        // The holder's record is replaced on every bind, so listeners that read it through the tag
        // see the row's current friend.
        viewHolder.info = friendsInfo;
        viewHolder.addressView.setText(friendsInfo.user_community);
        viewHolder.chatView.setOnClickListener(this.chatListener);
        viewHolder.chatView.setTag(friendsInfo);
        TextView textView = viewHolder.nameView;
        CharSequence displayName;
        if (TextUtils.isEmpty(friendsInfo.user_nick)) {
            displayName = friendsInfo.user_name;
        } else {
            displayName = friendsInfo.user_nick;
        }
        textView.setText(displayName);
        viewHolder.signView.setText(friendsInfo.user_sign);
        // Sex code "2" gets the female icon; any other value, including null, gets the male icon.
        if ("2".equals(friendsInfo.user_sex)) {
            viewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.female, 0, 0, 0);
        } else {
            viewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.male, 0, 0, 0);
        }
        // Clearing the listener matters for reused rows: a relation code outside "0" to "3" keeps
        // the earlier image but ends with no click action.
        viewHolder.relationView.setOnClickListener(null);
        viewHolder.relationView.setTag(viewHolder);
        if ("0".equals(friendsInfo.relation_type)) {
            viewHolder.relationView.setImageResource(R.drawable.social_friends_ad_selector);
            viewHolder.relationView.setOnClickListener(this.followListener);
        } else if ("1".equals(friendsInfo.relation_type)) {
            viewHolder.relationView.setImageResource(R.drawable.social_friends_guanzhu_selector);
            viewHolder.relationView.setOnClickListener(this.unfollowListener);
        } else if ("2".equals(friendsInfo.relation_type)) {
            viewHolder.relationView.setImageResource(R.drawable.social_friends_bguanzhu_selector);
            viewHolder.relationView.setOnClickListener(this.followListener);
        } else if ("3".equals(friendsInfo.relation_type)) {
            viewHolder.relationView.setImageResource(R.drawable.social_friends_hxgz_selector);
            viewHolder.relationView.setOnClickListener(this.unfollowListener);
        }
        // The default avatar is set first, so a reused row does not keep the previous friend's
        // picture while loading or when user_pic is not valid.
        viewHolder.avatarView.setImageResource(R.drawable.default_avatar);
        if (StringUtil.isValidText(friendsInfo.user_pic)) {
            ImageLoader.getInstance().displayImage(friendsInfo.user_pic, viewHolder.avatarView);
        }
        return view2;
    }

    /**
     * Creates the progress dialog through the utility on first use. Later calls only swap the
     * message before showing it again.
     */
    void showProgress(String message) {
        if (this.progressDialog == null) {
            this.progressDialog = ProgressDialogUtils.showProgressDialog(this.activity, message);
        } else {
            this.progressDialog.setMessage(message);
        }
        this.progressDialog.show();
    }
}
