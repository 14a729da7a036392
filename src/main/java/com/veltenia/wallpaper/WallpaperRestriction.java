package com.veltenia.wallpaper;

import android.app.ActivityManager;

final class WallpaperRestriction {
    /** True while an automated UI exerciser drives the device, so it never changes the wallpaper. */
    static boolean isRestricted() {
        return ActivityManager.isUserAMonkey();
    }
}
