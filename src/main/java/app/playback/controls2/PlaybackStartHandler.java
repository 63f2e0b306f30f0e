/*
 * Rx callback that receives a Boolean saying whether playback may start. It first turns on the
 * player state listener's listening flag. If playback may not start, it stops and exits. Otherwise
 * it stores the saved stream position as the bookmark and drives the fragment's media controller:
 * it seeks to the start when the content is already the session's content, and plays otherwise.
 */
package app.playback.controls2;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.mobile.playback.MobilePlaybackFragment;

import app.playback.DeviceCapabilities;
import app.playback.session.MediaSessionController;
import app.guide.ui.ContentUtils;
import app.playback.model.PlaybackSession;

public final class PlaybackStartHandler implements rx.functions.Action1 {
    public final MobilePlaybackFragment fragment;
    public final MediaSessionController player;
    public final ContentData content;

    public PlaybackStartHandler(MobilePlaybackFragment fragment, MediaSessionController player, ContentData content) {
        this.fragment = fragment;
        this.player = player;
        this.content = content;
    }

    @Override
    public void call(Object emitted) {
        Boolean canStart = (Boolean) emitted;
        if (player != null) {
            // Set even when canStart is false; ResetFlagAction turns it back off.
            player.playerStateListener.listening = true;
        }
        if (canStart) {
            fragment.getPlaybackInfo().bookmark = ContentUtils.getStreamPosition(content.contentId);
            PlaybackSession session = fragment.getPlaybackInfo();
            // isCurrentContent receives null when the fragment has no session.
            if (DeviceCapabilities.isCurrentContent(content, session != null ? session.contentData : null)) {
                fragment.session.mediaController.getTransportControls().seekTo(0L);
            } else {
                fragment.session.mediaController.getTransportControls().play();
            }
        } else {
            fragment.stopPlaybackAndExit();
        }
    }
}
