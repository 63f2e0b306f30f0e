package app.recording.presenters;

/**
 * The manage-recordings screen's callbacks that its meter row hands to the settings link's click
 * listener (ManageRecordingsFragment2.FragmentCallbacks).
 */
public interface PlaybackSession {
}
