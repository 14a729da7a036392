/*
 * Starts the given intent from the given activity in one static call.
 */
package com.veltenia.wallpaper;

import android.app.Activity;
import android.content.Intent;

final class ActivityStarter {
    static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
