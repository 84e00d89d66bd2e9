package com.mivorio.dev623845.app822454;

/** When InterstitialHelperBase runs the action given to showAd. */
public final class ActionTiming {
    public static final int BEFORE_AD = 1;
    public static final int AFTER_SHOW = 2;
    public static final int AFTER_CLOSE = 3;
    public static final int AFTER_CLOSE_OR_FAILURE = 4;

    private ActionTiming() {
    }
}
