/*
 * Builds a SeriesOptionsLoader for the content and its recordable channels when constructed;
 * execute returns that loader's Completable, and the loader stays on the request so its options
 * can be shown after they load.
 */
package app.core.recordings;

import com.symerex.client.connect.core.datasources.ContentData;

import app.core.recordings.ui.RecordableChannelSource;

import rx.Completable;

/** Loads the series recording options of the content. */
public final class SeriesRecordRequest {
    public final SeriesOptionsLoader loader;

    public SeriesRecordRequest(ContentData contentData, RecordableChannelSource channelSource) {
        this.loader = new SeriesOptionsLoader(contentData, channelSource);
    }

    public Completable execute() {
        return loader.loadOptions();
    }
}
