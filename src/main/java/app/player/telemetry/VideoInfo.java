/*
 * Mutable holder for a video's player name, id, name, length, playhead, media type, stream type
 * and resumed flag.
 */
package app.player.telemetry;

public final class VideoInfo {
    public String playerName = "";
    public String id = "";
    public String name = "";
    public Double length = 0d;
    public Double playhead = 0d;
    public String mediaType = "";
    public String streamType = "";
    /**
     * Every field starts out non-null: strings are empty, numbers are zero and resumed is false,
     * so toString never prints null for a fresh instance.
     */
    public Boolean resumed = false;


    @Override
    public String toString() {
        return "playerName=" + playerName
                + ", id=" + id
                + ", name=" + name
                + ", length=" + length
                + ", playhead=" + playhead
                + ", mediaType=" + mediaType
                + ", streamType=" + streamType
                + ", resumed=" + resumed;
    }
}
