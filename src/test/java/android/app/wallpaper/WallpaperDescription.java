package android.app.wallpaper;

/** Robolectric 4.18.1 names this SDK 36 class on any use of WallpaperManager; SDK 35 lacks it. */
public class WallpaperDescription {
}
