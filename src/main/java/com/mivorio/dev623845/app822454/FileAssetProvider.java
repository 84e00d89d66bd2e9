/*
 * Exposes the app's bundled assets through content URIs. The URI path without its leading slash is
 * the asset name, opened through the cached AssetManager. query returns a single row with the
 * name, the size when known, and a fixed JPEG MIME type, and getType reports JPEG for every URI.
 * The insert, update and delete methods change nothing.
 */
package com.mivorio.dev623845.app822454;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider
        extends ContentProvider {

    private AssetManager assetManager;

    @Override
    public boolean onCreate() {
        // Cache the AssetManager from the application context
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        // Not Supported
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {

        // Drops the leading "/" of the path, so a URI path of "/img/a.jpg" opens the asset
        // "img/a.jpg".
        String assetPath = uri.getPath().substring(1);
        if (assetPath != null) {
            try {
                return assetManager.openFd(assetPath);
            }
            catch (IOException e) {
                // Any IOException from openFd is reported as FileNotFoundException with a
                // localized message naming the URI.
                throw new FileNotFoundException(createOpenFailureMessage(uri));
            }
        }

        throw new FileNotFoundException(createOpenFailureMessage(uri));
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String assetPath = uri.getPath().substring(1);
        if (assetPath != null) {
            try {
                return assetManager.openFd(assetPath);
            }
            catch (IOException e) {
                throw new FileNotFoundException(createOpenFailureMessage(uri));
            }
        }

        throw new FileNotFoundException(createOpenFailureMessage(uri));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        // Projection, selection and sort order are ignored; the result is always one fixed row.
        String assetPath = uri.getPath().substring(1);
        long assetLen = 0L;
        if (assetPath != null) {
            try {
                // Opens the asset only to read its length, then closes it. Any failure leaves the
                // length at 0.
                AssetFileDescriptor afd = assetManager.openFd(assetPath);
                if (afd != null) {
                    assetLen = afd.getLength();
                    try {
                        afd.close();
                    }
                    catch (IOException ignored) {
                    }
                }
            }
            catch (IOException ignored) {
            }
        }

        String[] cols;
        Object[] vals;
        // A length of 0, whether from failure or an empty asset, omits the SIZE column rather than
        // reporting 0.
        if (assetLen == 0L) {
            cols = new String[]{OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
            // The DATA column holds the last path segment, not a filesystem path.
            vals = new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()};
        }
        else {
            cols = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
            vals = new Object[]{uri.getLastPathSegment(), assetLen, "image/jpeg", uri.getLastPathSegment()};
        }

        MatrixCursor cursor = new MatrixCursor(cols);
        cursor.addRow(vals);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Build the error message for an open() failure.
     *
     * @param uri Uri that was requested.
     *
     * @return an appropriate error message
     */
    private static String createOpenFailureMessage(Uri uri) {
        // Uses the application context because this static helper has no provider instance.
        Context context = MivorioApplication.getAppContext();
        return context.getString(R.string.unable_to_open_file, uri);
    }
}
