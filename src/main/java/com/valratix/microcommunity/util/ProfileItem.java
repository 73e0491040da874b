package com.valratix.microcommunity.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valratix.microcommunity.R;

/**
 * A settings/profile row (layout profile_item): icon, title, text on the right, avatar image
 * (only on an avatar row) and an enter arrow.
 */
public final class ProfileItem {
	private final View view;
	private final ImageView iconView;
	private final TextView titleView;
	private final TextView textView;
	private final ImageView avatarView;
	private final View enterView;
	private boolean inputNumeric;

	private ProfileItem(View view) {
		this.view = view;
		iconView = (ImageView) view.findViewById(R.id.profile_item_icon);
		titleView = (TextView) view.findViewById(R.id.profile_item_title);
		textView = (TextView) view.findViewById(R.id.profile_item_text);
		avatarView = (ImageView) view.findViewById(R.id.profile_item_head);
		enterView = view.findViewById(R.id.profile_item_enter);
	}

	public static ProfileItem findProfileItem(View root, int id) {
		return new ProfileItem(root.findViewById(id));
	}

	public int getId() {
		return view.getId();
	}

	public void setIcon(int resId) {
		iconView.setImageResource(resId);
		iconView.setVisibility(View.VISIBLE);
	}

	public void setTitleRes(int resId) {
		titleView.setText(resId);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setShowText(String text) {
		textView.setText(text);
	}

	public String getShowText() {
		return textView.getText().toString();
	}

	/**
	 * Marks the row's value as a number. The edit dialog of the caller decides its own input type.
	 */
	public void setInputNumeric() {
		inputNumeric = true;
	}

	public void setEnterImageVisible(boolean visible) {
		enterView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setOnClickListener(View.OnClickListener listener) {
		view.setOnClickListener(listener);
	}

	public ImageView getAvatar() {
		avatarView.setVisibility(View.VISIBLE);
		return avatarView;
	}

	public void setAvatarBitmap(Bitmap bitmap) {
		getAvatar().setImageBitmap(bitmap);
	}

	public void setDefaultAvatar() {
		getAvatar().setImageResource(R.drawable.default_avatar);
	}
}
