/*
 * Lists the guide's filtered channels as content items in a single page: fetch defers the read
 * until subscription, clears hasMore and maps each channel through ContentUtils.fromChannel.
 */
package app.content.datasource;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;

import app.content.util.ContentUtils;
import rx.Observable;

/**
 * The channels of the user's lineup, as the guide holds them; one page holds them all.
 */
public class ChannelContentSource extends ContentDataSource<Object> {

    public ChannelContentSource() {
        super(Type.CHANNEL, null);
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public Observable<ContentData> fetch(Object request) {
        return Observable.defer(() -> {
            // Cleared before any item is emitted, so the pager treats this first page as the last.
            hasMore = false;
            return Observable.from(AppManager.coreController.getGuideRepository().getFilteredChannels())
                    .map(ContentUtils::fromChannel);
        });
    }
}
