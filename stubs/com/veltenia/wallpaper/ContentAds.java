// Stand-in for the ad service, which is not rebuilt here: it loads no ad and hides the ad slot.
package com.veltenia.wallpaper;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

final class ContentAds {
    static void load(Activity activity, LinearLayout layout) {
        layout.setVisibility(View.GONE);
    }
}
