package com.veltenia.wallpaper;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens. onCreate sets the title from getScreenTitle() and finishes a screen
 * whose feature is not enabled.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    public static class FeatureChecker {
        /** The feature "none" needs nothing, so it is always enabled. */
        public boolean isEnabled(Context context, String feature) {
            return "none".equals(feature);
        }
    }

    protected abstract boolean isToolbarEnabled();

    /** The class names of the screens that share this screen's content ids, in id order. */
    public abstract String[] getActivityClasses();

    protected abstract String getScreenName();

    protected abstract String getScreenTitle();

    protected abstract boolean isFeatureEnabled();

    protected abstract void initLayout();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitle(getScreenTitle());
        if (!isFeatureEnabled()) {
            finish();
        }
    }
}
