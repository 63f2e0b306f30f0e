/*
 * Plays a catch-up recording on top of RecordingPlayer. At construction it fills in the
 * recording's category and genre list from the session's guide event when they are empty, and
 * decides once whether start-over is offered. A catch-up entry goes into recents either at end of
 * media, using the full program duration, or on stop, using how far into the program the playhead
 * got. Both paths check and clear recentsAdded, so only the first of them writes the entry.
 * updateContentStats pushes the recording, a catchup or startover label and a movie-or-show
 * content type into the shared logger's content info.
 */
package app.player.session;

import android.app.Activity;
import android.content.Context;

import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.login.LoginStatus;
import com.symerex.client.connect.core.media.streammanager.StreamSessionManager;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.Recording;

import app.tvcontroller.StringUtils;
import app.content.util.RecentsState;
import app.tv.client.mobile.core.content.ContentHelper;
import app.epg.guide.AssetHolder;
import app.core.logging.Logger2;
import media.init.PlaybackInfo;
import app.playback.session.MediaSessionController;

public class CatchupPlayerPresenter extends RecordingPlayer {
    public static final String TAG;
    public final AssetHolder event;
    public final boolean startOverAvailable;
    public final Recording catchupRecording;

    static {
        TAG = "p";
    }

    public CatchupPlayerPresenter(MediaSessionController mediaSessionController, Context context, Activity activity, PlaybackInfo playbackInfo, StreamSessionManager streamSessionManager, String playbackId) {
        super(mediaSessionController, context, activity, playbackInfo, streamSessionManager, playbackId);
        Recording recording = mediaSessionController.sessionModel.getRecording();
        this.event = mediaSessionController.sessionModel.getEvent();
        // The category is backfilled only when the recording has none and the event carries
        // program data; a null recording or event leaves it unchanged.
        if (recording != null && StringUtils.isEmpty(recording.category) && this.event != null && this.event.getProgramData() != null) {
            recording.category = this.event.getProgramData().category;
        }
        String contentTag = ContentHelper.TAG;
        // The genre list is backfilled under the same conditions as the category: a recording, an
        // event with program data, and an empty genre_list.
        if (recording != null && this.event != null && this.event.getProgramData() != null && StringUtils.isEmpty(recording.genre_list)) {
            recording.genre_list = this.event.getProgramData().genre_list;
        }
        this.catchupRecording = recording;
        // Start-over needs all of these: a recording, that recording being a catch-up one, an
        // event with program data, and the program's is_startover_enabled flag. The result is
        // fixed for the life of the presenter.
        this.startOverAvailable = this.catchupRecording != null && RecordingUtils.INSTANCE.isCatchupRecording(this.catchupRecording) && this.event != null && this.event.getProgramData() != null && this.event.getProgramData().is_startover_enabled;
    }

    @Override
    public void onEndOfMedia() {
        // Clearing recentsAdded before adding stops addRecentsOnStop from writing a second entry
        // for the same playback.
        if (this.isRecentsEnabled && this.recentsAdded && this.event != null) {
            Logger2.getInstance().log(TAG, EventConstants.LogLevel.VERBOSE, "Add recents for Catchup player on EOM.", new Object[0]);
            this.recentsAdded = false;
            RecentsState.addCatchupRecent(this.event, this.catchupRecording, this.event.program.duration, this.startOverAvailable);
        }
        super.onEndOfMedia();
    }

    @Override
    public void onStop() {
        // The position is stored only while a playback instance exists and the user is logged in;
        // a negative position is clamped to 0.
        if (this.playbackInstance != null && this.loginComponent.getLoginStatus() == LoginStatus.LoggedIn) {
            this.storedPosition = Math.max(0L, getPosition());
            // When stopHandled is already set, the recents write on stop is skipped.
            if (!this.stopHandled) {
                addRecentsOnStop();
            }
        }
        super.onStop();
    }

    @Override
    public void addRecentsOnStop() {
        if (this.isRecentsEnabled && this.recentsAdded && this.event != null && this.playbackInstance != null) {
            this.recentsAdded = false;
            // Subtracting start_time gives the offset into the program, in the same units as
            // getPosition. For example, position 1,000,500 with start_time 1,000,000 gives 500.
            // That is capped at duration, so with a duration of 300 it records 300. A negative
            // offset, meaning the playhead is before the program start, records nothing.
            long position = getPosition() - this.event.program.start_time;
            if (position >= 0) {
                RecentsState.addCatchupRecent(this.event, this.catchupRecording, Math.min(position, this.event.program.duration), this.startOverAvailable);
            }
        }
    }

    @Override
    public void updateContentStats() {
        ProgramData programData = this.event != null ? this.event.getProgramData() : null;
        String catchupType = "";
        if (programData != null) {
            // is_catchup_enabled takes precedence over is_startover_enabled. With neither flag
            // set, or with no program data, the label stays empty.
            catchupType = programData.is_catchup_enabled ? "catchup" : programData.is_startover_enabled ? "startover" : "";
        }
        if (this.catchupRecording != null) {
            Logger2.getInstance().contentInfo.update(this.catchupRecording, catchupType);
        }
        // The content type is overridden only for programs that isCatchupProgram accepts. A
        // category containing "movies" is labelled as a movie; any other category is labelled as a
        // show.
        if (programData != null && RecordingUtils.INSTANCE.isCatchupProgram(programData)) {
            Logger2.getInstance().contentInfo.ContentType_2 = programData.category.contains("movies") ? "Live - Catchup (Movie)"
                    : "Live - Catchup (Show)";
        }
        Logger2.getInstance().mediaStats.update(this.metrics);
    }
}
