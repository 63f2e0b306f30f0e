/*
 * Callbacks a screen implements to receive loaded episodes, failures, loading state changes and
 * messages.
 */
package app.recording;

import com.symerex.client.connect.core.datasources.ContentData;

import java.util.List;

public interface RecordingEpisodesView {
    void onEpisodesLoaded(List<ContentData> list);

    void onFailure(Throwable error);

    void onLoadingStarted();

    void setLoading(boolean loading);

    void showMessage(String message);
}
