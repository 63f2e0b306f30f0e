package app.movie.details;

import com.symerex.client.connect.core.datasources.ContentData;

import rx.functions.Action1;

/**
 * Keeps the recording fetched again on the screen, so it binds the latest state.
 */
public final class RecordingSubscriber implements Action1<ContentData> {
    public final RecordingDetailsFragment fragment;

    public RecordingSubscriber(RecordingDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(ContentData content) {
        if (content != null) {
            fragment.contentData = content;
        }
    }
}
