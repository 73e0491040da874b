/*
 * Orders ItemInfo objects by ascending position; the result is the difference of the two
 * positions. Arguments of any other type fail the cast.
 */
package com.valratix.microcommunity.util;

import java.util.Comparator;

final class ItemPositionComparator
    implements Comparator {

    public final int compare(Object first, Object second) {
        ItemInfo firstItem = (ItemInfo)first;
        ItemInfo secondItem = (ItemInfo)second;
        return firstItem.position - secondItem.position;
    }
}
