/*
 * Robolectric tests for the launcher screen Gallery158441, plus helpers that ContentScreenTest
 * imports. launch resolves and sets up the manifest's launcher activity. waitFor, longPress and
 * pick drive the main looper so that posted work and dialogs settle before assertions. The tests
 * cover the thumbnail grid, opening a photo, the long-press menu, wallpaper export and its
 * fallbacks, permission handling, and sharing through the asset provider. LegacyMediaStore is
 * registered under the MediaStore authority for exports and records each inserted path, whose list
 * index serves as the row id.
 */
package com.mivorio.dev623845.app822454;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryIndexTest {

    /** Starts the activity that the manifest names as MAIN/LAUNCHER, as a launcher would. */
    static Gallery158441 launch() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent launcher = pm.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = pm.resolveActivity(launcher, 0);
        // asSubclass fails if the manifest's launcher is not a Gallery158441, so the test stops
        // instead of driving the wrong screen.
        Class<? extends Gallery158441> type = Class.forName(info.activityInfo.name).asSubclass(Gallery158441.class);
        return Robolectric.buildActivity(type, launcher).setup().get();
    }

    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 500 rounds of 10 ms, about five seconds, idling the main looper each
        // round so results posted from background work are delivered. On timeout it returns
        // silently, leaving the next assertion to fail.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void launcherShowsTitleAndThumbnailGrid() throws Exception {
        Gallery158441 activity = launch();
        assertEquals(activity.getString(R.string.Gallery158441_activity_title), activity.getTitle().toString());

        RecyclerView grid = activity.findViewById(R.id.recycler);
        int photos = activity.getResources().getStringArray(R.array.Gallery158441_photo_index_files).length;
        assertEquals(photos, grid.getAdapter().getItemCount());
        // Child count equal to item count means every cell is laid out at once, which the cell
        // helper relies on.
        assertEquals(photos, grid.getChildCount());

        final ImageView first = grid.getChildAt(0).findViewById(R.id.thumbnail);
        final ImageView second = grid.getChildAt(1).findViewById(R.id.thumbnail);
        waitFor(() -> first.getDrawable() != null && second.getDrawable() != null);
        BitmapDrawable drawable = (BitmapDrawable) first.getDrawable();
        // The first thumbnail is 160x120 and the second 120x160, so each photo keeps its own
        // orientation when decoded.
        assertEquals(160, drawable.getBitmap().getWidth());
        assertEquals(120, drawable.getBitmap().getHeight());
        drawable = (BitmapDrawable) second.getDrawable();
        assertEquals(120, drawable.getBitmap().getWidth());
        assertEquals(160, drawable.getBitmap().getHeight());
    }

    /**
     * A media store that takes rows by file path (_data), as the platforms this code was written
     * for do; Robolectric's own fake refuses a _data column.
     */
    static final class LegacyMediaStore extends ContentProvider {
        /**
         * A path's position in this list is its row id, both for what insert returns and for what
         * query finds.
         */
        final List<String> paths = new ArrayList<>();

        static LegacyMediaStore install() {
            LegacyMediaStore store = new LegacyMediaStore();
            // Registered on Robolectric's content resolver under MediaStore.AUTHORITY, so the
            // app's media store calls reach this provider.
            ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, store);
            return store;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Only the first selection argument, taken as a file path, is used. An unknown path
            // yields an empty cursor, and a known one yields its list index as _ID.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID});
            int id = paths.indexOf(selectionArgs[0]);
            if (id >= 0) {
                cursor.addRow(new Object[]{id});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Appends the _data path; the new row id is its index, so the first insert is row 0
            // and the next is row 1.
            paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
            return ContentUris.withAppendedId(uri, paths.size() - 1);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Deletes and updates report no rows changed.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    static byte[] asset(String path) throws Exception {
        // Returns the packaged asset bytes that exported or shared files are compared against.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    static byte[] read(InputStream in) throws Exception {
        // Reads the given stream fully and closes it.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    /** Long-presses the view and returns the context menu dialog that opens. */
    static AlertDialog longPress(View view) {
        // Fails if no listener handled the long press. Idling lets the context menu dialog appear
        // before it is fetched.
        assertTrue(view.performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static MenuItem entry(AlertDialog menu, int index) {
        // Context menu entries come from the dialog's list adapter as MenuItems, so titles, group
        // ids and item ids can be checked.
        return (MenuItem) menu.getListView().getAdapter().getItem(index);
    }

    static void pick(AlertDialog menu, int index) {
        // A null view is enough to fire the list's item click; idling then runs what the choice
        // posts.
        menu.getListView().performItemClick(null, index, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View cell(Gallery158441 activity, int position) {
        // The child index equals the adapter position only while the grid is unscrolled and shows
        // every cell, as in these tests.
        return ((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(position);
    }

    static File wallpaperFile(String name) {
        // Exports land in the app's subfolder of the public Pictures directory.
        return new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Unicorn Wallpapers"), name);
    }

    /** Checks that an ATTACH_DATA chooser for the photo's MediaStore row was started. */
    static void assertSetAsChooser(android.app.Activity activity, Uri row) {
        // Consumes the next started activity, so call it once per expected chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(row, attach.getData());
        // Only the two grant bits are compared; other flags may be set.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
                attach.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
    }

    @Test
    public void tapOnCellOpensContentAtThatPhoto() throws Exception {
        Gallery158441 activity = launch();
        // Tapping cell 1 must start the content screen with index_position 1 and CLEAR_TOP, which
        // clears activities above an existing content screen.
        cell(activity, 1).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery158441_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void longPressMenuOffersWallpaperAndShare() throws Exception {
        AlertDialog menu = longPress(cell(launch(), 2));

        // Exactly two entries. Group and item ids are asserted along with the titles.
        assertEquals(2, menu.getListView().getAdapter().getCount());
        assertEquals("Set as wallpaper", entry(menu, 0).getTitle().toString());
        assertEquals(1, entry(menu, 0).getGroupId());
        assertEquals("Share", entry(menu, 1).getTitle().toString());
        assertEquals(3, entry(menu, 1).getGroupId());
        assertEquals(2, entry(menu, 1).getItemId());
    }

    @Test
    public void setAsWallpaperExportsPhotoAndOffersIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granting storage up front skips the request, so picking Set as wallpaper exports at
        // once.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LegacyMediaStore mediaStore = LegacyMediaStore.install();
        Gallery158441 activity = launch();

        pick(longPress(cell(activity, 0)), 0);
        File exported = wallpaperFile("wallpaper.jpg");
        assertArrayEquals(asset("Gallery158441/gallery_0/red_circle.jpg"), Files.readAllBytes(exported.toPath()));
        // The export is announced to the media scanner with the written file's path as data; it is
        // the first broadcast seen in this test.
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(exported.getAbsolutePath(), scan.getData().getPath());
        assertSetAsChooser(activity, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "0"));

        // The name is taken now, so the next export is numbered, and a row the store already
        // holds is reused rather than inserted again.
        mediaStore.paths.add(wallpaperFile("wallpaper1.jpg").getAbsolutePath());
        pick(longPress(cell(activity, 1)), 0);
        assertArrayEquals(asset("Gallery158441/gallery_0/green_square.jpg"), Files.readAllBytes(wallpaperFile("wallpaper1.jpg").toPath()));
        assertSetAsChooser(activity, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"));
        // Two rows: the first export's insert and the path added by hand, which the second export
        // reused.
        assertEquals(2, mediaStore.paths.size());
    }

    @Test
    public void setAsWallpaperAsksForStoragePermissionFirst() throws Exception {
        LegacyMediaStore.install();
        Gallery158441 activity = launch();
        pick(longPress(cell(activity, 2)), 0);
        // Without the grant, request code 2 is used, and the recorded permission screen is removed
        // from the queue.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity).getNextStartedActivity(); // the system's permission screen

        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A denial must start nothing.
        activity.onRequestPermissionsResult(2, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A later grant finishes the pending export for cell 2 without a new tap, writing
        // blue_triangle.jpg as the first file and row.
        activity.onRequestPermissionsResult(2, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(asset("Gallery158441/gallery_0/blue_triangle.jpg"), Files.readAllBytes(wallpaperFile("wallpaper.jpg").toPath()));
        assertSetAsChooser(activity, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "0"));
    }

    @Test
    public void rationaleDialogRequestsPermissionOnOk() throws Exception {
        Gallery158441 activity = launch();
        // When a rationale is due, nothing is requested at first; only the explanation dialog's
        // positive button sends request code 2.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        pick(longPress(cell(activity, 0)), 0);
        assertNull(shadowOf(activity).getLastRequestedPermission());

        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    /** Storage granted, and no activity takes the "Set as" chooser. */
    static Application withoutSetAsActivity() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric then refuses to start intents that no activity resolves, and none is
        // registered for ATTACH_DATA.
        shadowOf(app).checkActivities(true);
        LegacyMediaStore.install();
        return app;
    }

    @Test
    public void withoutSetAsActivityThePickerIsOpened() throws Exception {
        Application app = withoutSetAsActivity();
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new android.content.pm.ActivityInfo();
        picker.activityInfo.packageName = "android";
        picker.activityInfo.name = "WallpaperPicker";
        // Registering an activity for SET_WALLPAPER makes the fallback available, so picking Set
        // as wallpaper opens the system picker.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        Gallery158441 activity = launch();

        pick(longPress(cell(activity, 0)), 0);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutAnyHandlerTheWallpaperIsSetDirectlyAndReportedOnce() throws Exception {
        Application app = withoutSetAsActivity();
        Gallery158441 activity = launch();

        pick(longPress(cell(activity, 3)), 0);
        // With no handler at all, the photo is set directly through WallpaperManager, and the
        // system wallpaper bitmap is checked by width.
        assertEquals(200, shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());

        // The success toast comes from the wallpaper-changed broadcast that follows the app's own
        // set.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        // A later change that the app did not start shows no toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void shareOffersThePhotoThroughTheAssetProvider() throws Exception {
        Gallery158441 activity = launch();
        // Choosing Share (entry 1) on cell 1 sends the asset itself through FileAssetProvider,
        // whose URI path is the asset path.
        pick(longPress(cell(activity, 1)), 1);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.mivorio.dev623845.app822454.provider.FileAssetProvider/Gallery158441/gallery_0/green_square.jpg", uri.toString());

        byte[] bytes = asset("Gallery158441/gallery_0/green_square.jpg");
        // The provider reports the JPEG type and an OpenableColumns row whose _data column holds
        // the bare file name.
        assertEquals("image/jpeg", activity.getContentResolver().getType(uri));
        try (Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("green_square.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(bytes.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
            assertEquals("green_square.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
        }
        // The stream from openAssetFileDescriptor must match the packaged asset byte for byte.
        assertArrayEquals(bytes, read(activity.getContentResolver().openAssetFileDescriptor(uri, "r").createInputStream()));
    }

    @Test
    public void assetProviderReportsMissingFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Uri missing = Uri.parse("content://com.mivorio.dev623845.app822454.provider.FileAssetProvider/Gallery158441/gallery_0/none.jpg");
        try {
            // Opening a missing asset must throw FileNotFoundException, with the
            // unable_to_open_file string formatted with the URI as its message.
            app.getContentResolver().openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            assertEquals(app.getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
        // The row stays, without a size.
        try (Cursor cursor = app.getContentResolver().query(missing, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertFalse(cursor.getColumnIndex(OpenableColumns.SIZE) >= 0);
        }
    }
}
