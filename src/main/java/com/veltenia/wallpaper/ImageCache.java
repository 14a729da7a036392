package com.veltenia.wallpaper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A memory cache of asset bitmaps. A miss is decoded off the main thread, then kept and handed to
 * its target on the main thread, so the map is only touched there.
 */
final class ImageCache {
    private static ImageCache instance;
    private final Map<String, BitmapDrawable> drawables = new HashMap<>();
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final Resources resources;

    private ImageCache(Context context) {
        this.resources = context.getResources();
    }

    static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /** Returns the cached drawable, or null after starting a load that ends in target. */
    BitmapDrawable getDrawable(String path, ThumbnailTarget target) {
        BitmapDrawable drawable = this.drawables.get(path);
        if (drawable == null) {
            this.decoder.execute(() -> {
                try (InputStream in = this.resources.getAssets().open(path)) {
                    BitmapDrawable decoded = new BitmapDrawable(this.resources, BitmapFactory.decodeStream(in));
                    new Handler(Looper.getMainLooper()).post(() -> {
                        this.drawables.put(path, decoded);
                        target.onLoaded(decoded);
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            });
        }
        return drawable;
    }
}
