/*
 * Mutable holder for one chapter's name, length, position and start time, where each defaults to
 * empty or zero rather than null.
 */
package app.player.telemetry;

public final class ChapterInfo {

    public String name = "";
    public Double length = 0d;
    public Long position = 0L;
    public Double startTime = 0d;

    @Override
    public String toString() {
        return "name=" + name
                + ", length=" + length
                + ", position=" + position
                + ", startTime=" + startTime;
    }
}
