package media.player;

import android.util.TimingLogger;

import app.guide.ui.ContentUtils;

import com.symerex.client.connect.core.datasources.ContentData;

/**
 * Holds the state of a request to start playback of a content item.
 */
public class PlaybackStartState {
  public ContentData contentData;

  public boolean useCache = true;
  public long startPosition = -1;
  public boolean isMuted = false;
  public boolean isAutoPlay = true;
  public boolean isReady = false;
  public boolean isPrepared;
  public boolean isPlaying;
  public boolean isEnded;
  public boolean showControls = true;
  public boolean liveRequested;
  public boolean outOfHome;
  /** Started from the programme's start (start over), at startPosition. */
  public boolean isStartOver;
  /** Follows on from what played before, without a break (the next catch-up or recording). */
  public boolean isContinuous;

  public TimingLogger timingLogger;

  /**
   * Derives the start position from the saved stream position and a duration chosen by content
   * kind.
   */
  public PlaybackStartState(ContentData contentData) {
    this.contentData = contentData;

    long streamDuration;
    if (this.contentData.isVod()) {
      streamDuration = this.contentData.sizeBytes;
    } else if (this.contentData.isRecording()) {
      streamDuration = ContentUtils.getRecordingDuration(this.contentData.recording);
    } else if (this.contentData.isCatchupAvailable()) {
      streamDuration = this.contentData.sizeBytes;
    } else {
      // Content that is neither VOD, recording nor catch-up uses a duration of 0.
      streamDuration = 0;
    }

    long savedStreamPosition = ContentUtils.getStreamPosition(this.contentData.contentId);
    // When isWithinRange holds, playback starts at 0; otherwise it resumes at the saved position.
    startPosition =
        ContentUtils.isWithinRange(streamDuration, savedStreamPosition) ? 0 : savedStreamPosition;
  }
}
