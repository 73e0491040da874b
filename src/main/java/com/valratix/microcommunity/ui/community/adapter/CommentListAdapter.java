/*
 * Renders each comment as a two-line system list row. The first line joins the user name and
 * creation time with two spaces, and the second shows the comment text.
 */
package com.valratix.microcommunity.ui.community.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valratix.microcommunity.bean.community.CommentInfoList.CommentDetail;

public final class CommentListAdapter extends BaseListAdapter {

	public CommentListAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is offered; otherwise the old row's text is
		// overwritten.
		if (convertView == null)
			convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
		// getItem results are cast to CommentDetail, so the list given to setItems must hold only
		// those.
		CommentDetail comment = (CommentDetail) getItem(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(comment.comment_username + "  " + comment.createTime);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(comment.comment_dec);
		return convertView;
	}
}
