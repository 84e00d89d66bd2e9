/*
 * Asks the package manager whether any activity accepts an image through ATTACH_DATA, or the
 * system SET_WALLPAPER action, and can launch the latter.
 */
package com.mivorio.dev623845.app822454;

import android.app.Activity;
import android.content.Intent;

/** Which wallpaper routes the device offers: "Set as" (ATTACH_DATA) and the system picker as fallback. */
public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    public static boolean isSetAsSupported() {
        return resolves(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    public static boolean hasAlternativeHandler() {
        return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void openAlternativeHandler(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    /**
     * Uses the application context, so MivorioApplication.onCreate must already have run. No
     * matching activity gives false.
     */
    private static boolean resolves(Intent intent) {
        return intent.resolveActivity(MivorioApplication.getAppContext().getPackageManager()) != null;
    }
}
