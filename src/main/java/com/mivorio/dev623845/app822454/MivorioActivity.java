package com.mivorio.dev623845.app822454;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: applies the theme, then initActivity sets the content view, the
 * title and, where enabled, the ad.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
    }

    protected int getThemeStyle() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected void initActivity() {
        initContentView();
        setTitle(getActivityTitle());
        if (isAdEnabled()) {
            loadAd();
        }
    }

    public void loadAd() {
    }

    protected abstract void initContentView();

    protected abstract String getActivityTitle();

    protected abstract String getActivityType();

    public abstract String[] getActivityClasses();

    protected abstract boolean isAdEnabled();

    protected abstract boolean isGated();

    /** Stand-in for the ad network's placement check: no placement is served. */
    public static class AdHelper {
        public boolean shouldShow(Activity activity, String placement) {
            return false;
        }
    }
}
