/*
 * Provides an interstitial helper under the name "appbrain" whose load step does nothing; every
 * status query answers false and its state is AdState.NONE, so it reports no ad as ready, loaded,
 * available or showable for any activity.
 */
package com.mivorio.dev623845.app822454;

import android.app.Activity;

/** Implementation for AppBrain. */
public final class AppBrainInterstitialHelper extends InterstitialHelperBase {
	public AppBrainInterstitialHelper() {
	}

	@Override
	protected final void loadAd() {
	}

	@Override
	public final String getHelperName() {
		return "appbrain";
	}

	@Override
	protected final boolean canShowAd(Activity activity) {
		return false;
	}

	@Override
	protected final boolean isReady() {
		return false;
	}

	@Override
	protected final int getState() {
		return AdState.NONE;
	}

	@Override
	protected final boolean isLoaded() {
		return false;
	}

	@Override
	protected final boolean isAvailable() {
		return false;
	}
}
