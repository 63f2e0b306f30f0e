package app.details.movie;

import com.symerex.client.connect.core.datasources.ContentData;

/**
 * What the movie details actions ask of their screen: its title, the content it reports, playback
 * that waits for the page, and the refresh of its rows.
 */
public interface MovieDetailsCallbacks {
    void setTitle(String title);

    /** The content the screen reports (for analytics). */
    Object getContentInfo2();

    /** Starts the playback the screen was opened for, once it can. */
    void startPlaybackIfReady();

    void refreshUI(String refId);

    /** The movie is loaded: the screen takes its title. */
    default void onContentLoaded(ContentData content) {
        setTitle(content != null ? content.title : "");
    }

    /** The info row is shown: playback asked for on opening may start now. */
    default void onInfoModuleAdded() {
        startPlaybackIfReady();
    }

    /** The "you might like" row is shown: the rows are refreshed. */
    default void onRelatedModuleAdded() {
        refreshUI(null);
    }
}
