/*
 * Follows a tap on the index's second cell to the photo screen. The click must start
 * Gallery127327_Content, and building that screen from the intent it sent must show a bitmap
 * pixel-equal to the second photo. This ties the index's position extra to the photo screen's
 * photo_files lookup.
 */
package com.veltenia.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Gallery127327_ContentTest {
    @Test
    public void tappingTheSecondThumbnailOpensThePhotoScreenOnTheSecondPhoto() throws Exception {
        Gallery127327 index = Gallery127327Test.startIndex();
        Gallery127327Test.entry(index, 1).performClick();
        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery127327_Content.class.getName(), started.getComponent().getClassName());
        // Passing the captured intent carries its index_position extra into the new screen.
        Gallery127327_Content content = Robolectric.buildActivity(Gallery127327_Content.class, started).setup().get();
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) content.findViewById(R.id.photo)).getDrawable();
        byte[] second = Gallery127327Test.photo(index, 1);
        // sameAs compares size, config and pixels, so an off-by-one index shows up here.
        assertTrue(shown.getBitmap().sameAs(BitmapFactory.decodeByteArray(second, 0, second.length)));
    }
}
