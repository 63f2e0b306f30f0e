/*
 * Rx callback that receives a (program, recording) pair for the next catch-up or recording. If the
 * media session still shows the content this callback was created for, it either starts the next
 * program from a computed start-over offset or refreshes the channel. A null pair is reported
 * through PlaybackErrorHandler instead. The stored current recording supplies the end edge used to
 * compute the offset.
 */
package e.a.a.a.a.playback;

import app.content.util.ContentUtils;
import app.playback.DeviceCapabilities;
import app.playback.MediaSessionHolder;
import media.player.PlaybackStartState;
import app.tvcontroller.TvControllerFragment;
import app.tvcontroller.UiActionHandler;
import app.tv.fragments.UiFragmentInterface;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.Recording;

import kotlin.Pair;

import rx.functions.Action1;

/**
 * Plays the resolved next catch-up or recording program
 */
public final class NextCatchupResolver implements Action1 {
  public final UiActionHandler actionHandler;

  public final ContentData contentData;

  public final UiFragmentInterface fragmentInterface;

  public final Recording currentRecording;

  public NextCatchupResolver(UiActionHandler actionHandler, ContentData contentData, UiFragmentInterface fragmentInterface, Recording currentRecording) {
    this.actionHandler = actionHandler;
    this.contentData = contentData;
    this.fragmentInterface = fragmentInterface;
    this.currentRecording = currentRecording;
  }

    @Override public final void call(Object p1) {
    final Pair pair = (Pair)p1;
    if (pair != null) {
      final ProgramData progData = (ProgramData)pair.getFirst();
      final Recording recording = (Recording)pair.getSecond();
      // This is a reference comparison: if the session has moved on to other content since this
      // callback was built, the result is dropped silently.
      if (contentData == MediaSessionHolder.getInstance().getSession().contentData) {

        boolean startoverSupported = DeviceCapabilities.isStartoverSupported(progData, MediaSessionHolder.getInstance().getSession());

        // Start-over playback needs a recording for the next program plus either catch-up, or
        // start-over enabled together with device support; any other combination refreshes the
        // channel instead.
        if (recording != null && (progData.is_catchup_enabled ||
                (progData.is_startover_enabled && startoverSupported))) {

          //We have a seekable program
          final RecordingUtils recordingUtils = RecordingUtils.INSTANCE;
          final long startOvertopEdge = recordingUtils.getRecordingRange(currentRecording).end;
          final long startOverBottomEdge = recordingUtils.getRecordingRange(recording).start;
          // The offset is the current recording's range end minus the next recording's range
          // start, floored at 0. For example, an end of 5000 and a start of 4800 give 200, while a
          // next start later than the current end gives 0. Units follow getRecordingRange.
          final long newStartOverPosition = Math.max(0L, startOvertopEdge - startOverBottomEdge);
          final ContentData nextContent = ContentUtils.fromProgram(progData);
          final PlaybackHelper playbackHelper = new PlaybackHelper(fragmentInterface, actionHandler);

          PlaybackStartState state = new PlaybackStartState(nextContent);
          state.startPosition = newStartOverPosition;
          state.isStartOver = true;
          state.isContinuous = true;

          playbackHelper.play(state);
        } else {
          new PlaybackHelper(fragmentInterface, actionHandler).refreshChannel(false);
        }
      }
    } else {
      PlaybackErrorHandler.handleError(fragmentInterface, actionHandler, "Next catchup/recording program is not available");
    }
  }
}
