package com.mivorio.dev623845.app822454;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The largest bitmap the display can draw, recorded by MaxTextureSizeLinearLayout or taken from
 * GraphicsInfo; 0 while unknown.
 */
public final class TextureLimits {
    static int maxWidth;
    static int maxHeight;

    private TextureLimits() {
    }

    public static boolean isConfigured() {
        return maxWidth > 0 && maxHeight > 0;
    }

    public static int getMaxWidth() {
        return maxWidth;
    }

    public static int getMaxHeight() {
        return maxHeight;
    }

    /**
     * Decodes the stream, halving the size as often as needed to fit within maxW by maxH; a limit
     * of 0 or less does not restrict. Null when the data is no image.
     */
    public static Bitmap decodeBitmap(InputStream is, int maxW, int maxH) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int read;
        while ((read = is.read(chunk)) != -1) {
            buffer.write(chunk, 0, read);
        }
        byte[] data = buffer.toByteArray();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        int sampleSize = 1;
        while ((maxW > 0 && options.outWidth / sampleSize > maxW) || (maxH > 0 && options.outHeight / sampleSize > maxH)) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
