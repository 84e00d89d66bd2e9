package com.mivorio.dev623845.app822454;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad network, which is not part of this program: a banner is a plain "Ad" label
 * put into the screen's ad layout, and the page and interstitial events are ignored.
 */
public final class AdManager {
    private AdManager() {
    }

    public static void showAd(Activity activity, LinearLayout adLayout) {
        attachAds(activity, adLayout);
    }

    public static void loadBanner(Activity activity, LinearLayout adLayout, AdConfig.Slot slot) {
        attachAds(activity, adLayout);
    }

    public static void attachAds(Activity activity, LinearLayout adLayout) {
        if (adLayout != null && adLayout.getChildCount() == 0) {
            TextView banner = new TextView(activity);
            banner.setText("Ad");
            adLayout.addView(banner);
        }
    }

    public static void onPageCreated() {
    }

    public static void onInterstitialFinished() {
    }
}
