/*
 * Finds the launcher activity through the package manager instead of naming a class, then builds
 * it from that launch intent. It waits for each attached grid thumbnail, then prints the results
 * and renders the window. The launch must name an Activity subclass, or asSubclass throws
 * ClassCastException.
 */
package com.veltenia.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric as a phone would: `mvn -q test -Dtest=StartApp`. Prints the
 * screen's title and how many thumbnails it shows, and saves a screenshot to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Resolved from the app's launcher entry; null when there is none, which fails on the next
        // line.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        // Only attached cells are waited for, because off-screen entries have no child view.
        for (int i = 0; i < grid.getChildCount(); i++) {
            Gallery127327Test.awaitImage(grid.getChildAt(i).findViewById(R.id.thumbnail));
        }
        System.out.println("Title: " + activity.getTitle());
        System.out.println("Thumbnails shown: " + grid.getChildCount());
        View window = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so this relies on setup() having laid out
        // the window.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // The path is relative to the working directory, and FileOutputStream creates no folders,
        // so target must already exist there.
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }
}
