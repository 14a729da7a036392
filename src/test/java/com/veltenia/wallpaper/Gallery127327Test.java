/*
 * Drives the index screen under Robolectric and checks its grid: the title, the hidden ad slot,
 * one cached thumbnail per index entry, the column count and cell size for two screen shapes, and
 * ThumbnailTarget ignoring a late image. Its static helpers start the index, find a cell, wait for
 * a background image, work a cell's context menu and read a photo's raw bytes. The other test
 * classes reuse these helpers.
 */
package com.veltenia.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Gallery127327Test {
    /**
     * The same folder holds thumbnails and photos, and ImageCache keys are this prefix plus a file
     * name, so cache lookups here must build paths the same way.
     */
    static final String FOLDER = "Gallery127327/gallery_741355_692551_127327/";

    static Gallery127327 startIndex() {
        // setup() takes the activity through create, start, resume and making it visible, so grid
        // cells can be looked up afterwards.
        return Robolectric.buildActivity(Gallery127327.class).setup().get();
    }

    /** Lets the background decodes finish and hands their results over on the main thread. */
    static void awaitImage(ImageView view) throws InterruptedException {
        // Gives up after 200 rounds of 10 ms, about two seconds. Each round idles the main looper
        // so a decode posted from the background thread reaches the view.
        for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no image arrived", view.getDrawable());
    }

    /** The grid cell at that position: it takes the clicks and long-presses. */
    static View entry(Gallery127327 activity, int position) {
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // findViewHolderForAdapterPosition gives null for a position with no bound holder, so an
        // off-screen cell throws NullPointerException here.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    static ImageView thumbnail(Gallery127327 activity, int position) {
        return entry(activity, position).findViewById(R.id.thumbnail);
    }

    /** Long-presses the grid cell and picks the context menu item with that title. */
    static void pick(Gallery127327 activity, int position, int title) {
        // Fills a fresh menu through the cell's createContextMenu, the same path a long-press
        // takes, then matches items by their shown title.
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        entry(activity, position).createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(activity.getString(title))) {
                activity.onContextItemSelected(menu.getItem(i));
                return;
            }
        }
        // Fails loudly instead of doing nothing when no item has that title.
        throw new AssertionError("no menu item " + activity.getString(title));
    }

    static byte[] photo(Gallery127327 activity, int position) throws Exception {
        String photo = activity.getResources().getStringArray(R.array.Gallery127327_photo_files)[position];
        try (InputStream in = activity.getAssets().open(FOLDER + photo)) {
            // Raw file bytes, compared exactly with saved copies or decoded to compare pixels.
            return in.readAllBytes();
        }
    }

    @Test
    public void browseShowsTitleAndOneLoadedThumbnailPerIndexEntry() throws InterruptedException {
        Gallery127327 activity = startIndex();
        assertEquals("Wallpapers", activity.getSupportActionBar().getTitle().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());
        String[] thumbnails = activity.getResources().getStringArray(R.array.Gallery127327_photo_index_files);
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // getChildCount counts only attached cells, so this expects every entry to fit on the
        // default screen.
        assertEquals(thumbnails.length, recycler.getChildCount());
        for (int i = 0; i < thumbnails.length; i++) {
            ImageView thumbnail = thumbnail(activity, i);
            awaitImage(thumbnail);
            // Once the image is cached, getDrawable returns it without starting a load, so the
            // null target is never used. assertSame shows the view holds that very object.
            assertSame(ImageCache.getInstance(activity).getDrawable(FOLDER + thumbnails[i], null), thumbnail.getDrawable());
        }
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xxhdpi")
    public void landscapeRoundsColumnsUpAndShrinksThumbnailsToFit() {
        // 640dp at xxhdpi (3 px per dp) is 1920 px, and the expected 6 columns of 320 px fill it
        // exactly: 6 × 320 = 1920.
        assertGrid(startIndex(), 6, 320);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-port-xxhdpi")
    public void portraitFitsThreeColumnsOfAThirdOfTheWidth() {
        // 360dp at xxhdpi is 1080 px, split into 3 columns of 360 px.
        assertGrid(startIndex(), 3, 360);
    }

    private static void assertGrid(Gallery127327 activity, int columns, int size) {
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        assertEquals(columns, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        // Both sizes are in pixels, so a square cell must have equal width and height.
        assertEquals(size, thumbnail(activity, 0).getLayoutParams().width);
        assertEquals(size, thumbnail(activity, 0).getLayoutParams().height);
    }

    @Test
    public void lateImageIsDroppedWhenTheThumbnailMovedOnToAnotherPath() {
        ImageView view = new ImageView(startIndex());
        // The tag names a different path than the target's, as when a cell has moved on to another
        // entry.
        view.setTag(FOLDER + "green_thumb.jpg");
        new ThumbnailTarget(view, FOLDER + "red_thumb.jpg")
                .onLoaded(new BitmapDrawable(view.getResources(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        // onLoaded sees the tag differ from its own path, so both the image and the tag stay
        // untouched.
        assertNull(view.getDrawable());
        assertEquals(FOLDER + "green_thumb.jpg", view.getTag());
    }
}
