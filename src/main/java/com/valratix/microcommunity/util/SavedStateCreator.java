/*
 * Builds VerticalViewPager.SavedState objects and arrays of them when restoring parcelled state.
 */
package com.valratix.microcommunity.util;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class SavedStateCreator implements ParcelableCompatCreatorCallbacks {
    public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        // The class loader is passed through so the saved state can unparcel its nested contents.
        return new VerticalViewPager.SavedState(parcel, classLoader);
    }

    public final Object[] newArray(int i) {
        return new VerticalViewPager.SavedState[i];
    }
}
