/*
 * Supplies an interstitial helper that keeps the base class's getHelperName, loads nothing and
 * answers every check with false or AdState.NONE, so it reports no ad as ready, loaded or
 * available and refuses every activity.
 */
package com.mivorio.dev623845.app822454;

import android.app.Activity;

/** Interstitial helper that does nothing. */
public final class NullInterstitialHelper extends InterstitialHelperBase {
	public NullInterstitialHelper() {
	}

	@Override
	protected final boolean canShowAd(Activity activity) {
		return false;
	}

	@Override
	protected final void loadAd() {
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
