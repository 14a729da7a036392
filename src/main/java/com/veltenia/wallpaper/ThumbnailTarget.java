package com.veltenia.wallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/** Where a late image goes: shown only while the view's tag still holds its path. */
final class ThumbnailTarget {
    private final ImageView imageView;
    private final String path;

    ThumbnailTarget(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    void onLoaded(BitmapDrawable drawable) {
        if (this.path.equals(this.imageView.getTag())) {
            this.imageView.setImageDrawable(drawable);
            this.imageView.setTag(null);
        }
    }
}
