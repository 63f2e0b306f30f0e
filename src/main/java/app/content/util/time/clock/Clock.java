package app.content.util.time.clock;

/**
 * A source of the current time in milliseconds (the device clock, or a server-corrected one).
 */
public interface Clock {
    long now();

    /** The same time, under the name the seek code reads it. */
    default long currentTimeMillis() {
        return now();
    }
}
