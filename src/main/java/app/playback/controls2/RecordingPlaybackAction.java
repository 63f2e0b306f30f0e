/*
 * Starts a recording in a MobilePlaybackFragment from a pair of program data and recording, or
 * exits playback when no pair arrives. It computes how far into the pair's recording range the
 * stored recording begins. It then builds a playing, prepared start state from the program and
 * asks DeviceCapabilities2 for the stream URI before starting.
 */
package app.playback.controls2;

import android.net.Uri;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.media.params.PlaybackConfiguration;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.connect.mobile.playback.MobilePlaybackFragment;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.Recording;

import app.content.util.ContentUtils;
import app.core.logging.Logger2;
import app.device.DeviceCapabilities2;
import media.player.PlaybackStartState;

import kotlin.Pair;

public final class RecordingPlaybackAction implements rx.functions.Action1 {
    public final MobilePlaybackFragment fragment;
    public final Recording recording;

    public RecordingPlaybackAction(MobilePlaybackFragment fragment, Recording recording) {
        this.fragment = fragment;
        this.recording = recording;
    }

    @Override
    public final void call(Object obj) {
        MobilePlaybackFragment fragment = this.fragment;
        Recording recording = this.recording;
        Pair pair = (Pair) obj;
        if (pair == null) {
            fragment.exitPlayback();
        } else {
            ProgramData programData = (ProgramData) pair.getFirst();
            Recording pairRecording = (Recording) pair.getSecond();
            RecordingUtils recordingUtils = RecordingUtils.INSTANCE;
            // Offset of this recording's start from the start of the pair's recording range,
            // clamped at 0. A start of 1000 against a range start of 400 gives 600, while a range
            // start of 1200 gives -200, which becomes 0.
            long startPosition = Math.max(0L, recording.start_time - recordingUtils.getRecordingRange(pairRecording).start);
            ContentData contentData = ContentUtils.fromProgram(programData);
            PlaybackStartState playbackStartState = new PlaybackStartState(contentData);
            playbackStartState.startPosition = startPosition;
            playbackStartState.isPlaying = true;
            playbackStartState.isPrepared = true;
            PlaybackConfiguration playbackConfiguration = fragment.playbackConfig;
            Uri uri;
            try {
                uri = DeviceCapabilities2.getUri(playbackStartState);
            } catch (IllegalArgumentException e) {
                Logger2.getInstance().log(MobilePlaybackFragment.LOG_TAG, EventConstants.LogLevel.ERROR, "exception in getting uri to startPlayback: {}", new Object[]{e});
                return;
            }
            // isPlaying was set just above, so the fragment is marked live before playback starts.
            if (playbackStartState.isPlaying) {
                fragment.isLive = true;
            }
            fragment.startPlayback(uri, playbackConfiguration);
        }
    }
}
