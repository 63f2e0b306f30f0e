package app.guide.ui;

/**
 * A window of guide time in seconds: it starts at start and lasts duration, so it ends at end.
 */
public class TimeRange {
    public final long start;
    public final long duration;
    public final long end;

    public TimeRange(long start, long duration) {
        this.start = start;
        this.duration = duration;
        this.end = start + duration;
    }
}
