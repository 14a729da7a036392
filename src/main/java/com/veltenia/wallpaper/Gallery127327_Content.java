/*
 * Opens one full-size photo chosen on the index screen. onCreate first runs the base class, which
 * sets the title. It then inflates the layout, picks a photo_files name by the intent's
 * index_position extra and decodes that asset into the photo view on the main thread.
 */
package com.veltenia.wallpaper;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/** The photo screen: shows the photo_files entry at the index's tapped position. */
public class Gallery127327_Content extends AndromoActivity {
    /**
     * Shared by every instance and only asked about "none", which it reports as enabled, so the
     * base class never finishes this screen.
     */
    private static AndromoActivity.FeatureChecker featureChecker = new AndromoActivity.FeatureChecker();

    @Override
    protected final boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenName() {
        return "Photo";
    }

    @Override
    protected final String getScreenTitle() {
        return getString(R.string.Gallery127327_activity_title);
    }

    @Override
    protected final boolean isFeatureEnabled() {
        return featureChecker.isEnabled(this, "none");
    }

    @Override
    protected final void initLayout() {
        setContentView(R.layout.photo_content);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initLayout();
        String[] photoFiles = getResources().getStringArray(R.array.Gallery127327_photo_files);
        // A missing index_position extra falls back to 0, the first photo, and an extra of 1 picks
        // the second name. An index past the array's end throws ArrayIndexOutOfBoundsException.
        String path = "Gallery127327/gallery_741355_692551_127327/" + photoFiles[getIntent().getIntExtra("index_position", 0)];
        try (InputStream in = getAssets().open(path)) {
            ((ImageView) findViewById(R.id.photo)).setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            // A missing or unreadable asset is only logged, and the photo view keeps what the
            // layout gave it.
            e.printStackTrace();
        }
    }
}
