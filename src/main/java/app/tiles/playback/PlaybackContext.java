/*
 * Wraps the presenter that a PlaybackHelper gets as its playback view; the presenter is fixed once
 * at construction.
 */
package app.tiles.playback;

import app.tv.fragments.UiFragmentInterface;

public final class PlaybackContext {
    
    public final UiFragmentInterface presenter;
    
    public PlaybackContext(UiFragmentInterface presenter) {
        this.presenter = presenter;
    }
}
