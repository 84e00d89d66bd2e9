package com.mivorio.dev623845.app822454;

/** The state a helper reports when it has no ad; unlike every ActionTiming. */
public final class AdState {
    public static final int NONE = 0;

    private AdState() {
    }
}
