package app.content.datasource;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;

import app.content.util.ContentUtils;
import app.epg.guide.EpgManager;
import rx.Observable;

/**
 * What airs now: the current program of each channel of the lineup (channels with no known
 * program are skipped); one page holds them all.
 */
public class LiveContentSource extends ContentDataSource<Object> {

    public LiveContentSource() {
        super(Type.LIVE, null);
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public Observable<ContentData> fetch(Object request) {
        return Observable.defer(() -> {
            hasMore = false;
            EpgManager guide = AppManager.coreController.getGuideRepository();
            return Observable.from(guide.getFilteredChannels())
                    .map(channel -> guide.getCurrentProgram(channel.channelId))
                    .filter(program -> program != null)
                    .map(ContentUtils::fromProgram);
        });
    }
}
