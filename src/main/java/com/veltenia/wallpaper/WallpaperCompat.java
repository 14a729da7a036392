package com.veltenia.wallpaper;

import android.app.Activity;
import android.content.Intent;

/** The app offers no wallpaper handler of its own, so the setStream fallback stays in use. */
final class WallpaperCompat {
    static boolean prefersChooser() {
        return false;
    }

    static boolean hasAlternativeHandler() {
        return false;
    }

    /** Opens the system's wallpaper picker. */
    static void openAlternativeHandler(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
