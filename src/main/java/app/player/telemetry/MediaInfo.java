/*
 * Mutable holder for a media item's id, name, length, position and granular-tracking flag, where
 * strings start empty, numbers start at zero and the flag starts true.
 */
package app.player.telemetry;

public final class MediaInfo {
    public String id = "";
    public String name = "";
    public Double length = 0d;
    public Long position = 0L;
    public Boolean granularTracking = true;

    @Override
    public String toString() {
        return "id=" + id
                + ", name=" + name
                + ", length=" + length
                + ", position=" + position
                + ", granularTracking=" + granularTracking;
    }
}
