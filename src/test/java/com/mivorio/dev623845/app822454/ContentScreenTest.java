/*
 * Robolectric tests for the content screen, reached the way a user reaches it: openFromIndex
 * launches the index, taps a grid cell and builds the screen from the intent that tap started.
 * They cover paging, titles and captions per page, the caption toggle across recreation, default
 * state, set-as-wallpaper with and without the storage permission, sharing a copied file, and the
 * screen's theme. Helpers for assets, long presses, menu picks and polling the main looper come
 * from GalleryIndexTest.
 */
package com.mivorio.dev623845.app822454;

import static com.mivorio.dev623845.app822454.GalleryIndexTest.asset;
import static com.mivorio.dev623845.app822454.GalleryIndexTest.assertSetAsChooser;
import static com.mivorio.dev623845.app822454.GalleryIndexTest.longPress;
import static com.mivorio.dev623845.app822454.GalleryIndexTest.pick;
import static com.mivorio.dev623845.app822454.GalleryIndexTest.read;
import static com.mivorio.dev623845.app822454.GalleryIndexTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ContentScreenTest {

    /** Opens the content screen with the intent that a tap on the index's cell sends. */
    static ActivityController<Gallery158441_Content> openFromIndex(int position) throws Exception {
        // Robolectric only records started activities, so the content screen is built by hand from
        // the recorded intent, which carries the cell's index_position.
        Gallery158441 index = GalleryIndexTest.launch();
        GalleryIndexTest.cell(index, position).performClick();
        Intent intent = shadowOf(index).getNextStartedActivity();
        return Robolectric.buildActivity(Gallery158441_Content.class, intent).setup();
    }

    static PhotoViewerFragment page(Gallery158441_Content activity, int position) {
        // Works only for pages the pager has already created, such as the current item and its
        // neighbours.
        return (PhotoViewerFragment) activity.pagerAdapter.fragments.get(position).get();
    }

    static View captions(Gallery158441_Content activity, int position) {
        return page(activity, position).getView().findViewById(R.id.caption_panel);
    }

    @Test
    public void pagerShowsEachPhotoWithTitleAndCaption() throws Exception {
        // Opening from cell 2 must land on item 2 of the four photos, with the page margin and app
        // title the screen sets.
        Gallery158441_Content activity = openFromIndex(2).get();
        assertEquals(4, activity.pagerAdapter.getCount());
        assertEquals(2, activity.pager.getCurrentItem());
        assertEquals(16, activity.pager.getPageMargin());
        assertEquals(activity.getString(R.string.Gallery158441_activity_title), activity.getTitle().toString());

        View view = page(activity, 2).getView();
        assertEquals("Blue triangle", ((TextView) view.findViewById(R.id.photo_title)).getText().toString());
        assertEquals("A blue triangle on white.", ((TextView) view.findViewById(R.id.photo_caption)).getText().toString());
        final ImageView photo = view.findViewById(R.id.photo);
        assertTrue(photo instanceof AspectRatioImageView);
        // The bitmap arrives asynchronously, so the test polls before checking the decoded width.
        waitFor(() -> photo.getDrawable() != null);
        assertEquals(160, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());

        // A pending state must be dropped once another page is selected, and the newly selected
        // page must exist.
        activity.pager.pendingState = new Bundle();
        activity.pager.setCurrentItem(3);
        assertNull(activity.pager.pendingState);
        assertNotNull(page(activity, 3));
    }

    @Test
    public void withoutIndexThePagerOpensAtTheFirstPhoto() {
        // With no index_position extra, the pager starts at item 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery158441_Content.class);
        Gallery158441_Content activity = Robolectric.buildActivity(Gallery158441_Content.class, intent).setup().get();
        assertEquals(0, activity.pager.getCurrentItem());
    }

    @Test
    public void captionsToggleAndSurviveRecreation() throws Exception {
        ActivityController<Gallery158441_Content> controller = openFromIndex(1);
        Gallery158441_Content activity = controller.get();

        // Toggling hides captions on every created page, but only the current page (1) animates;
        // its neighbour, page 0, changes without animation.
        shadowOf(activity).clickMenuItem(R.id.captions);
        assertEquals(View.GONE, captions(activity, 1).getVisibility());
        assertNotNull(captions(activity, 1).getAnimation());
        assertEquals(View.GONE, captions(activity, 0).getVisibility());
        assertNull(captions(activity, 0).getAnimation());

        // After recreation the hidden state returns for page 1, and page 3, created only after the
        // pager moves there, also starts hidden.
        activity = controller.recreate().get();
        assertEquals(View.GONE, captions(activity, 1).getVisibility());
        activity.pager.setCurrentItem(3);
        assertEquals(View.GONE, captions(activity, 3).getVisibility());

        // A second toggle shows the captions again.
        shadowOf(activity).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, captions(activity, 3).getVisibility());
    }

    @Test
    public void savedStateWithoutCaptionKeyShowsCaptions() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery158441_Content.class);
        // A saved-state Bundle without the caption key must default to captions shown.
        Gallery158441_Content activity = Robolectric.buildActivity(Gallery158441_Content.class, intent)
                .create(new Bundle()).start().postCreate(new Bundle()).resume().visible().get();
        assertEquals(View.VISIBLE, captions(activity, 0).getVisibility());
    }

    @Test
    public void setAsWallpaperFromOptionsAndFromPhotoMenu() throws Exception {
        // With storage granted and the media store provider registered, the options item exports
        // the current page (1, the green square) as wallpaper.jpg and offers media row 0.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GalleryIndexTest.LegacyMediaStore.install();
        Gallery158441_Content activity = openFromIndex(1).get();

        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertArrayEquals(asset("Gallery158441/gallery_0/green_square.jpg"),
                java.nio.file.Files.readAllBytes(GalleryIndexTest.wallpaperFile("wallpaper.jpg").toPath()));
        assertSetAsChooser(activity, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "0"));

        // The photo's long-press menu puts Set as wallpaper first. Since wallpaper.jpg is taken,
        // the second export writes wallpaper1.jpg, inserted as row 1.
        AlertDialog menu = longPress(page(activity, 1).getView().findViewById(R.id.photo));
        assertEquals("Set as wallpaper", GalleryIndexTest.entry(menu, 0).getTitle().toString());
        pick(menu, 0);
        assertTrue(GalleryIndexTest.wallpaperFile("wallpaper1.jpg").exists());
        assertSetAsChooser(activity, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"));
    }

    @Test
    public void setAsWallpaperAsksForPermissionThenSetsCurrentPage() throws Exception {
        GalleryIndexTest.LegacyMediaStore.install();
        Gallery158441_Content activity = openFromIndex(3).get();
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        // Without the grant, request code 2 is used. The permission screen Robolectric records is
        // removed from the queue, so the chooser check reads the right intent.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity).getNextStartedActivity(); // the system's permission screen

        // Granting (0 is PERMISSION_GRANTED) finishes the pending export for the current page 3,
        // the orange diamond, as the store's first row 0.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        assertArrayEquals(asset("Gallery158441/gallery_0/orange_diamond.jpg"),
                java.nio.file.Files.readAllBytes(GalleryIndexTest.wallpaperFile("wallpaper.jpg").toPath()));
        assertSetAsChooser(activity, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "0"));
    }

    /**
     * The shared file must be a copy served by the app's provider, named as digits plus .jpg,
     * granted for reading, and byte-equal to the asset.
     */
    static void assertSharesFileOf(Gallery158441_Content activity, String asset) throws Exception {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.mivorio.dev623845.app822454.provider", uri.getAuthority());
        assertTrue(uri.getLastPathSegment().matches("\\d+\\.jpg"));
        assertArrayEquals(asset(asset), read(activity.getContentResolver().openInputStream(uri)));
    }

    @Test
    public void shareFromOptionsAndFromPhotoMenu() throws Exception {
        Gallery158441_Content activity = openFromIndex(0).get();
        shadowOf(activity).clickMenuItem(R.id.share);
        assertSharesFileOf(activity, "Gallery158441/gallery_0/red_circle.jpg");

        // The options item follows the current page; the long-press menu's second entry shares
        // that page's photo.
        activity.pager.setCurrentItem(2);
        pick(longPress(page(activity, 2).getView().findViewById(R.id.photo)), 1);
        assertSharesFileOf(activity, "Gallery158441/gallery_0/blue_triangle.jpg");
    }

    @Test
    public void shareFromOptionsStartsNothingWhenTheCopyFails() throws Exception {
        Gallery158441_Content activity = openFromIndex(0).get();
        java.io.File files = activity.getFilesDir();
        // Replacing the files directory with a plain file makes the copy fail, and then no chooser
        // may start.
        assertTrue(files.delete() && files.createNewFile());
        shadowOf(activity).clickMenuItem(R.id.share);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void contentScreenUsesThePinnedStyle() throws Exception {
        // The content screen replaces the base class's unpinned theme with the pinned one.
        assertEquals(R.style.DetailOverrides_PinnedNoImage, openFromIndex(0).get().getThemeResId());
    }
}
