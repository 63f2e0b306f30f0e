package app.core.recordings;

/** Told the extra recording time (post-roll, in minutes) the user chose. */
public interface DurationListener {
    void onDurationSelected(int durationMinutes);
}
