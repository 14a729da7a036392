// Stand-in for an Android 16 class: Robolectric 4.18.1's ShadowWallpaperManager names it in its
// method signatures, and SDK 35's android-all lacks it, so WallpaperManager fails to load without it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
