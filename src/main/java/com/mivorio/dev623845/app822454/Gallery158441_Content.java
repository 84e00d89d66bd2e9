package com.mivorio.dev623845.app822454;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

/**
 * Full-screen pager over the assets listed in R.array.Gallery158441_photo_files, with
 * set-as-wallpaper and share in the options and context menus. Caption visibility survives
 * recreation under the "CaptionState" key.
 */
public class Gallery158441_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    int currentIndex = -1;
    /**
     * When true, onCreate jumps to the page given by the "index_position" intent extra.
     */
    private boolean restorePosition = true;
    private boolean wallpaperEnabled = !DeviceFeatures.isWallpaperRestricted();
    private static MivorioActivity.AdHelper adHelper = new MivorioActivity.AdHelper();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    private int permissionRequestCode;
    /**
     * Set just before a direct WallpaperManager write and cleared on failure or after the success
     * toast. This way the WALLPAPER_CHANGED receiver only reports changes this screen started.
     */
    private boolean wallpaperPending = false;
    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    /**
     * Field initializers run in textual order, so captionsEnabled is already true here and
     * captions start shown.
     */
    private boolean captionsShown = captionsEnabled;
    private BitmapLoader photoSettings = null;
    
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
    private Uri exportPhoto(int i, boolean z) {
        String photoPath = getPhotoPath(i);
        // getPhotoPath returns the literal "" for a missing entry, so this identity check matches
        // it.
        if (photoPath == "") {
            return null;
        }
        Uri parse = Uri.parse(photoPath);
        if (parse == null) {
            return null;
        }
        String lastPathSegment = parse.getLastPathSegment();
        String substring = lastPathSegment.lastIndexOf(".") < 0 ? "" : lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
        // For wallpaper export the copy is named "wallpaper" plus the asset's extension, e.g.
        // "wallpaper.png". uniqueFileUri then numbers it if that name is taken.
        if (z) {
            if (lastPathSegment == null || "".equals(lastPathSegment)) {
                lastPathSegment = "wallpaper";
                substring = ".jpg";
            } else {
                substring = lastPathSegment.lastIndexOf(".") < 0 ? "" : lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                lastPathSegment = "wallpaper";
            }
        } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
            lastPathSegment = "image";
            substring = ".jpg";
        }
        File file;
        // API 8 and later have the public Pictures directory call. Older releases build the same
        // path by hand under the external storage root.
        if (Build.VERSION.SDK_INT >= 8) {
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Unicorn Wallpapers");
        } else {
            file = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Unicorn Wallpapers");
        }
        // Creates the folder on the first export.
        if (!file.exists()) {
            file.mkdirs();
        }
        String absolutePath = file.getAbsolutePath();
        if (absolutePath != null) {
            absolutePath = uniqueFileUri(absolutePath, lastPathSegment, substring);
        }
        Uri parse2 = absolutePath != null ? Uri.parse(absolutePath) : null;
        File fileInputStream = parse2 != null ? new File(parse2.getPath()) : null;
        if (fileInputStream != null) {
            try {
                // openFd only works for assets stored uncompressed in the package. Otherwise it
                // throws IOException: the failure is shown and any partial copy is removed, so no
                // media store row is made for it.
                copyAssetToFile(getResources().getAssets().openFd(photoPath), fileInputStream);
                // Asks the media scanner to index the new file so gallery apps and the media store
                // can see it.
                sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", parse2));
            } catch (IOException e) {
                e.printStackTrace();
                fileInputStream.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
        return parse2;
    }
    
    // Appends a counter to the name until no file of that name exists in the folder.
    private static String uniqueFileUri(String str, String str2, String str3) {
        String str4 = str2 + str3;
        File file = new File(str, str4);
        int i = 0;
        while (file.exists()) {
            i++;
            str4 = str2 + Integer.toString(i) + str3;
            file = new File(str, str4);
        }
        return ("file://" + str + File.separator + str4);
    }
    
    /**
     * Copies in 8 KB chunks and closes both streams in finally. An IOException thrown while
     * closing is rethrown and replaces any exception from the copy itself.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        InputStream bufferedInputStream = null;
        OutputStream bufferedOutputStream = null;
        try {
            byte[] bArr = new byte[8192];
            bufferedInputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int read = bufferedInputStream.read(bArr);
                if (read == -1) {
                    break;
                }
                bufferedOutputStream.write(bArr, 0, read);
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
        String filePath = file.getAbsolutePath();
        Cursor query = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{filePath}, null);
        if (query != null && query.moveToFirst()) {
            int id = query.getInt(query.getColumnIndex("_id"));
            query.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (query != null) {
            query.close();
        }
        if (file.exists()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("_data", filePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }
        return null;
    }
    
    private void showPermissionDialog(String str, DialogInterface.OnClickListener onClickListener) {
        new android.support.v7.app.AlertDialog.Builder(this).setMessage(str).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
    }
    
    @Override
    protected final boolean isGated() {
        return adHelper.shouldShow(this, "none");
    }
    
    /**
     * Copies the asset into the app's private files directory as "<current millis><extension>" and
     * shares it through a content URI. Any exception during the copy yields null.
     */
    private Intent buildShareIntent(int i) {
        if (!shareEnabled) {
            return null;
        }
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("image/*");
        String photoPath = getPhotoPath(i);
        if (photoPath == "") {
            return null;
        }
        String substring = photoPath.lastIndexOf(".") < 0 ? "" : photoPath.substring(photoPath.lastIndexOf("."));
        String str = System.currentTimeMillis() + substring;
        // From here substring holds the provider authority, the package name plus ".provider", not
        // the extension.
        substring = getPackageName() + ".provider";
        File file = new File(getFilesDir(), str);
        try {
            InputStream open = getAssets().open(photoPath);
            byte[] bArr = new byte[1024];
            OutputStream fileOutputStream = new FileOutputStream(file);
            while (true) {
                int read = open.read(bArr, 0, 1024);
                if (read <= 0) {
                    fileOutputStream.close();
                    open.close();
                    Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), substring, file);
                    // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, letting the receiving app read the
                    // content URI.
                    intent.addFlags(1);
                    intent.putExtra("android.intent.extra.STREAM", uri);
                    return intent;
                }
                fileOutputStream.write(bArr, 0, read);
            }
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * Null when sharing is off or the copy failed.
     */
    private Intent createShareChooser(int i) {
        if (!shareEnabled) {
            return null;
        }
        Intent buildShareIntent = buildShareIntent(i);
        return buildShareIntent != null ? Intent.createChooser(buildShareIntent, getString(R.string.share_using)) : null;
    }
    
    /**
     * Maps a pager index to its asset path under "Gallery158441/gallery_0/". Returns "" for an
     * index outside the array.
     */
    private String getPhotoPath(int i) {
        String[] stringArray = getResources().getStringArray(R.array.Gallery158441_photo_files);
        if (i < 0 || i >= stringArray.length || stringArray[i].equals("")) {
            return "";
        }
        return "Gallery158441/gallery_0/" + stringArray[i];
    }
    
    /**
     * On API 9 and later, or when WallpaperHelper.isSetAsSupported is true, this hands off to
     * the "Set as" chooser. Otherwise it writes the asset straight to the wallpaper, and the toast
     * comes from the WALLPAPER_CHANGED receiver.
     */
    private void setWallpaper(int i) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= 9 || WallpaperHelper.isSetAsSupported()) {
                setAsImage(i);
                return;
            }
            String photoPath = getPhotoPath(i);
            if (photoPath != "") {
                try {
                    // Set before setStream so the flag is already true when the change broadcast
                    // arrives.
                    wallpaperPending = true;
                    InputStream open = getResources().getAssets().open(photoPath);
                    try {
                        WallpaperManager.getInstance(this).setStream(open);
                    } finally {
                        open.close();
                    }
                    getString(R.string.Gallery158441_activity_title);
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    
    /**
     * Exports the photo to public Pictures, resolves its media store URI and offers it through an
     * ATTACH_DATA chooser. If no activity handles it, WallpaperHelper's fallback is used, else a
     * direct WallpaperManager write.
     */
    private void setAsImage(int i) {
        if (wallpaperEnabled) {
            String photoPath = getPhotoPath(i);
            if (photoPath != "") {
                Uri exportPhoto = exportPhoto(i, wallpaperEnabled);
                Uri uri = getMediaStoreUri(this, new File(exportPhoto.getPath()));
                if (uri != null) {
                    Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // 3 grants both read and write permission on the URI to the chosen app.
                    intent.addFlags(3);
                    Intent createChooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // 268435456 is FLAG_ACTIVITY_NEW_TASK.
                    createChooser.addFlags(268435456);
                    getString(R.string.Gallery158441_activity_title);
                    try {
                        startActivity(createChooser);
                        return;
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperHelper.hasAlternativeHandler()) {
                            WallpaperHelper.openAlternativeHandler(this);
                            return;
                        }
                        try {
                            if (photoPath != "") {
                                try {
                                    wallpaperPending = true;
                                    InputStream open = getResources().getAssets().open(photoPath);
                                    try {
                                        WallpaperManager.getInstance(this).setStream(open);
                                    } finally {
                                        open.close();
                                    }
                                    getString(R.string.Gallery158441_activity_title);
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
    
    /**
     * The export writes to public storage, so WRITE_EXTERNAL_STORAGE is checked first. Request
     * code 2 routes the answer to onRequestPermissionsResult, which then calls setWallpaper.
     */
    private void checkPermissionThenSet() {
        this.permissionRequestCode = 2;
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            // The rationale dialog appears only when the system says the user declined before.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                showPermissionDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        // -1 is the positive button
                        if (i == -1) {
                            ActivityCompat.requestPermissions(Gallery158441_Content.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Gallery158441_Content.this.permissionRequestCode);
                        }
                    }
                });
                return;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                return;
            }
        }
        // Permission already granted: set the current page directly.
        setWallpaper(this.pager.getCurrentItem());
    }
    
    @Override
    protected final void initContentView() {
        setContentView(R.layout.photo_main);
    }
    
    @Override
    public final void onPageScrollStateChanged(int i) {
    }
    
    @Override
    public final void onPageScrolled(int i, float f, int offsetPixels) {
        applyCaptionState(i, captionsShown, false);
        applyCaptionState(i + 1, captionsShown, false);
    }
    
    @Override
    public final void onPageSelected(int i) {
        this.pager.pendingState = null;
        applyCaptionState(i, captionsShown, false);
    }
    
    /**
     * Positions outside 0..count-1 are ignored, so callers may pass i + 1 past the last page. The
     * fragment is reached through the adapter's instantiateItem, which also records it in
     * fragments.
     */
    private void applyCaptionState(int position, boolean visible, boolean useAnimation) {
        if (position >= 0 && position < this.pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.pager, position);
            if (fragment != null) {
                fragment.showCaption(visible, useAnimation);
            }
        }
    }
    
    /**
     * Swaps the unpinned detail styles for their pinned counterparts; any other style passes
     * through unchanged.
     */
    @Override
    protected final int getThemeStyle() {
        int g = super.getThemeStyle();
        if (g == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            g = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (g == R.style.DetailOverrides_UnpinnedNoImage) {
            g = R.style.DetailOverrides_PinnedNoImage;
        }
        return g;
    }
    
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Weak references per position let the caption toggle reach live pages without keeping
         * destroyed fragments alive.
         */
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap();
        
        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }
        
        @Override
        public final int getCount() {
            return Gallery158441_Content.this.getResources().getStringArray(R.array.Gallery158441_photo_files).length;
        }
        
        @Override
        public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            // Clears the reference but leaves the key, so lookups for that position then yield
            // null from get().
            super.destroyItem(viewGroup, i, obj);
            WeakReference weakReference = (WeakReference)this.fragments.get(Integer.valueOf(i));
            if (weakReference != null) {
                weakReference.clear();
            }
        }
        
        @Override
        public final Fragment getItem(int position) {
            Resources resources = Gallery158441_Content.this.getResources();
            if (resources != null) {
                String[] stringArray = resources.getStringArray(R.array.Gallery158441_photo_files);
                String[] stringArray2 = resources.getStringArray(R.array.Gallery158441_photo_titles);
                String[] stringArray3 = resources.getStringArray(R.array.Gallery158441_photo_captions);
                if (stringArray != null && stringArray2 != null && stringArray3 != null) {
                    return PhotoViewerFragment.newInstance("Gallery158441/gallery_0/" + stringArray[position], stringArray2[position], stringArray3[position], captionsShown, photoSettings);
                }
            }
            return null;
        }
        
        @Override
        public final Object instantiateItem(ViewGroup viewGroup, int position) {
            Object fragment = super.instantiateItem(viewGroup, position);
            if (fragment != null) {
                PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;
                WeakReference weakReference = (WeakReference)this.fragments.get(Integer.valueOf(position));
                if (weakReference != null) {
                    weakReference.clear();
                }
                this.fragments.put(Integer.valueOf(position), new WeakReference<Fragment>(photoFragment));
            }
            return fragment;
        }
    }
    
    @Override
    public final void loadAd() {
        super.loadAd();
        AdManager.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Slot.CONTENT);
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    
    /**
     * Group ids match onCreateContextMenu: 1 is wallpaper and 3 is share. Groups 1 to 3 report the
     * item as handled even when the feature is off.
     */
    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        int currentItem = this.pager.getCurrentItem();
        if (currentItem == -1) {
            return super.onContextItemSelected(menuItem);
        }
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
                    Intent createShareChooser = createShareChooser(currentItem);
                    if (createShareChooser != null) {
                        startActivity(createShareChooser);
                        break;
                    }
                }
                break;
            default:
                return super.onContextItemSelected(menuItem);
        }
        return true;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
        // A saved flag wins over the default on recreation. A bundle without the key counts as
        // shown.
        captionsShown = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
        photoSettings = BitmapLoader.create(this);
        IntentFilter intentFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        // Unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(this.wallpaperReceiver, intentFilter);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager) findViewById(R.id.pager);
        // Unit 1 is dip, so the margin is 16 dp in pixels, e.g. 32 px at density 2.0.
        int margin = (int) TypedValue.applyDimension(1, 16.0f, getResources().getDisplayMetrics());
        pager.setPageMargin(margin);
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(this);
        if (this.restorePosition) {
            int i = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                i = extras.getInt("index_position", -1);
            }
            // -1 means no extra was given. false jumps without a scroll animation.
            if (i != -1) {
                this.pager.setCurrentItem(i, false);
            }
        }
        AdManager.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Slot.CONTENT);
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            // Group 1 and group 3 are the ids onContextItemSelected switches on.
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
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            MenuItem add = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (add != null) {
                // 2 is SHOW_AS_ACTION_IF_ROOM.
                add.setShowAsAction(2);
                if (add != null) {
                    add.setShowAsAction(2);
                    add.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.wallpaperReceiver);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.captions:
                // The current page's caption animates, while the other recorded pages switch
                // instantly. Pages whose references were cleared are skipped.
                this.captionsShown = !this.captionsShown;
                int currentItem = this.pager.getCurrentItem();
                applyCaptionState(currentItem, this.captionsShown, true);
                for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
                    Fragment fragment;
                    // The int autoboxes to the Integer keys used by instantiateItem.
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
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        switch (i) {
            case 2:
                // Code 2 comes from checkPermissionThenSet, and 0 means granted. A denial does
                // nothing.
                if (iArr.length > 0 && iArr[0] == 0) {
                    setWallpaper(this.pager.getCurrentItem());
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(i, strArr, iArr);
                return;
        }
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Same key and default as in onCreate.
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
     * Shows the success toast only while wallpaperPending is set. Wallpaper changes made through
     * the chooser or by other apps stay silent.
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
