/*
 * Adds asset ID, a start and end time, a blackout flag, license URL and ad tag to the base
 * playback description.
 */
package media.init;

public interface ExtendedPlaybackInfo extends PlaybackInfo {

    String getAssetId();

    long getStartTime();

    long getEndTime();

    boolean isBlackedOut();

    String getLicenseUrl();

    String getAdTag();

}
