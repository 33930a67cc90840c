package android.app.wallpaper;

/**
 * Robolectric 4.18.1's shadow of WallpaperManager names this Android 16 class in its methods, which
 * SDK 35 does not have; without it the shadow, and so WallpaperManager, fails to load in tests.
 */
public final class WallpaperDescription {
}
