package com.valratix.microcommunity.logic.chat.recorder;

/**
 * Listener for notify recorder stopped
 */
public interface RecorderStopListener {
    /**
     * Called when recording or playback fails to start, or playback reports an error.
     */
    void onRecorderStopped();
}
