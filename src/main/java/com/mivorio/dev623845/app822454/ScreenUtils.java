package com.mivorio.dev623845.app822454;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    /** Whether grid columns adapt to the width: the app's adapt_columns setting. */
    public static boolean shouldAdaptColumns(Context context) {
        return context.getResources().getBoolean(R.bool.adapt_columns);
    }

    /** The width, in px, that a base column count is chosen for: the display's shorter side. */
    public static int getReferenceWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
