/*
 * Eases scroll animations with a quintic ease-out curve, f(t) = (t - 1)^5 + 1. For example, 0 maps
 * to 0, 1 maps to 1, and 0.5 maps to 1 - 0.03125 = 0.96875, so motion is fast at first and slows
 * near the end.
 */
package com.valratix.microcommunity.util;

import android.view.animation.Interpolator;

final class ScrollInterpolator
    implements Interpolator {

    public final float getInterpolation(float input) {
        input--;
        return input * (input * (input * (input * input))) + 1.0F;
    }
}
