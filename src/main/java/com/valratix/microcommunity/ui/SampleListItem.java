/*
 * Holds one sample list row's title and icon; the constructor sets the icon to the platform search
 * icon.
 */
package com.valratix.microcommunity.ui;

final class SampleListItem {
   final SampleListFragment fragment;
   public String title;
   public int iconRes;

   public SampleListItem(SampleListFragment fragment, String title) {
       this.fragment = fragment;
       this.title = title;
       iconRes = android.R.drawable.ic_menu_search;
   }
}
