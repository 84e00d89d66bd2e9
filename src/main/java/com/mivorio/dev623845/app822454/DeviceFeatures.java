package com.mivorio.dev623845.app822454;

import android.app.WallpaperManager;
import android.os.Build;

public final class DeviceFeatures {
    private DeviceFeatures() {
    }

    /** True where the device has no wallpaper or the user may not set one. */
    public static boolean isWallpaperRestricted() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getAppContext());
        return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
    }
}
