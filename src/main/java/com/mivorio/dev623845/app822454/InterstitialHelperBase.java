/*
 * Base for interstitial ad helpers. Subclasses report availability and a timing state, and this
 * class decides when the caller's action runs relative to the ad. showAd stores the action, then
 * runs it at once for BEFORE_AD, when no ad is available, or for AFTER_SHOW. Otherwise onAdClosed
 * or onAdFailed run it according to the timing. Each stored action runs at most once, and every
 * completion path notifies AdManager.onInterstitialFinished.
 */
package com.mivorio.dev623845.app822454;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public abstract class InterstitialHelperBase {
    // Runs once the interstitial flow no longer blocks it.
    private Runnable pendingAction;
    boolean adEnabled = true;
    /**
     * Static audio state shared by every helper; AudioServiceReceiver updates lastAudioItem and
     * audioPaused.
     */
    static AudioServiceReceiver audioReceiver;
    static LocalBroadcastManager localBroadcastManager;
    static Context appContext;
    static AudioItem lastAudioItem;
    static boolean audioPaused;
    protected abstract boolean canShowAd(Activity activity);

    protected abstract boolean isLoaded();

    protected abstract int getState();

    protected abstract boolean isReady();

    protected abstract void loadAd();

    public String getHelperName() {
        return "developer_forgot_about_this_one";
    }

    private void runPendingAction() {
        // The action is cleared after it runs, so a later close or failure callback cannot run it
        // a second time.
        if (this.pendingAction != null) {
            this.pendingAction.run();
            this.pendingAction = null;
        }
    }

    protected final void onAdFailed() {
        // A failure runs the action only under AFTER_CLOSE_OR_FAILURE. Under AFTER_CLOSE it stays
        // pending until a close arrives.
        if (getState() == ActionTiming.AFTER_CLOSE_OR_FAILURE) {
            runPendingAction();
        }
        AdManager.onInterstitialFinished();
    }

    protected final void onAdClosed() {
        if (getState() == ActionTiming.AFTER_CLOSE || getState() == ActionTiming.AFTER_CLOSE_OR_FAILURE) {
            runPendingAction();
        }
        AdManager.onInterstitialFinished();
    }

    protected abstract boolean isAvailable();

    public final boolean showAd(Runnable action) {
        this.pendingAction = action;
        if (getState() == ActionTiming.BEFORE_AD) {
            runPendingAction();
            AdManager.onInterstitialFinished();
        }
        // The result reports only whether an ad is available; the action may already have run by
        // this point.
        boolean available = isAvailable();
        if (!available || getState() == ActionTiming.AFTER_SHOW) {
            runPendingAction();
            AdManager.onInterstitialFinished();
        }
        return available;
    }

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {
                String action = intent.getStringExtra("");
                AudioAction.PlaybackState playbackState = AudioAction.PlaybackState.valueOf(action);
                switch (playbackState) {
                    case Paused:
                        // A Paused broadcast records the item only while audioPaused is set, then
                        // clears the flag, so only the first such broadcast is kept.
                        if (audioPaused) {
                            lastAudioItem = intent.getParcelableExtra("");
                            audioPaused = false;
                        }
                        break;
                }
            }
        }
    }
}
