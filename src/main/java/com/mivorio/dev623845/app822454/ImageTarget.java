package com.mivorio.dev623845.app822454;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Receives a loaded bitmap for an ImageView whose tag holds the path it waits for. A view that was
 * rebound to another path in the meantime is left alone.
 */
public class ImageTarget implements BitmapLoader.LoadCallback {
    private final ImageView imageView;
    private final String path;

    public ImageTarget(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    @Override
    public void onBitmapLoaded(BitmapDrawable bitmapDrawable) {
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(bitmapDrawable);
            imageView.setTag(null);
        }
    }
}
