package android.app.wallpaper;

/**
 * Test-path stand-in, empty: Robolectric 4.18.1's WallpaperManager shadow names this API 36 class,
 * which the SDK 35 android-all jar lacks, so WallpaperManager.getInstance would fail without it.
 */
public final class WallpaperDescription {
}
