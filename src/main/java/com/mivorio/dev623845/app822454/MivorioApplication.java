package com.mivorio.dev623845.app822454;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Keeps the application context for code without one of its own, and registers the interstitial
 * helpers' audio receiver on the app's local broadcasts.
 */
public class MivorioApplication extends Application {
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();

        InterstitialHelperBase.appContext = appContext;
        InterstitialHelperBase.localBroadcastManager = LocalBroadcastManager.getInstance(appContext);
        InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
        // The receiver answers the same action it checks for in onReceive.
        InterstitialHelperBase.localBroadcastManager.registerReceiver(InterstitialHelperBase.audioReceiver, new IntentFilter(""));
    }
}
