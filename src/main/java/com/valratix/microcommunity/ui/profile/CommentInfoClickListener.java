/*
 * Forwards a click to TaskCommentInfoFragment.switchCommentTab, passing the clicked view along
 * unchanged with the fragment given at construction.
 */
package com.valratix.microcommunity.ui.profile;

import android.view.View;

final class CommentInfoClickListener implements View.OnClickListener {
    final TaskCommentInfoFragment fragment;

    CommentInfoClickListener(TaskCommentInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        TaskCommentInfoFragment.switchCommentTab(fragment, view);
    }
}
