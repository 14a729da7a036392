/*
 * Checks the context menu's wallpaper action. With storage permission it must save the photo under
 * Pictures, insert it into MediaStore and start a "set as" chooser on that entry. Without
 * permission it must request code 2, through a rationale dialog when one is due. When no app takes
 * the chooser, it must set the system wallpaper itself and toast once on the broadcast.
 * offeredFile ties each chooser to the newest MediaStore insert.
 */
package com.veltenia.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetAsWallpaperTest {
    /**
     * The runtime permission the wallpaper action needs before writing to shared storage.
     */
    static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private static Gallery127327 startWithStorage() {
        Gallery127327 activity = Gallery127327Test.startIndex();
        // Granting through the application's shadow makes later permission checks pass, so no
        // request is made.
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        return activity;
    }

    /** The file that the started "set as" chooser offers through its MediaStore entry. */
    private static File offeredFile(Gallery127327 activity) {
        // Takes the next started activity off the queue, so successive calls check choosers in the
        // order they were started.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
        // The newest insert, so a second save is checked against its own row.
        ShadowContentResolver.InsertStatement insert = inserts.get(inserts.size() - 1);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        // Dropping the id from the attach URI must give back the images table the insert went to.
        assertEquals(insert.getUri(), ContentUris.removeId(attach.getData()));
        // The _data column holds the saved file's absolute path.
        return new File(insert.getContentValues().getAsString("_data"));
    }

    @Test
    public void setAsWallpaperSavesThePhotoInPicturesAndOffersItsMediaStoreEntry() throws Exception {
        Gallery127327 activity = startWithStorage();
        Gallery127327Test.pick(activity, 1, R.string.photo_context_menu_wallpaper);
        File saved = offeredFile(activity);
        assertEquals("wallpaper.jpg", saved.getName());
        // The grandparent is Pictures because the file sits in a subfolder of it.
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), saved.getParentFile().getParentFile());
        assertArrayEquals(Gallery127327Test.photo(activity, 1), Files.readAllBytes(saved.toPath()));
        Gallery127327Test.pick(activity, 1, R.string.photo_context_menu_wallpaper);
        // A second save with the name already taken must produce wallpaper1.jpg in the same folder
        // instead of overwriting.
        assertEquals(new File(saved.getParentFile(), "wallpaper1.jpg"), offeredFile(activity));
    }

    @Test
    public void withoutStorageItIsAskedAndOnlyAGrantSetsTheWallpaper() {
        Gallery127327 activity = Gallery127327Test.startIndex();
        Gallery127327Test.pick(activity, 0, R.string.photo_context_menu_wallpaper);
        // Code 2 is the one onRequestPermissionsResult must be called with to resume the action.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{STORAGE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Cleared so the null check below sees only what the results themselves start.
        shadowOf(activity).clearNextStartedActivities();
        activity.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        // Empty arrays, as for an interrupted request, must not count as a grant either.
        activity.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("wallpaper.jpg", offeredFile(activity).getName());
    }

    @Test
    public void withARationaleOnlyTheDialogsPositiveButtonAsks() {
        Gallery127327 activity = Gallery127327Test.startIndex();
        // shouldShowRequestPermissionRationale now answers true, so the action shows an
        // explanation dialog before any request.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        Gallery127327Test.pick(activity, 0, R.string.photo_context_menu_wallpaper);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs any posted click handling before checking that nothing was requested.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // A second try shows the dialog again, and this time its positive button must lead to the
        // request.
        Gallery127327Test.pick(activity, 0, R.string.photo_context_menu_wallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoSetAsAppTheWallpaperIsSetDirectlyAndOnlyThatChangeIsToasted() throws Exception {
        Gallery127327 activity = startWithStorage();
        // With activity checking on, starting an intent no installed activity resolves throws, so
        // the action must take the direct WallpaperManager path.
        shadowOf(activity.getApplication()).checkActivities(true);
        Gallery127327Test.pick(activity, 2, R.string.photo_context_menu_wallpaper);
        byte[] photo = Gallery127327Test.photo(activity, 2);
        assertTrue(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM)
                .sameAs(BitmapFactory.decodeByteArray(photo, 0, photo.length)));
        // No toast yet: the success message waits for the wallpaper-changed broadcast.
        assertNull(ShadowToast.getLatestToast());
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // The second broadcast adds no toast, so the count stays at one.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
