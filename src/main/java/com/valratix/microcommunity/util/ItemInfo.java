/*
 * Plain holder of one page's object, position, scrolling flag, offset and size factors.
 */
package com.valratix.microcommunity.util;

final class ItemInfo {

    Object object;
    int position;
    boolean scrolling;
    float offset;
    float widthFactor;
    float heightFactor;

    ItemInfo() {
    }
}
