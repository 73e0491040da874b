/*
 * Caches a task row's four text views to avoid repeated lookups.
 */
package com.valratix.microcommunity.ui.profile.propertytask;

import android.widget.TextView;

final class TaskViewHolder {
    TextView titleText;

    TextView contentText;

    TextView dealText;

    TextView publishTimeText;
}
