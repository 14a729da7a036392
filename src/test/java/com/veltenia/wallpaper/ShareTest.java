/*
 * Checks the share action end to end. Picking Share on the third cell must start a chooser around
 * ACTION_SEND whose stream URI, opened through the content resolver, reads byte for byte as the
 * third photo's asset. A URI naming an absent asset must fail with FileNotFoundException.
 */
package com.veltenia.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Test
    public void shareSendsAUriThatReadsAsTheThirdPhoto() throws Exception {
        Gallery127327 activity = Gallery127327Test.startIndex();
        Gallery127327Test.pick(activity, 2, R.string.photo_context_menu_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Opening the stream goes through the app's registered provider, so this also checks that
        // the URI path names the right asset.
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Gallery127327Test.photo(activity, 2), in.readAllBytes());
        }
    }

    @Test
    public void aMissingAssetIsNotFound() {
        // The path after the authority is read as the asset Gallery127327/missing.jpg, which does
        // not exist.
        Uri missing = Uri.parse("content://com.veltenia.wallpaper.provider.FileAssetProvider/Gallery127327/missing.jpg");
        assertThrows(FileNotFoundException.class,
                () -> RuntimeEnvironment.getApplication().getContentResolver().openInputStream(missing));
    }
}
