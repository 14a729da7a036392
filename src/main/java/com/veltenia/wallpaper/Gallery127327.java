/*
 * Shows gallery photos from the app's assets as a thumbnail grid, and a long press lets the user
 * set a photo as wallpaper or share it. onCreate sizes square thumbnails from the display and
 * wires a RecyclerView to PhotoAdapter. Each view holder builds a context menu whose group id
 * picks the action (1 wallpaper, 3 share) and whose item id is the adapter position.
 * onContextItemSelected dispatches on that group; the wallpaper action may first ask for storage
 * write permission, keeping the position in pendingPosition until onRequestPermissionsResult
 * resumes it. setAsWallpaper copies the asset into public Pictures storage, resolves a MediaStore
 * content URI and offers an ATTACH_DATA chooser, with direct WallpaperManager calls as fallbacks.
 * A receiver registered in onCreate and unregistered in onDestroy toasts once a direct set changes
 * the wallpaper.
 */
package com.veltenia.wallpaper;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery127327 extends AndromoActivity {
    /**
     * Static, so one checker serves every instance; it is used only by isFeatureEnabled.
     */
    private static AndromoActivity.FeatureChecker featureChecker = new AndromoActivity.FeatureChecker();
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    PhotoAdapter adapter;
    /**
     * -1 means not yet resolved; onCreate resolves it once and leaves any other value alone.
     */
    int contentId = -1;
    /**
     * Set to 2 before the rationale dialog so the dialog's permission request uses the code that
     * onRequestPermissionsResult handles.
     */
    int permissionRequestCode;
    /**
     * Evaluated once when the activity is constructed; when false the wallpaper menu entry is
     * never added and setAsWallpaper does nothing.
     */
    private boolean canSetWallpaper = !WallpaperRestriction.isRestricted();
    private boolean canShare = true;
    private int columnCount = 0;
    /**
     * 1 gives a grid with GridItemDecoration; 0 or any other value gives a plain vertical list
     * without decoration.
     */
    private int layoutType = 1;
    /**
     * Adapter position kept across the asynchronous permission request so the grant can finish the
     * same photo.
     */
    private int pendingPosition;
    private int selectedIndex = -1;
    /**
     * Square thumbnail edge in pixels; onCreate computes it before creating the adapter because
     * each view holder reads it for its layout params.
     */
    private int thumbnailSize = 0;
    /**
     * True only while a direct WallpaperManager set from this screen is in flight, so the receiver
     * toasts for that change and not for wallpaper changes made elsewhere.
     */
    private boolean wallpaperSetPending = false;
    /**
     * One final instance, so onDestroy unregisters exactly the receiver that onCreate registered.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();

    /**
     * Copies the asset into a public Pictures subfolder. When asWallpaper is true the file is named
     * "wallpaper" with the asset's extension; otherwise it keeps the asset's own name. The URI is
     * returned even when the copy throws, so callers must check that the file exists.
     */
    private Uri copyAssetToPictures(int position, boolean asWallpaper) {
        String photoAssetPath = getPhotoAssetPath(position);
        if (photoAssetPath != "") {
            Uri uri = Uri.parse(photoAssetPath);
            if (uri != null) {
                String lastPathSegment = uri.getLastPathSegment();
                // The extension keeps its leading dot, e.g. "sunset.png" gives ".png".
                String extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                // As wallpaper the copy is named "wallpaper" plus the asset's extension, so
                // repeated sets give wallpaper.png, wallpaper1.png and so on through
                // buildUniqueFileUri.
                if (asWallpaper) {
                    if (lastPathSegment == null || "".equals(lastPathSegment)) {
                        lastPathSegment = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                        lastPathSegment = "wallpaper";
                    }
                } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
                    lastPathSegment = "image";
                    extension = ".jpg";
                }
                File storagePath;
                // From API 8 the public Pictures directory is asked for by constant; older builds
                // compose the same location from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    storagePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Ash and Greninja Wallpaper");
                } else {
                    storagePath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Ash and Greninja Wallpaper");
                }
                // Creates the folder tree on first use so the file written below has an existing
                // parent.
                if (!storagePath.exists()) {
                    storagePath.mkdirs();
                }
                String absolutePath = storagePath.getAbsolutePath();
                if (absolutePath != null) {
                    absolutePath = buildUniqueFileUri(absolutePath, lastPathSegment, extension);
                }
                File file = null;
                if (absolutePath != null) {
                    uri = Uri.parse(absolutePath);
                    if (uri != null) {
                        file = new File(uri.getPath());
                    }
                } else {
                    uri = null;
                }
                if (file != null) {
                    try {
                        copyAssetToFile(getResources().getAssets().openFd(photoAssetPath), file);
                        // The media scanner broadcast lets gallery apps and MediaStore see the
                        // newly copied file.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                        return uri;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return uri;
                    }
                }
                return uri;
            }
        }
        return null;
    }

    /**
     * Maps a position to an asset path by prefixing the gallery folder to the entry of the
     * photo_files array; an empty entry yields an empty path, which callers test before acting.
     * The position must lie within the array or the lookup throws ArrayIndexOutOfBoundsException.
     */
    private String getPhotoAssetPath(int position) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery127327_photo_files);
        return photoFiles[position] != "" ? "Gallery127327/gallery_741355_692551_127327/" + photoFiles[position] : "";
    }

    // Returns a file:// URI in the given directory whose name does not exist yet, appending a counter if needed.
    private static String buildUniqueFileUri(String directory, String baseName, String extension) {
        String fileName = baseName + extension;
        File file = new File(directory, fileName);
        int counter = 0;
        // Example with baseName "wallpaper" and ".jpg": if wallpaper.jpg and wallpaper1.jpg exist,
        // the loop stops at wallpaper2.jpg. Only existence is checked; the file is not created
        // here.
        while (file.exists()) {
            counter++;
            fileName = baseName + counter + extension;
            file = new File(directory, fileName);
        }
        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Streams the asset descriptor's bytes into the file in 8 KB chunks, replacing any earlier
     * content. An IOException is printed and rethrown so the caller sees the failure, and the
     * streams are closed in finally.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            byte[] buffer = new byte[8192];
            bufferedInputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int read = bufferedInputStream.read(buffer);
                // read returns -1 only at end of stream; 0 or more bytes keep the loop going.
                if (read == -1) {
                    break;
                }
                // Writes only the count just read, because the last chunk usually fills part of
                // the buffer.
                bufferedOutputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (bufferedOutputStream != null) {
                    // Closing the buffered output flushes its remaining bytes to the file.
                    bufferedOutputStream.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                throw e2;
            }
        }
    }

    /**
     * Inner class so it can read and clear the activity's wallpaperSetPending flag.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The flag is cleared after one toast, so later wallpaper changes stay silent until
            // another direct set.
            if (Gallery127327.this.wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery127327.this.wallpaperSetPending = false;
            }
        }
    }

    /**
     * Does nothing when canSetWallpaper is false or the asset path is empty.
     */
    private void setAsWallpaper(int position) {
        if (this.canSetWallpaper) {
            // On API 9 and above, or when WallpaperCompat prefers a chooser, the image goes to
            // another app through a system chooser; otherwise the asset stream is set directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.prefersChooser()) {
                if (this.canSetWallpaper) {
                    String photoAssetPath = getPhotoAssetPath(position);
                    if (photoAssetPath != "") {
                        // canSetWallpaper is true on this path, so the copy is always named as a
                        // wallpaper file.
                        Uri uri = copyAssetToPictures(position, this.canSetWallpaper);
                        File file = new File(uri.getPath());
                        String absolutePath = file.getAbsolutePath();
                        // Looks up a MediaStore row whose _data column equals the copied file's
                        // path, so an existing row is reused instead of adding a second one.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
                        // With no matching row, a row is inserted only when the copy exists on
                        // disk; otherwise uri becomes null and nothing is launched.
                        if (cursor == null || !cursor.moveToFirst()) {
                            if (file.exists()) {
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("_data", absolutePath);
                                uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                            } else {
                                uri = null;
                            }
                        } else {
                            // A found row yields a content URI ending in its id, e.g. id 42 gives
                            // the external images URI followed by "/42".
                            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        if (uri != null) {
                            // ATTACH_DATA with an image type asks the user to pick an app that
                            // takes the image, such as a wallpaper setter.
                            Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                            intent.setDataAndType(uri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // The grants let the chosen app open the content URI.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            // NEW_TASK lets the chosen app start in its own task.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException e) {
                                if (WallpaperCompat.hasAlternativeHandler()) {
                                    WallpaperCompat.openAlternativeHandler(this);
                                    return;
                                }
                                try {
                                    if (photoAssetPath != "") {
                                        try {
                                            // Raised before setStream so the WALLPAPER_CHANGED
                                            // broadcast that follows finds it set.
                                            this.wallpaperSetPending = true;
                                            try (InputStream stream = getResources().getAssets().open(photoAssetPath)) {
                                                WallpaperManager.getInstance(this).setStream(stream);
                                            }
                                        } catch (IOException e2) {
                                            // Cleared on failure so an unrelated later wallpaper
                                            // change does not show the success toast.
                                            this.wallpaperSetPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException e3) {
                                }
                            }
                        }
                    }
                }
            } else {
                // Same direct set as the fallback above, used on older platforms when no chooser
                // is preferred.
                String photoAssetPath = getPhotoAssetPath(position);
                if (photoAssetPath != "") {
                    try {
                        this.wallpaperSetPending = true;
                        try (InputStream stream = getResources().getAssets().open(photoAssetPath)) {
                            WallpaperManager.getInstance(this).setStream(stream);
                        }
                    } catch (IOException e4) {
                        this.wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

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
        return "Photo Index";
    }

    @Override
    protected final String getScreenTitle() {
        return getString(R.string.Gallery127327_activity_title);
    }

    @Override
    protected final boolean isFeatureEnabled() {
        // The feature key "none" is passed to the shared checker; the result depends on that
        // checker's rules.
        return featureChecker.isEnabled(this, "none");
    }

    @Override
    protected final void initLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Items carry the adapter position as their id. Without a position there
        // is no photo to act on.
        if (itemId == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(menuItem);
        }
        Intent chooser;
        switch (menuItem.getGroupId()) {
            case 1:
                if (this.canSetWallpaper) {
                    // The position and request code are saved so onRequestPermissionsResult can
                    // finish setting the wallpaper after the grant.
                    this.permissionRequestCode = 2;
                    this.pendingPosition = itemId;
                    String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
                    // When write permission is already held, the wallpaper is set at once from
                    // pendingPosition.
                    if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                        // True when the user has declined this permission before, so the dialog
                        // explains why it is needed before asking again.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                            // Only BUTTON_POSITIVE leads to a permission request. Any other
                            // choice leaves pendingPosition unused.
                            DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialogInterface, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery127327.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Gallery127327.this.permissionRequestCode);
                                            return;
                                        default:
                                            return;
                                    }
                                }
                            };
                            new android.support.v7.app.AlertDialog.Builder(this).setMessage(getString(R.string.file_save_permission_request)).setPositiveButton(android.R.string.ok, dialogListener).setNegativeButton(android.R.string.cancel, dialogListener).create().show();
                            return true;
                        }
                        // The literal 2 matches permissionRequestCode and the case handled in
                        // onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(this, new String[]{permission}, 2);
                        return true;
                    }
                    setAsWallpaper(this.pendingPosition);
                }
                return true;
            case 2:
                return true;
            case 3:
                if (this.canShare) {
                    if (this.canShare) {
                        chooser = null;
                        // Shares through a content URI built from the app's asset provider
                        // authority and the asset path, so the receiving app reads the asset
                        // without a copy on disk.
                        String photoAssetPath = getPhotoAssetPath(itemId);
                        if (photoAssetPath != "") {
                            Intent intent = new Intent("android.intent.action.SEND");
                            intent.setType("image/jpeg");
                            intent.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.veltenia.wallpaper.provider.FileAssetProvider/" + photoAssetPath));
                            chooser = Intent.createChooser(intent, getString(R.string.share_using));
                        }
                    } else {
                        chooser = null;
                    }
                    // An empty asset path leaves chooser null, and nothing is started.
                    if (chooser != null) {
                        startActivity(chooser);
                    }
                }
                return true;
            default:
                return super.onContextItemSelected(menuItem);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registered before any wallpaper action can run, so the toast for a direct set is not
        // missed.
        registerReceiver(this.wallpaperChangeReceiver, new IntentFilter("android.intent.action.WALLPAPER_CHANGED"));
        if (this.contentId == -1) {
            this.contentId = ContentIdResolver.resolve(this);
        }
        initLayout();
        this.recyclerView = findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            Display defaultDisplay = ((WindowManager) getSystemService("window")).getDefaultDisplay();
            // Worked example for a 1000x1600 display: min(333, 533) = 333; 1000 / 333 = 3 columns,
            // but 3 < 3.003 so the count rises to 4; the thumbnail becomes 1000 / 4 = 250. On
            // 1080x1920 the result stays at 3 columns of 360.
            this.thumbnailSize = Math.min(defaultDisplay.getWidth() / 3, defaultDisplay.getHeight() / 3);
            this.columnCount = defaultDisplay.getWidth() / this.thumbnailSize;
            if (this.columnCount < (double) defaultDisplay.getWidth() / this.thumbnailSize) {
                this.columnCount++;
            }
            // Recomputed from the final column count so the columns together span the display
            // width without exceeding it.
            this.thumbnailSize = defaultDisplay.getWidth() / this.columnCount;
            this.recyclerView.setHasFixedSize(true);
            switch (this.layoutType) {
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    this.layoutManager = new GridLayoutManager(this, this.columnCount);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
            }
            this.recyclerView.setLayoutManager(this.layoutManager);
            this.adapter = new PhotoAdapter(this);
            if (this.layoutType == 1) {
                // The spacing decoration is added only for the grid layout.
                this.recyclerView.addItemDecoration(new GridItemDecoration(this));
            }
            this.recyclerView.setAdapter(this.adapter);
        }
        // Runs after initLayout, because the ad container is looked up by id in the inflated
        // layout.
        ContentAds.load(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate; an activity destroyed with the receiver still
        // registered leaks it.
        unregisterReceiver(this.wallpaperChangeReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(this.pendingPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Item count comes from the photo_index_files array, whose entries supply thumbnail assets;
     * the same position is used for the full photo in photo_files, so both arrays must list photos
     * in the same order.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {
        private Context context;
        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        int itemsArrayId;
        String[] indexFiles;
        Resources resources;

        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail;

            public PhotoViewHolder(View view) {
                super(view);
                this.thumbnail = null;
                view.setOnClickListener(this);
                // The context menu listener is attached only when at least one action is
                // available.
                if (Gallery127327.this.canSetWallpaper || Gallery127327.this.canShare) {
                    view.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = view.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Square layout params in the size computed in onCreate.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(Gallery127327.this.thumbnailSize, Gallery127327.this.thumbnailSize));
                }
            }

            @Override
            public final void onClick(View view) {
                // The tapped position travels as "index_position"; the content activity is looked
                // up by name, and if it is missing the tap does nothing.
                int adapterPosition = getAdapterPosition();
                try {
                    Intent intent = new Intent(Gallery127327.this, Class.forName("com.veltenia.wallpaper.Gallery127327_Content"));
                    // The content screen opens at the tapped position.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", adapterPosition);
                    ActivityStarter.start(Gallery127327.this, intent);
                } catch (ClassNotFoundException e) {
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The adapter position becomes the menu item id; RecyclerView.NO_POSITION comes
                // back when the holder is detached, which onContextItemSelected rejects.
                int adapterPosition = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery127327.this.canSetWallpaper) {
                    contextMenu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery127327.this.canShare) {
                    contextMenu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }

        public PhotoAdapter(Context context) {
            // Reads the index array once, so later changes to the resources are not seen by this
            // adapter.
            this.itemsArrayId = R.array.Gallery127327_photo_index_files;
            this.resources = Gallery127327.this.getResources();
            this.indexFiles = this.resources.getStringArray(this.itemsArrayId);
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
        }

        @Override
        public final int getItemCount() {
            return this.indexFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) viewHolder;
            if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
                // Same folder prefix as getPhotoAssetPath, but the file name comes from the index
                // array.
                String path = "Gallery127327/gallery_741355_692551_127327/" + this.indexFiles[position];
                ThumbnailTarget target = new ThumbnailTarget(photoViewHolder.thumbnail, path);
                // The tag holds the requested path while the image is pending; a drawable returned
                // at once is shown and the tag cleared.
                photoViewHolder.thumbnail.setTag(path);
                BitmapDrawable drawable = this.imageCache.getDrawable(path, target);
                if (drawable != null) {
                    photoViewHolder.thumbnail.setImageDrawable(drawable);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflates with attachToRoot false, because RecyclerView adds the item view to its
            // parent itself.
            return new PhotoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false));
        }
    }
}
