/*
 * Mutable holder for bitrate, frame rate, dropped frames and startup time, where each starts at
 * zero instead of null.
 */
package app.player.telemetry;

public final class QosInfo {
    public Long bitrate = 0l;
    public Double fps = 0d;
    public Long droppedFrames = 0l;
    public Double startupTime = 0d;

    @Override
    public String toString() {
        return "bitrate=" + bitrate
                + ", fps=" + fps
                + ", droppedFrames=" + droppedFrames
                + ", startupTime=" + startupTime;
    }
}
