/*
 * Converts a dip value to whole pixels using the system display density, rounding to the nearest
 * integer: 10 dip at density 2.5 gives 25 px.
 */
package com.lanmera.hlsdk.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public enum PixValue {
    dip {
        @Override
        public int valueOf(float dipVal) {
            return Math.round(dipVal * metrics.density);
        }
    };

    public static DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

    public abstract int valueOf(float phyVal);
}
