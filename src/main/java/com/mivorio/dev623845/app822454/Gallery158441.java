/*
 * Shows a grid of photo thumbnails stored as app assets and lets the user open a photo, share it,
 * or set it as wallpaper. onCreate sizes square cells from the display and passes them to
 * GalleryAdapter, whose ThumbnailHolder rows report taps through onPhotoSelected and build a
 * long-press menu whose item id is the row position. The menu choice comes back to
 * onContextItemSelected, which either starts a share chooser or, once storage permission is
 * granted (directly or later through pendingPosition and onRequestPermissionsResult), copies the
 * asset to a public Pictures folder, resolves it to a media store URI and offers it to a set-as
 * handler. When the activity writes the wallpaper itself, the wallpaperPending flag links that
 * write to WallpaperReceiver, which shows a success message on the next wallpaper-changed
 * broadcast.
 */
package com.mivorio.dev623845.app822454;

import android.Manifest;
import android.annotation.TargetApi;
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
import android.support.v7.app.AlertDialog;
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
import java.io.OutputStream;

public class Gallery158441 extends MivorioActivity implements PhotoSelectListener {

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	GalleryAdapter adapter;

	/**
	 * Read once when the class loads; when false, wallpaper menu items are never added,
	 * onContextItemSelected ignores group 1 and setAsWallpaper returns at once.
	 */
	private static boolean wallpaperEnabled = !DeviceFeatures.isWallpaperRestricted();
    /**
     * ThumbnailHolder also reads this: the context menu listener is attached only when wallpaper
     * or sharing is on.
     */
    private static boolean shareEnabled = true;
	/**
	 * -1 means not yet read; onCreate fetches the variant from AppConfig only in that case.
	 */
	int appVariant = -1;

	/**
	 * Request code used by the rationale dialog's permission request; onContextItemSelected
	 * assigns it just before the dialog is built.
	 */
	int permissionRequestCode;

	/**
	 * Row position waiting on the storage permission; onRequestPermissionsResult hands it to
	 * setAsWallpaper once the permission is granted.
	 */
	private int pendingPosition;
	private int lastIndex = -1;

	@Override
	protected void initContentView() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

    @Override
    protected boolean isGated()
    {
        return featureGate.shouldShow(this, "none");
    }

    private static AdHelper featureGate = new AdHelper();

    @Override
    public String[] getActivityClasses ()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityType()
    {
        return "Photo Index";
    }

    @Override
    protected String getActivityTitle()
    {
        return getString(R.string.Gallery158441_activity_title);
    }

	@Override
	public void loadAd() {
        super.loadAd();

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdManager.showAd(this, adLayout);
	}

    @Override
    protected boolean isAdEnabled() {
        return false;
    }

    @TargetApi(23)
	private void setAsWallpaper(int index) {
		if (!wallpaperEnabled) {
			return;
		}

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO || WallpaperHelper.isSetAsSupported()) {
			Intent pickerIntent = null;

			String assetFile = getPhotoPath(index);
			if (assetFile != "") {
				// highRes is always true here, because the method has already returned when
				// wallpaper is off, so the copy is named wallpaper plus the asset's extension.
				Uri wallpaperUri = prepareWallpaperFile(index, wallpaperEnabled);
				// A null lookup result leaves pickerIntent null, so no chooser is started.
				Uri targetUri = findOrInsertMediaUri(this, new File(wallpaperUri.getPath()));

				if (targetUri != null) {
					pickerIntent = new Intent(Intent.ACTION_ATTACH_DATA);
					pickerIntent.setDataAndType(targetUri, "image/*");

					pickerIntent.putExtra("mimeType", "image/*");
					// These flags grant the chosen app read and write access to the content URI it
					// receives.
					pickerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				}
			}

			if (pickerIntent != null) {
				Intent chooserIntent = Intent.createChooser(pickerIntent, getString(R.string.set_as_chooser_title));
				chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				try {
					startActivity(chooserIntent);
				} catch (ActivityNotFoundException anf) {
					// No activity accepted the chooser: try the helper's alternative handler
					// first, then fall back to streaming the asset into the wallpaper directly.
					if (WallpaperHelper.hasAlternativeHandler()) {
						WallpaperHelper.openAlternativeHandler(this);
					} else {
						try {
							setDirectWallpaperAtIndex(index);
						} catch (NullPointerException npe) {
							// Nothing more to try when no wallpaper could be set
						}
					}
				}
			}
		} else {
			setDirectWallpaperAtIndex(index);
		}
	}

	@TargetApi(9)
	private void setDirectWallpaperAtIndex(int index) {
		String assetFile = getPhotoPath(index);
		if (assetFile != "") {
			try {
				wallpaperPending = true;
				InputStream inputStream = getResources().getAssets().open(assetFile);
				WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
				try {
					wallpaperManager.setStream(inputStream);
				} finally {
					// Closed in finally so the asset stream is released even when setStream
					// throws.
					inputStream.close();
				}
			} catch (IOException ioe) {
				wallpaperPending = false;
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Each item carries the adapter position as its item id and the action as its group id, as
	 * added in ThumbnailHolder.onCreateContextMenu: group 1 sets the wallpaper, group 3 shares,
	 * group 2 is consumed with no action, and any other group goes to the superclass.
	 */
	public boolean onContextItemSelected(MenuItem item) {
		Intent intent;

		// getAdapterPosition gives RecyclerView.NO_POSITION while the menu's row is being laid out
		// again. Such items go to the superclass instead of being used as an index.
		if (item.getItemId() == RecyclerView.NO_POSITION) {
			return super.onContextItemSelected(item);
		}

		switch (item.getGroupId()) {
			case 1:
				if (!wallpaperEnabled) { break; }

				int index = item.getItemId();
				// Check whether we may write to external storage
				int hasSaveFilePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

				// If the save file permission is granted, set the wallpaper immediately
				if (hasSaveFilePermission == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(index);
				} else {
					// Saving the code and position lets the permission result resume this exact
					// wallpaper request.
					permissionRequestCode = MY_PERMISSION_REQUEST_WRITE_TO_FILE;
					pendingPosition = index;

					// Permission is not granted, see if we need to explain the reasons to the user
					if (ActivityCompat.shouldShowRequestPermissionRationale(
							this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						String message = getString(R.string.file_save_permission_request);

						DialogInterface.OnClickListener onSavePermissionListener = new DialogInterface.OnClickListener() {
							@Override

							public void onClick(DialogInterface dialog, int which) {
								// Cancel also reaches this listener; only the positive button
								// requests the permission, so cancelling drops the pending
								// wallpaper.
								if (which == DialogInterface.BUTTON_POSITIVE) {
									ActivityCompat.requestPermissions(Gallery158441.this,
											new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
											permissionRequestCode);
								}
							}
						};
						new AlertDialog.Builder(this)
								.setMessage(message)
								.setPositiveButton(android.R.string.ok, onSavePermissionListener)
								.setNegativeButton(android.R.string.cancel, onSavePermissionListener)
								.create()
								.show();
					} else {
						// No rationale is needed, so the request goes out directly; the answer
						// arrives in onRequestPermissionsResult with this same code.
						ActivityCompat.requestPermissions(
								this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
								MY_PERMISSION_REQUEST_WRITE_TO_FILE);
					}
				}
				break;

			case 2:
				break;

			case 3:

				// The item id is the row position: a long press on the third thumbnail gives id 2,
				// so the third entry of the photo file list is shared.
				intent = getShareIntent(item.getItemId());
				if (intent != null) {
					startActivity(intent);
				}
				break;

			default:
				return super.onContextItemSelected(item);
		}
		return true;
	}

	/**
	 * Builds an ACTION_SEND chooser whose stream is a content URI made of a fixed provider
	 * authority followed by the asset path, so no file copy is made for sharing. Returns null when
	 * sharing is off, and the caller then starts nothing.
	 */
	private Intent getShareIntent(int itemId)
	{
		Intent result = null;

        if (shareEnabled) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");

            String assetFile = getPhotoPath(itemId);
            if (assetFile != "") {
                Uri sharedPhotoUri = Uri.parse("content://com.mivorio.dev623845.app822454.provider.FileAssetProvider/" + assetFile);
                shareIntent.putExtra(Intent.EXTRA_STREAM, sharedPhotoUri);

                result = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
		return result;
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

        // Pairs with unregisterReceiver in onDestroy, so the receiver is registered for the
        // lifetime of this activity instance.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

		if (appVariant == -1) {
			appVariant = AppConfig.getVariant(this);
		}

        initActivity();

		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			// Calculate an appropriate column width
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// The cell starts at a third of the shorter display side, the column count is rounded
			// up to cover the width, and the cell then shrinks to fill it. For a 1000x1500
			// display: min(333, 500) = 333; 1000/333 = 3, which is below 3.003, so spanCount
			// becomes 4 and itemWidth becomes 250.
			itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);

			spanCount = display.getWidth() / itemWidth;
			// Integer division drops any remainder; comparing against the double quotient detects
			// that remainder and adds a column.
			if (spanCount < ((double)display.getWidth() / (double)itemWidth)) {
				spanCount++;
			}
			itemWidth = display.getWidth() / spanCount;

			recyclerView.setHasFixedSize(true);

			// layoutType is fixed at 1 (grid); 0 or any other value gives a single-column list.
			switch (layoutType) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1 :
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				default :
					layoutManager = new LinearLayoutManager(this);
					break;
			}
			recyclerView.setLayoutManager(layoutManager);

			adapter = new GalleryAdapter(this, itemWidth, this);

			// Spacing decoration is added only for the grid layout.
			if (layoutType == 1) {
				RecyclerView.ItemDecoration itemDecoration = new GridSpacingDecoration(this, 4.0F);
				recyclerView.addItemDecoration(itemDecoration);
			}
			recyclerView.setAdapter(adapter);
		}

        AdManager.showAd(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	private static final int MY_PERMISSION_REQUEST_WRITE_TO_FILE = 2;

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Only the storage request code is handled here. A grant resumes the wallpaper at
		// pendingPosition; a denial leaves that position unused until the next menu choice
		// replaces it.
		switch (requestCode) {
			case MY_PERMISSION_REQUEST_WRITE_TO_FILE: {
				// If request is cancelled, the result arrays are empty
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(pendingPosition);
				}
			} break;

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

    @Override
    public void onPhotoSelected(int photoIndex) {
        try {
            Class contentClass = Class.forName("com.mivorio.dev623845.app822454.Gallery158441_Content");
            Intent contentIntent = new Intent(this, contentClass);
            contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            contentIntent.putExtra("index_position", photoIndex);
            ActivityStarter.start(this, contentIntent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

        // Removed after super.onDestroy, matching the registration made in onCreate.
        unregisterReceiver(wallpaperReceiver);
	}

	private Uri prepareWallpaperFile(int index, boolean highRes) {
		String assetFile = getPhotoPath(index);
		Uri targetUri = null;
		File targetFile = null;

		if (assetFile != "") {
			Uri sourceUri = Uri.parse(assetFile);
			if (sourceUri != null) {
				String lastSegment = sourceUri.getLastPathSegment();
				// Everything from the last dot onward: sunset.png gives .png, and a name without a
				// dot gives an empty extension.
				String fileExt = lastSegment.lastIndexOf(".") < 0 ? "" : lastSegment.substring(lastSegment.lastIndexOf("."));

				String baseFileName = lastSegment;
                if (highRes)
                {
                    int startPos;
                    if (lastSegment == null || "".equals(lastSegment)) {
                        baseFileName = "wallpaper";
                        fileExt = ".jpg";
                    } else {
                        // Example: Gallery158441/gallery_0/sunset.png has the last segment
                        // sunset.png, so the copy becomes wallpaper.png, or a numbered variant of
                        // it if that name is taken.
                        startPos = lastSegment.lastIndexOf(".");
                        fileExt = startPos < 0 ? "" : lastSegment.substring(startPos);
                        baseFileName = "wallpaper";
                    }
                }
                else
                {
                    if (lastSegment == null || "".equals(lastSegment)) {
                        baseFileName = "image";
                        fileExt = ".jpg";
                    }
                }

				// Use Environment.getExternalStoragePublicDirectory(String) on API 8 and later
				// and concatenate the path in older versions
				File photoDir;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					photoDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "Unicorn Wallpapers");
				} else {
					photoDir = new File(Environment.getExternalStorageDirectory() + File.separator +
							"Pictures" + File.separator + "Unicorn Wallpapers");
				}

				// mkdirs also creates missing parents; if it fails, opening the output file throws
				// and the IOException branch below handles it.
				if (!photoDir.exists()) {
					photoDir.mkdirs();
				}
				String targetFileUri = photoDir.getAbsolutePath();
				if (targetFileUri != null) {
					targetFileUri = uniqueFileUri(targetFileUri, baseFileName, fileExt);
				}

				if (targetFileUri != null) {
					targetUri = Uri.parse(targetFileUri);
					if (targetUri != null) {
						targetFile = new File(targetUri.getPath());
					}
				}

				if (targetFile != null) {
					try {
						// The copy finishes before the scan request, so the scanner sees the
						// complete file.
						copyAssetToFile(getResources().getAssets().openFd(assetFile), targetFile);

						// Asks the media scanner to index the new file; findOrInsertMediaUri
						// inserts a row itself when no row exists yet for that path.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
					} catch (IOException ioe) {
						ioe.printStackTrace();
						// No partial copy is left to be offered through the media store.
						targetFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}

		return targetUri;
	}

	/**
	 * Maps a row position to an asset path under Gallery158441/gallery_0/ using the photo_files
	 * array; an empty array entry gives an empty result. Positions come from the adapter, which
	 * counts photo_index_files, so both arrays must list the same photos in the same order.
	 */
	private String getPhotoPath(int index) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery158441_photo_files);

        String result = "";
        if (!photoFiles[index].equals("")) {
            result = "Gallery158441/gallery_0/" + photoFiles[index];
        }
        return result;
    }

	private static String uniqueFileUri(String targetDir, String baseFile, String fileExt) {
		File targetFile = new File(targetDir, baseFile + fileExt);

		int counter = 0;
		while (targetFile.exists()) {
			counter++;
			targetFile = new File(targetDir, baseFile + counter + fileExt);
		}

		return "file://" + targetDir + File.separator + targetFile.getName();
	}

	/**
	 * Resolves a file on external storage to a media store image URI by matching its absolute path
	 * in the DATA column. If no row matches and the file exists, it inserts one; otherwise it
	 * returns null.
	 */
	private static Uri findOrInsertMediaUri(Context context, File mediaFile) {
		Uri result = null;
		String targetPath = mediaFile.getAbsolutePath();

		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
				new String[]{targetPath}, null);
		if ((cursor != null) && (cursor.moveToFirst())) {
			// Only the first matching row is used; its _ID is appended to the external images URI
			// as the last path segment.
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			result = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));

		} else if (mediaFile.exists()) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, targetPath);

			// The new row holds only the file path; the URI returned by the resolver, possibly
			// null, becomes the result.
			result = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		// Closed on every path, including after an insert.
		if (cursor != null) {
			cursor.close();
		}

		return result;
	}

	/**
	 * Copies the descriptor's bytes to targetFile in 8192-byte chunks until read returns -1.
	 * Errors are printed and rethrown to the caller. Both streams are closed in finally, and an
	 * error while closing is also rethrown.
	 */
	private static void copyAssetToFile(AssetFileDescriptor source, File targetFile) throws IOException{
		InputStream inputStream = null;
		OutputStream outputStream = null;

		try {
			byte[] bytes = new byte[8192];
			int read;
			inputStream = new BufferedInputStream(source.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(targetFile));

			while ((read = inputStream.read(bytes)) != -1) {
				outputStream.write(bytes, 0, read);
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw ioe;
		} finally {
			try {
				if (inputStream != null) inputStream.close();
				if (outputStream != null) outputStream.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
				throw ioe;
			}
		}
	}

    /**
     * Computed in onCreate; itemWidth is the side length of each square thumbnail and the value
     * passed to the adapter.
     */
    private int itemWidth = 0;
    private int spanCount = 0;
    private int layoutType = 1;

    /**
     * Set only around a direct WallpaperManager write, so a wallpaper change made through the
     * chooser leaves it false and shows no toast from this activity.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * An inner class so it can read and clear the activity's wallpaperPending; each direct set
     * produces at most one success toast.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Supplies one square thumbnail row per entry in photo_index_files and loads each image
     * through BitmapLoader.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;

        private BitmapLoader imageCache = null;
        private PhotoSelectListener clickListener;

        private int columnWidth;

        Resources resources;
        /**
         * Thumbnail list, kept apart from photo_files, which is used for full-size copies; the
         * same row position indexes both arrays.
         */
        int arrayResId = R.array.Gallery158441_photo_index_files;
        String[] photoFiles;

        public GalleryAdapter(Context context, int columnWidth, PhotoSelectListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageCache = BitmapLoader.create(context);

            resources = context.getResources();
            photoFiles = resources.getStringArray(arrayResId);

            this.columnWidth = columnWidth;
            this.clickListener = clickListener;
        }

        @Override
        public int getItemCount() {
        return photoFiles.length;
    }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.index_grid_entry, parent, false);
        // Every holder gets the same column width and listener, so all cells are the same size.
        return new ThumbnailHolder(itemView, columnWidth, clickListener);
    }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbHolder = (ThumbnailHolder)holder;

            if (thumbHolder != null && thumbHolder.thumbnail != null) {

            // The tag records the path requested for this view. If the cache returns a drawable
            // immediately, it is shown and the tag is cleared; otherwise the image is left to
            // target.
            String path = "Gallery158441/gallery_0/" + photoFiles[position];
            ImageTarget target = new ImageTarget(thumbHolder.thumbnail, path);
            thumbHolder.thumbnail.setTag(path);

            BitmapDrawable drawable = imageCache.load(path, target);
            if(drawable!=null)
            {
                thumbHolder.thumbnail.setImageDrawable(drawable);
                thumbHolder.thumbnail.setTag(null);
            }
        }
    }
    /**
     * Row view that forwards taps to the listener and builds the long-press menu, carrying its
     * adapter position in each menu item.
     */
    public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnCreateContextMenuListener {

        private PhotoSelectListener clickListener = null;
        ImageView thumbnail = null;

        public ThumbnailHolder(View itemView, int columnWidth, PhotoSelectListener clickListener) {
            super(itemView);
            this.clickListener = clickListener;
            itemView.setOnClickListener(this);
            if (wallpaperEnabled || shareEnabled) {
                itemView.setOnCreateContextMenuListener(this);
            }

            thumbnail = itemView.findViewById(R.id.thumbnail);

            if (thumbnail != null) {
                // Width and height both equal columnWidth, which makes each thumbnail square.
                thumbnail.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, columnWidth));
            }
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // The adapter position is what indexes the photo arrays in onPhotoSelected's
                // receiver.
                int position = getAdapterPosition();
                clickListener.onPhotoSelected(position);
            }
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // Captured when the menu opens and stored as every item's id; onContextItemSelected
            // reads it back with getItemId.
            int position = getAdapterPosition();

            menu.setHeaderTitle(R.string.photo_context_menu_title);

            if (wallpaperEnabled) {
                // Group 1 identifies the wallpaper action in onContextItemSelected.
                menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
            }

            if (shareEnabled) {
                // Group 3 identifies sharing; group 2 is never added here.
                menu.add(3, position, 0, R.string.photo_context_menu_share);
            }
        }
    }
}
}
