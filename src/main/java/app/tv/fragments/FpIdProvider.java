package app.tv.fragments;

/**
 * A TV screen that names itself for screen-view tracking (TvControllerFragment reports the name
 * when the screen starts).
 */
public interface FpIdProvider {
    String getScreenName();
}
