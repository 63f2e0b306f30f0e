/*
 * Watches playback state changes from a media controller and acts only when the state number
 * differs from the last one it stored. The first call always counts as a change, because nothing
 * has been stored yet. When the state switches to 3 (STATE_PLAYING) on a device with auto-resume
 * support, it sends the mute custom action with true. It then unregisters whatever callback
 * CustomActionSender.callback holds.
 */
package app.playback.session;

import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import app.playback.DeviceCapabilities;

/**
 * Sends the mute custom action when the playback state changes to state 3
 * and auto-resume is supported.
 */
public final class MediaControllerCallback extends MediaControllerCompat.Callback {

    public final MediaControllerCompat controller;

    public PlaybackStateCompat lastPlaybackState;

    public MediaControllerCallback(MediaControllerCompat controller) {
        this.controller = controller;
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        if (lastPlaybackState == null || (this.lastPlaybackState.getState() != state.getState())) {
            this.lastPlaybackState = state;
            if (state.getState() == 3 && DeviceCapabilities.isAutoResumeSupported()) {
                CustomActionSender.sendMuteAction(this.controller, true);
                this.controller.unregisterCallback(CustomActionSender.callback);
            }
        }
    }
}
