/*
 * Shows the gallery's photos in a swipeable pager and lets the user toggle captions, set the
 * current photo as wallpaper, or share it. onCreate builds a PhotoPagerAdapter over the
 * photo_files string array, makes this activity the page-change listener, and opens the page given
 * by the index_position extra. Caption visibility lives in captionsShown. applyCaptionState and
 * the adapter's weak fragment map push it to each page, and it survives recreation under the
 * CaptionState key. Both wallpaper entry points first go through the WRITE_EXTERNAL_STORAGE check,
 * whose grant callback resumes with request code 2. Sharing copies the asset into app storage and
 * sends it through a FileProvider URI.
 */
package com.mivorio.dev623845.app822454;

import android.Manifest;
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery158441_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    int currentIndex = -1;
    /**
     * When true, onCreate opens the pager at the page named by the index_position extra.
     */
    private boolean restorePosition = true;
    /**
     * Decided once per instance. When false, the wallpaper menu entries are removed and
     * setWallpaper and setAsImage do nothing.
     */
    private boolean wallpaperEnabled = !DeviceFeatures.isWallpaperRestricted();
    /**
     * Static, so every instance of this activity consults the same helper in isGated.
     */
    private static MivorioActivity.AdHelper adHelper = new MivorioActivity.AdHelper();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only listens while the activity
     * exists.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set to 2 by checkPermissionThenSet and read by the rationale dialog's OK handler, so the
     * request carries the code that onRequestPermissionsResult handles.
     */
    private int permissionRequestCode;
    /**
     * Raised just before a direct WallpaperManager write and lowered by WallpaperSetReceiver or by
     * a failed write. While it is false, wallpaper changes made elsewhere produce no toast.
     */
    private boolean wallpaperPending = false;
    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    /**
     * Field initializers run in declaration order, so this starts as captionsEnabled's value,
     * true. onCreate then replaces it with any saved state.
     */
    private boolean captionsShown = captionsEnabled;
    /**
     * Created in onCreate before the adapter is attached, so every fragment built by getItem
     * receives a non-default loader.
     */
    private BitmapLoader bitmapLoader = null;
    
    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
    
    @Override
    protected final boolean isAdEnabled() {
        return true;
    }
    
    @Override
    protected final String getActivityType() {
        return "Photo";
    }
    
    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery158441_activity_title);
    }
            
    // Copies the photo asset into the public pictures folder and returns the file URI of the copy.
    private Uri exportPhoto(int index, boolean highRes) {
        String photoPath = getPhotoPath(index);
        // An index out of range or a blank array entry yields an empty path, and then no file is
        // written.
        if (photoPath == "") {
            return null;
        }
        Uri sourceUri = Uri.parse(photoPath);
        if (sourceUri == null) {
            return null;
        }
        String lastPathSegment = sourceUri.getLastPathSegment();
        // The extension keeps its dot. For example, a segment "cat.png" gives ".png", and a
        // segment with no dot gives "".
        String fileExt = lastPathSegment.lastIndexOf(".") < 0 ? "" : lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
        // With highRes the base name is always "wallpaper" and only the asset's extension
        // survives. So "cat.png" is saved as wallpaper.png, or as wallpaper1.png and so on if that
        // name is taken.
        if (highRes) {
            if (lastPathSegment == null || "".equals(lastPathSegment)) {
                lastPathSegment = "wallpaper";
                fileExt = ".jpg";
            } else {
                fileExt = lastPathSegment.lastIndexOf(".") < 0 ? "" : lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                lastPathSegment = "wallpaper";
            }
        } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
            lastPathSegment = "image";
            fileExt = ".jpg";
        }
        File photoDir;
        // Both branches resolve to the same "Pictures" subfolder. The public-directory call only
        // exists from Froyo on, so older releases build the path by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            photoDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Unicorn Wallpapers");
        } else {
            photoDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Unicorn Wallpapers");
        }
        // The folder and any missing parents are created on first use.
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }
        String targetFileUri = photoDir.getAbsolutePath();
        if (targetFileUri != null) {
            targetFileUri = uniqueFileUri(targetFileUri, lastPathSegment, fileExt);
        }
        Uri targetUri = targetFileUri != null ? Uri.parse(targetFileUri) : null;
        File targetFile = targetUri != null ? new File(targetUri.getPath()) : null;
        if (targetFile != null) {
            try {
                // openFd only works for assets stored uncompressed in the package. Otherwise it
                // throws IOException: the failure is shown and any partial copy is removed, so no
                // media store row is made for it.
                copyAssetToFile(getResources().getAssets().openFd(photoPath), targetFile);
                // Asks the media scanner to index the new file so other gallery apps can list it.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
            } catch (IOException e) {
                e.printStackTrace();
                targetFile.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
        // The URI is returned even after a failed copy has deleted the file. getMediaStoreUri then
        // finds no file to insert.
        return targetUri;
    }
    
    // Appends a counter to the name until no file of that name exists in the folder.
    private static String uniqueFileUri(String targetDir, String baseFile, String fileExt) {
        // Example: if wallpaper.jpg and wallpaper1.jpg both exist, the counter stops at 2 and the
        // result names wallpaper2.jpg.
        String fileName = baseFile + fileExt;
        File file = new File(targetDir, fileName);
        int counter = 0;
        while (file.exists()) {
            counter++;
            fileName = baseFile + counter + fileExt;
            file = new File(targetDir, fileName);
        }
        // The scheme is prefixed so the caller can parse the string straight into a file URI.
        return ("file://" + targetDir + File.separator + fileName);
    }
    
    /**
     * Streams the whole asset in 8 KB chunks into the file, replacing any earlier content; a read
     * of -1 marks the end.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        InputStream bufferedInputStream = null;
        OutputStream bufferedOutputStream = null;
        try {
            byte[] buffer = new byte[8192];
            bufferedInputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int read = bufferedInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                bufferedOutputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // Failures are logged and rethrown so exportPhoto can delete the partial file and show
            // the failure toast.
            e.printStackTrace();
            throw e;
        } finally {
            // The streams are closed on both the success and the failure path, and an error while
            // closing is rethrown as well.
            try {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                throw e2;
            }
        }
    }
    
    // Looks the file up in the media store and adds it there if it is missing.
    private static Uri getMediaStoreUri(Context context, File file) {
        // DATA holds each image's absolute path, so the first row whose DATA equals this path
        // supplies the _ID. For example, id 42 is appended to give the images content URI ending
        // in /42.
        String filePath = file.getAbsolutePath();
        Cursor query = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
        if (query != null && query.moveToFirst()) {
            int id = query.getInt(query.getColumnIndex(MediaStore.Images.Media._ID));
            query.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        // The cursor is also closed on the path where no row matched.
        if (query != null) {
            query.close();
        }
        // Only a file that exists on disk gets a new row, and the insert's own URI is returned.
        // Null means no image URI could be found or made.
        if (file.exists()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }
        return null;
    }
    
    private void showPermissionDialog(String message, DialogInterface.OnClickListener onClickListener) {
        // The same listener receives both buttons, so it has to check which button was pressed, as
        // the rationale dialog's listener does.
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
    }
    
    @Override
    protected final boolean isGated() {
        return adHelper.shouldShow(this, "none");
    }
    
    private Intent buildShareIntent(int index) {
        // Returns null when sharing is off, the index has no photo, or the copy fails. Every
        // caller treats null as nothing to share.
        if (!shareEnabled) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        String photoPath = getPhotoPath(index);
        if (photoPath == "") {
            return null;
        }
        String fileExt = photoPath.lastIndexOf(".") < 0 ? "" : photoPath.substring(photoPath.lastIndexOf("."));
        // The copy is named by the current time in milliseconds plus the asset's extension, so
        // each share writes a separate file in the app's files directory.
        String fileName = System.currentTimeMillis() + fileExt;
        // The provider authority is the package name plus ".provider".
        String authority = getPackageName() + ".provider";
        File file = new File(getFilesDir(), fileName);
        try {
            InputStream inputStream = getAssets().open(photoPath);
            byte[] buffer = new byte[1024];
            OutputStream fileOutputStream = new FileOutputStream(file);
            while (true) {
                int read = inputStream.read(buffer, 0, 1024);
                // A read of 0 or -1 ends the copy. Both streams are closed before the URI is
                // built, so the receiver sees a complete file.
                if (read <= 0) {
                    fileOutputStream.close();
                    inputStream.close();
                    Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), authority, file);
                    // Lets the receiving app read the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    return intent;
                }
                fileOutputStream.write(buffer, 0, read);
            }
        } catch (Exception e) {
            // Any exception, including one from FileProviderWrapper, turns the share into a no-op.
            return null;
        }
    }
    
    private Intent createShareChooser(int index) {
        if (!shareEnabled) {
            return null;
        }
        Intent shareIntent = buildShareIntent(index);
        // The chooser title comes from share_using, and a null intent is passed through as null.
        return shareIntent != null ? Intent.createChooser(shareIntent, getString(R.string.share_using)) : null;
    }
    
    /**
     * Maps a pager index to an asset path. For example, an entry "cat.jpg" gives
     * "Gallery158441/gallery_0/cat.jpg". Indices outside the array and blank entries give "".
     */
    private String getPhotoPath(int index) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery158441_photo_files);
        if (index < 0 || index >= photoFiles.length || photoFiles[index].equals("")) {
            return "";
        }
        // getItem uses the same folder prefix, so the page shown and the file exported or shared
        // come from the same asset.
        return "Gallery158441/gallery_0/" + photoFiles[index];
    }
    
    /**
     * On API 9 and later, or when WallpaperHelper.isSetAsSupported is true, this hands off to
     * the "Set as" chooser. Otherwise it writes the asset straight to the wallpaper, and the toast
     * comes from the WALLPAPER_CHANGED receiver.
     */
    private void setWallpaper(int index) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isSetAsSupported()) {
                setAsImage(index);
                return;
            }
            String photoPath = getPhotoPath(index);
            if (photoPath != "") {
                try {
                    // The flag is raised before the write because the WALLPAPER_CHANGED broadcast
                    // that produces the success toast can follow setStream. On failure the flag is
                    // lowered and the failure toast is shown instead.
                    wallpaperPending = true;
                    InputStream inputStream = getResources().getAssets().open(photoPath);
                    try {
                        WallpaperManager.getInstance(this).setStream(inputStream);
                    } finally {
                        // The asset stream is closed whether setStream succeeds or throws.
                        inputStream.close();
                    }
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    
    private void setAsImage(int index) {
        if (wallpaperEnabled) {
            String photoPath = getPhotoPath(index);
            if (photoPath != "") {
                // wallpaperEnabled is true on this path, so the export takes the highRes naming
                // and the copy becomes wallpaper plus the asset's extension.
                Uri exportedUri = exportPhoto(index, wallpaperEnabled);
                Uri uri = getMediaStoreUri(this, new File(exportedUri.getPath()));
                if (uri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Grants both read and write permission on the URI to the chosen app.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(chooserIntent);
                        return;
                    } catch (ActivityNotFoundException e) {
                        // When no app accepts ACTION_ATTACH_DATA, WallpaperHelper's alternative
                        // handler is tried first, and only then is the asset written directly as
                        // in setWallpaper.
                        if (WallpaperHelper.hasAlternativeHandler()) {
                            WallpaperHelper.openAlternativeHandler(this);
                            return;
                        }
                        try {
                            if (photoPath != "") {
                                try {
                                    wallpaperPending = true;
                                    InputStream inputStream = getResources().getAssets().open(photoPath);
                                    try {
                                        WallpaperManager.getInstance(this).setStream(inputStream);
                                    } finally {
                                        inputStream.close();
                                    }
                                    return;
                                } catch (IOException e2) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                            return;
                        } catch (NullPointerException e3) {
                            return;
                        }
                    }
                }
                return;
            }
            return;
        }
    }
    
    private void checkPermissionThenSet() {
        // The code is kept in a field so the anonymous dialog listener can send the same value
        // that onRequestPermissionsResult expects.
        this.permissionRequestCode = 2;
        // With the permission already granted, the current page is set at once. Otherwise
        // setWallpaper runs later from onRequestPermissionsResult if the user allows it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // When a rationale is due, the request is only sent if OK is pressed; Cancel ends the
            // flow.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery158441_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery158441_Content.this.permissionRequestCode);
                        }
                    }
                });
                return;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                return;
            }
        }
        setWallpaper(this.pager.getCurrentItem());
    }
    
    @Override
    protected final void initContentView() {
        setContentView(R.layout.photo_main);
    }
    
    @Override
    public final void onPageScrollStateChanged(int state) {
    }
    
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a drag, the page at position and the one to its right are both on screen. Both
        // are brought in line with captionsShown without animation.
        applyCaptionState(position, captionsShown, false);
        applyCaptionState(position + 1, captionsShown, false);
    }
    
    @Override
    public final void onPageSelected(int position) {
        this.pager.pendingState = null;
        applyCaptionState(position, captionsShown, false);
    }
    
    /**
     * Positions outside 0..count-1 are ignored, so callers may pass position + 1 past the last
     * page. The fragment is reached through the adapter's instantiateItem, which also records it in
     * fragments.
     */
    private void applyCaptionState(int position, boolean visible, boolean useAnimation) {
        if (position >= 0 && position < this.pagerAdapter.getCount()) {
            // instantiateItem returns the fragment the adapter already holds for a position, or
            // builds one through getItem.
            PhotoViewerFragment fragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.pager, position);
            if (fragment != null) {
                fragment.showCaption(visible, useAnimation);
            }
        }
    }
    
    @Override
    protected final int getThemeStyle() {
        // Each unpinned detail style is swapped for its pinned counterpart; any other style from
        // the superclass passes through unchanged.
        int style = super.getThemeStyle();
        if (style == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            style = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (style == R.style.DetailOverrides_UnpinnedNoImage) {
            style = R.style.DetailOverrides_PinnedNoImage;
        }
        return style;
    }
    
    /**
     * Builds one PhotoViewerFragment per photo_files entry. It keeps weak references to live
     * fragments so the caption toggle can reach pages that already exist.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keyed by page position. Entries are cleared rather than removed when a page is destroyed
         * or replaced, so a key can map to an empty reference.
         */
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();
        
        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }
        
        @Override
        public final int getCount() {
            // The count is re-read from resources on every call, so it always equals the
            // photo_files array length.
            return Gallery158441_Content.this.getResources().getStringArray(R.array.Gallery158441_photo_files).length;
        }
        
        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> weakReference = this.fragments.get(position);
            if (weakReference != null) {
                weakReference.clear();
            }
        }
        
        @Override
        public final Fragment getItem(int position) {
            Resources resources = Gallery158441_Content.this.getResources();
            if (resources != null) {
                String[] photoFiles = resources.getStringArray(R.array.Gallery158441_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery158441_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery158441_photo_captions);
                if (photoFiles != null && titles != null && captions != null) {
                    // photo_files, photo_titles and photo_captions are read in parallel by
                    // position, so the titles and captions arrays need at least getCount()
                    // entries. Each new fragment starts with the current captionsShown.
                    return PhotoViewerFragment.newInstance("Gallery158441/gallery_0/" + photoFiles[position], titles[position], captions[position], captionsShown, bitmapLoader);
                }
            }
            return null;
        }
        
        @Override
        public final Object instantiateItem(ViewGroup viewGroup, int position) {
            // The old reference for this position is cleared before the new one is stored, so the
            // map points at the fragment last returned for that position.
            Object fragment = super.instantiateItem(viewGroup, position);
            if (fragment != null) {
                PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;
                WeakReference<Fragment> weakReference = this.fragments.get(position);
                if (weakReference != null) {
                    weakReference.clear();
                }
                this.fragments.put(position, new WeakReference<Fragment>(photoFragment));
            }
            return fragment;
        }
    }
    
    @Override
    public final void loadAd() {
        super.loadAd();
        // Besides the superclass load, this loads the content banner into contentAdLayout, the
        // same banner onCreate loads.
        AdManager.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.Slot.CONTENT);
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        int currentItem = this.pager.getCurrentItem();
        if (currentItem == -1) {
            return super.onContextItemSelected(menuItem);
        }
        // Group ids match onCreateContextMenu: 1 is wallpaper and 3 is share. Group 2 is consumed
        // without doing anything.
        switch (menuItem.getGroupId()) {
            case 1:
                if (this.wallpaperEnabled) {
                    checkPermissionThenSet();
                    break;
                }
                break;
            case 2:
                break;
            case 3:
                if (this.shareEnabled) {
                    Intent shareChooser = createShareChooser(currentItem);
                    if (shareChooser != null) {
                        startActivity(shareChooser);
                        break;
                    }
                }
                break;
            default:
                return super.onContextItemSelected(menuItem);
        }
        // Every handled group reports the item as consumed, even when a disabled feature or a null
        // chooser meant nothing ran.
        return true;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
        // A saved CaptionState overrides the default, and reads as true when the bundle lacks the
        // key.
        captionsShown = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
        bitmapLoader = BitmapLoader.create(this);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(this.wallpaperReceiver, intentFilter);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // The margin is 16 dp in pixels, e.g. 32 px at density 2.0.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics());
        pager.setPageMargin(margin);
        // setCurrentItem only takes effect with an adapter in place, so it runs after setAdapter.
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(this);
        if (this.restorePosition) {
            int index = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // When the extra is absent or -1, the pager keeps the position it already has.
                index = extras.getInt("index_position", -1);
            }
            if (index != -1) {
                this.pager.setCurrentItem(index, false);
            }
        }
        AdManager.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.Slot.CONTENT);
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            // Groups 1 and 3 are what onContextItemSelected switches on; the item ids are all 0.
            contextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            contextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // Entries for disabled features are removed from the inflated menu, while share is
            // added in code only when enabled.
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            // R.id.share is the id onOptionsItemSelected matches to start the share chooser.
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with registerReceiver in onCreate, so the receiver is not left registered
        // after the activity goes away.
        unregisterReceiver(this.wallpaperReceiver);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.captions:
                // Only the visible page animates. Other live fragments from the weak map are
                // updated without animation, and pages created later take the new state from
                // getItem.
                this.captionsShown = !this.captionsShown;
                int currentItem = this.pager.getCurrentItem();
                applyCaptionState(currentItem, this.captionsShown, true);
                for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
                    Fragment fragment;
                    // A missing entry or a cleared reference gives null, and that position is
                    // skipped.
                    WeakReference<Fragment> weakReference = this.pagerAdapter.fragments.get(i);
                    if (weakReference != null) {
                        fragment = weakReference.get();
                    } else {
                        fragment = null;
                    }
                    PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;
                    if (i != currentItem && photoFragment != null) {
                        photoFragment.showCaption(this.captionsShown, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                checkPermissionThenSet();
                return true;
            case R.id.share:
                Intent shareChooser = createShareChooser(this.pager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // Code 2 comes from checkPermissionThenSet. A denial does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(this.pager.getCurrentItem());
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Uses the same key and default as onCreate, so the restored value matches.
            this.captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Stored under CaptionState, the key that onCreate and onRestoreInstanceState read
            // back.
            savedInstanceState.putBoolean("CaptionState", this.captionsShown);
        }
    }
    
    @Override
    public void onStart() {
        super.onStart();
    }
    
    @Override
    public void onStop() {
        super.onStop();
    }
    
    /**
     * Handles WALLPAPER_CHANGED. It toasts success only while wallpaperPending is set, then clears
     * the flag so a later change made elsewhere stays silent.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }
        
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery158441_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery158441_Content.this.wallpaperPending = false;
            }
        }
    }
}
