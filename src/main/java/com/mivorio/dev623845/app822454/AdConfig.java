/*
 * Holds the ad slot names that AdManager.loadBanner accepts; CONTENT is the only one.
 */
package com.mivorio.dev623845.app822454;

public final class AdConfig {
    private AdConfig() {
    }

    public enum Slot {
        CONTENT
    }
}
