/*
 * Mutable holder for a pod's player name, name, position and start time, where each starts as an
 * empty string or zero.
 */
package app.player.telemetry;

public final class PodInfo {
    public String playerName = "";
    public String name = "";
    public Long position = 0L;
    public Double startTime = 0d;

    @Override
    public String toString() {
        return "playerName=" + playerName
                + ", name=" + name
                + ", position=" + position
                + ", startTime=" + startTime;
    }
}
