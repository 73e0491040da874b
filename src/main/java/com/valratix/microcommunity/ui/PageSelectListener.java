/*
 * Single-method callback for being told the position of a newly selected page.
 */
package com.valratix.microcommunity.ui;

public interface PageSelectListener {
    
    void onPageSelected(int position);
}
