package app.content.datasource;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;

import java.util.ArrayList;
import java.util.List;

import app.content.util.ContentUtils;
import app.epg.guide.ChannelItem;
import app.util.TimeUtils;
import rx.Observable;

/**
 * Catch-up episodes: the programs of a window that can still be watched, newest first, 100 a
 * page (CatchupSearchCall).
 */
public class EpisodeListSource extends ContentDataSource<CatchupWindow> {

    public EpisodeListSource() {
        super(Type.CATCHUP, CatchupWindow.class);
    }

    /** The whole catch-up window up to now, on every channel of the lineup. */
    @Override
    public CatchupWindow defaultRequestData() {
        List<String> channelIds = new ArrayList<>();
        for (ChannelItem channel : AppManager.coreController.getGuideRepository().getFilteredChannels()) {
            channelIds.add(channel.channelId);
        }
        long start = ContentUtils.getCatchupWindowStart();
        return new CatchupWindow(channelIds, start, TimeUtils.serverTimeSeconds() - start);
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public Observable<ContentData> fetch(CatchupWindow window) {
        return Observable.defer((rx.functions.Func0) new CatchupSearchCall(this, window));
    }
}
