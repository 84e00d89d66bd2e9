package com.mivorio.dev623845.app822454;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;

/** The app's settings, read from res/values/settings.xml. */
public final class AppConfig {
    private AppConfig() {
    }

    public static int getVariant(Context context) {
        return context.getResources().getInteger(R.integer.app_variant);
    }

    /** Options items the screens leave unhandled; this app adds none, so none is handled here. */
    public static boolean onOptionsItemSelected(Activity activity, MenuItem item) {
        return false;
    }
}
