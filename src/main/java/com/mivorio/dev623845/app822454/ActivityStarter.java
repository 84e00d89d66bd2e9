/*
 * Opens a screen through an interstitial helper: the intent is started inside the Runnable that
 * the helper's showAd runs, so the helper decides when, relative to any ad, the screen appears.
 */
package com.mivorio.dev623845.app822454;

import android.app.Activity;
import android.content.Intent;

/** Starts screens through the interstitial helper that the app's settings name. */
public final class ActivityStarter {
    private ActivityStarter() {
    }

    public static void start(final Activity activity, final Intent intent) {
        InterstitialHelperBase helper = new AppBrainInterstitialHelper();
        // Any interstitial_helper setting other than this helper's own name selects
        // NullInterstitialHelper.
        if (!helper.getHelperName().equals(activity.getString(R.string.interstitial_helper))) {
            helper = new NullInterstitialHelper();
        }
        helper.showAd(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
