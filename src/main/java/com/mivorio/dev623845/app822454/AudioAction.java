/*
 * Names audio playback states; Paused is the only state defined.
 */
package com.mivorio.dev623845.app822454;

public final class AudioAction {
    private AudioAction() {
    }

    public enum PlaybackState {
        Paused
    }
}
