package com.mivorio.dev623845.app822454;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GalleryIndexTest {

    /** Starts the activity that the manifest names as MAIN/LAUNCHER, as a launcher would. */
    static Gallery158441 launch() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent launcher = pm.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = pm.resolveActivity(launcher, 0);
        Class<? extends Gallery158441> type = Class.forName(info.activityInfo.name).asSubclass(Gallery158441.class);
        return Robolectric.buildActivity(type, launcher).setup().get();
    }

    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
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
        assertEquals(photos, grid.getChildCount());

        final ImageView first = grid.getChildAt(0).findViewById(R.id.thumbnail);
        waitFor(() -> first.getDrawable() != null);
        BitmapDrawable drawable = (BitmapDrawable) first.getDrawable();
        assertNotNull(drawable);
        assertEquals(160, drawable.getBitmap().getWidth());
        assertEquals(120, drawable.getBitmap().getHeight());
    }
}
