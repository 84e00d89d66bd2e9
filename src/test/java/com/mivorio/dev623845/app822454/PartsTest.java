/*
 * Robolectric tests that drive the app's image, layout, dashboard, ad and Glide pieces through the
 * Android framework and check what each one produces. Several tests share static state:
 * TextureLimits fields are zeroed after every test, Page.hideBar is set before each Page is built,
 * and InterstitialHelperBase.audioPaused is set by the audio test. Order matters in the
 * texture-limit test: MaxTextureSizeLinearLayout must draw before the BitmapLoader decodes. The
 * loader tests wait on background work through GalleryIndexTest.waitFor or by idling the main
 * looper.
 */
package com.mivorio.dev623845.app822454;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.ManifestParser;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    /**
     * The hardware-limit test stores 64-pixel limits in these static fields, so returning them to
     * zero after every test keeps one test's limits from reaching the next.
     */
    @After
    public void clearTextureLimits() {
        TextureLimits.maxWidth = 0;
        TextureLimits.maxHeight = 0;
    }

    /**
     * Makes a drawable with no pixels and a chosen intrinsic size, which gives the view an aspect
     * ratio to measure against.
     */
    static ShapeDrawable drawable(int width, int height) {
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(width);
        drawable.setIntrinsicHeight(height);
        return drawable;
    }

    /**
     * Builds the view from an attribute set and wraps it in a FrameLayout. A non-null parent must
     * be a FrameLayout; it gets the id photo_page, which the parentId attribute names, so the view
     * has an ancestor it can find. With a null parent there is no such ancestor.
     */
    static AspectRatioImageView measured(String flags, String heightRatio, View parent, int width, int height, ShapeDrawable drawable) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.aspectFlags, flags)
                .addAttribute(R.attr.heightRatio, heightRatio)
                .addAttribute(R.attr.parentId, "@+id/photo_page")
                .build();
        AspectRatioImageView view = new AspectRatioImageView(activity, attrs);
        view.setImageDrawable(drawable);
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(view);
        if (parent != null) {
            parent.setId(R.id.photo_page);
            ((FrameLayout) parent).addView(frame);
        }
        // AT_MOST specs let the view choose any size up to the given bounds, so the results show
        // the view's own ratio logic.
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        return view;
    }

    @Test
    public void aspectRatioImageViewFollowsItsAttributes() {
        // A 200 by 100 drawable has a ratio of 0.5, so a width of 300 gives a height of 300 × 0.5
        // = 150.
        AspectRatioImageView both = measured("heightFromWidth|widthFromHeight", "1.0", null, 300, 300, drawable(200, 100));
        assertEquals(300, both.getMeasuredWidth());
        assertEquals(150, both.getMeasuredHeight());

        // Only height follows width here: a 400 by 200 drawable at a width of 300 also gives 150.
        AspectRatioImageView fromWidth = measured("heightFromWidth", "1.0", null, 300, 300, drawable(400, 200));
        assertEquals(150, fromWidth.getMeasuredHeight());

        // The ancestor, 400 px high, caps the height at half of it.
        FrameLayout ancestor = new FrameLayout(RuntimeEnvironment.getApplication());
        ancestor.setLayoutParams(new FrameLayout.LayoutParams(400, 400));
        // With a square drawable and the height capped at 400 × 0.5 = 200, widthFromHeight shrinks
        // the width from 300 to 200 to keep the square.
        AspectRatioImageView capped = measured("heightFromWidth|widthFromHeight", "0.5", ancestor, 300, 300, drawable(100, 100));
        assertEquals(200, capped.getMeasuredWidth());
        assertEquals(200, capped.getMeasuredHeight());
    }

    /**
     * Records every drawable delivered, so a test can check that exactly one callback arrived.
     */
    static final class Target implements BitmapLoader.LoadCallback {
        final List<BitmapDrawable> loaded = new ArrayList<>();

        @Override
        public void onBitmapLoaded(BitmapDrawable bitmapDrawable) {
            loaded.add(bitmapDrawable);
        }
    }

    /**
     * For a path not yet cached, load returns null and hands the bitmap to the callback later. The
     * method waits until that happens and then asserts there was only one delivery.
     */
    static Bitmap loadOnce(BitmapLoader loader, String path) throws Exception {
        Target target = new Target();
        assertNull(loader.load(path, target));
        GalleryIndexTest.waitFor(() -> !target.loaded.isEmpty());
        assertEquals(1, target.loaded.size());
        return target.loaded.get(0).getBitmap();
    }

    @Test
    public void bitmapLoaderDecodesAsyncThenServesFromCache() throws Exception {
        BitmapLoader loader = BitmapLoader.create(RuntimeEnvironment.getApplication());
        // GraphicsInfo can read no GPU limit here, so the limits stay unset and the full size is decoded.
        Bitmap bitmap = loadOnce(loader, "Gallery158441/gallery_0/red_circle.jpg");
        assertFalse(TextureLimits.isConfigured());
        assertEquals(160, bitmap.getWidth());
        assertEquals(120, bitmap.getHeight());
        // A second load of the same path returns the cached drawable directly, even with a null
        // callback, and it holds the very same Bitmap instance.
        assertSame(bitmap, loader.load("Gallery158441/gallery_0/red_circle.jpg", null).getBitmap());

        Target missing = new Target();
        loader.load("Gallery158441/gallery_0/none.jpg", missing);
        // The sleep gives the background decode time to fail, and idling the main looper flushes
        // anything it posted; a missing file delivers nothing.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(missing.loaded.isEmpty());
    }

    @Test
    public void bitmapLoaderDecodesWithinHardwareTextureLimits() throws Exception {
        // The layout's root is the view that reads GPU limits from the canvas it draws on.
        MaxTextureSizeLinearLayout root = (MaxTextureSizeLinearLayout) View.inflate(RuntimeEnvironment.getApplication(), R.layout.photo_main, null);
        // A hardware-accelerated canvas reporting 64 by 64 maximums is how the limits reach
        // TextureLimits before the loader is created.
        root.onDraw(new Canvas() {
            @Override
            public boolean isHardwareAccelerated() {
                return true;
            }

            @Override
            public int getMaximumBitmapWidth() {
                return 64;
            }

            @Override
            public int getMaximumBitmapHeight() {
                return 64;
            }
        });
        Bitmap bitmap = loadOnce(BitmapLoader.create(RuntimeEnvironment.getApplication()), "Gallery158441/gallery_0/orange_diamond.jpg");
        assertTrue(bitmap.getWidth() <= 64 && bitmap.getHeight() <= 64);
        // The expected width is written as 200 / 4. A quarter of 200 is 50, which fits under 64,
        // while half of 200 would be 100, which would not.
        assertEquals(200 / 4, bitmap.getWidth());
    }

    @Test
    public void indexGridPartsSpacingDetachingAndImageTarget() throws Exception {
        Gallery158441 activity = GalleryIndexTest.launch();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        assertTrue(grid instanceof DetachingRecyclerView);

        Rect offsets = new Rect();
        // Asks the grid's first decoration for the offsets of its first child; a null state is
        // passed.
        grid.getItemDecorationAt(0).getItemOffsets(offsets, grid.getChildAt(0), grid, null);
        assertEquals(new Rect(2, 2, 2, 2), offsets); // 4 dp at density 1, half on each side

        ImageView thumbnail = new ImageView(activity);
        BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        thumbnail.setTag("b.jpg");
        // The view's tag is b.jpg, so a load for a.jpg is dropped. A view reused for another path
        // does not receive a late bitmap for its old one.
        new ImageTarget(thumbnail, "a.jpg").onBitmapLoaded(drawable);
        assertNull(thumbnail.getDrawable());
        // When the path matches the tag, the drawable is set and the tag is cleared.
        new ImageTarget(thumbnail, "b.jpg").onBitmapLoaded(drawable);
        assertSame(drawable, thumbnail.getDrawable());
        assertNull(thumbnail.getTag());

        ((LinearLayout) grid.getParent()).removeView(grid);
        // Removing the grid from its layout detaches it, and DetachingRecyclerView drops its
        // adapter then.
        assertNull(grid.getAdapter());
    }

    /** A dashboard page as a subclass makes one; the test names it in its own page list. */
    public static class Page extends DashboardActivity {
        /**
         * Static because the activity is built by Robolectric. Each test sets it before building a
         * Page, and shouldHideActionBar reads it.
         */
        static boolean hideBar;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // The layout is set before super.onCreate, so the views it holds already exist when
            // the base class's onCreate runs.
            setContentView(R.layout.photo_index_main);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected boolean shouldShowAds() {
            return true;
        }

        @Override
        protected boolean shouldHideActionBar() {
            return hideBar;
        }

        @Override
        protected void initContentView() {
        }

        @Override
        protected String getActivityTitle() {
            return "Page";
        }

        @Override
        protected String getActivityType() {
            return "Page";
        }

        @Override
        public String[] getActivityClasses() {
            // This class's own name is the second entry, which is why the shown page gets index 1.
            return new String[]{"Gallery158441", "PartsTest$Page"};
        }

        @Override
        protected boolean isAdEnabled() {
            return false;
        }

        @Override
        protected boolean isGated() {
            return false;
        }
    }

    @Test
    public void dashboardPageFindsItsIndexAdsAndShare() {
        Page.hideBar = false;
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        assertTrue(page.getSupportActionBar().isShowing());
        // The ad container holds exactly one child after setup.
        assertEquals(1, page.pageIndex);
        assertEquals(1, ((LinearLayout) page.findViewById(R.id.contentAdLayout)).getChildCount());

        Menu menu = shadowOf(page).getOptionsMenu();
        // Share is the last menu item and is always shown as an action button.
        MenuItemImpl share = (MenuItemImpl) menu.getItem(menu.size() - 1);
        assertEquals(R.id.share, share.getItemId());
        assertTrue(share.requiresActionButton());
        shadowOf(page).clickMenuItem(R.id.share);
        // Clicking share starts a chooser that wraps a text/plain send intent whose text contains
        // the package name.
        Intent chooser = shadowOf(page).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(page.getPackageName()));
    }

    @Test
    public void dashboardPageHidesTheActionBarWhenAsked() {
        Page.hideBar = true;
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        assertFalse(page.getSupportActionBar().isShowing());
        // With the bar hidden, the page index stays at -1.
        assertEquals(-1, page.pageIndex);
    }

    @Test
    @Config(qualifiers = "w720dp-h1280dp-mdpi")
    public void columnGridWaitsForLayoutThenAdaptsSpanCount() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recycler = new RecyclerView(activity);
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 2);
        recycler.setLayoutManager(manager);
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        root.addView(recycler, new FrameLayout.LayoutParams(1080, 500));
        // Before a layout pass runs, the manager keeps the span count it was given.
        assertEquals(2, manager.getSpanCount());

        // Idling the main looper runs the pending layout, after which the manager picks 3 columns
        // for the 1080-pixel width.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, manager.getSpanCount());

        // Attached again, it computes from the given base 2, not from the 3 it chose.
        root.removeView(recycler);
        root.addView(recycler, new FrameLayout.LayoutParams(1080, 500));
        assertEquals(3, manager.getSpanCount());
    }

    /**
     * Ties every availability check to one flag and returns the chosen timing as the state, so
     * showAd's branches can be driven directly.
     */
    static final class TimedHelper extends InterstitialHelperBase {
        int state;
        boolean available = true;

        @Override protected boolean canShowAd(Activity activity) { return available; }
        @Override protected boolean isLoaded() { return available; }
        @Override protected int getState() { return state; }
        @Override protected boolean isReady() { return available; }
        @Override protected void loadAd() { }
        @Override protected boolean isAvailable() { return available; }
    }

    @Test
    public void interstitialActionRunsPerTiming() {
        // A one-element array lets the lambda count runs, because a captured local must be
        // effectively final.
        int[] runs = new int[1];
        Runnable action = () -> runs[0]++;
        // When this helper shows no ad, showAd returns false and runs the action at once.
        assertFalse(new AppBrainInterstitialHelper().showAd(action));
        assertEquals(1, runs[0]);

        TimedHelper helper = new TimedHelper();
        // With BEFORE_AD timing, the action runs before showAd returns true.
        helper.state = ActionTiming.BEFORE_AD;
        assertTrue(helper.showAd(action));
        assertEquals(2, runs[0]);

        // With AFTER_CLOSE timing, a failure does not run the action and the first close does. A
        // second close does not run it again, so the count goes from 2 to 3 only.
        helper.state = ActionTiming.AFTER_CLOSE;
        helper.showAd(action);
        helper.onAdFailed();
        assertEquals(2, runs[0]);
        helper.onAdClosed();
        helper.onAdClosed();
        assertEquals(3, runs[0]);

        // With AFTER_CLOSE_OR_FAILURE timing, a failure alone is enough to run the action.
        helper.state = ActionTiming.AFTER_CLOSE_OR_FAILURE;
        helper.showAd(action);
        helper.onAdFailed();
        assertEquals(4, runs[0]);
    }

    @Test
    public void audioReceiverTakesPausedBroadcastWhileAudioIsPaused() {
        // The test leaves this static flag false, which is the value it asserts.
        InterstitialHelperBase.audioPaused = true;
        Intent paused = new Intent("").putExtra("", AudioAction.PlaybackState.Paused.name());
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(paused);
        // Local broadcasts are delivered on the main looper, so it must be idled before the flag
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(InterstitialHelperBase.audioPaused);
    }

    @Test
    public void glideFindsTheConfigurationAndDecodesArgb8888() throws Exception {
        // The manifest's first Glide module must be GlideConfiguration.
        assertTrue(new ManifestParser(RuntimeEnvironment.getApplication()).parse().get(0) instanceof GlideConfiguration);
        // getDecodeFormat is not public, so it is reached through reflection and setAccessible to
        // confirm the configured ARGB_8888 format.
        Method decodeFormat = Glide.class.getDeclaredMethod("getDecodeFormat");
        decodeFormat.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.invoke(Glide.get(RuntimeEnvironment.getApplication())));
    }
}
