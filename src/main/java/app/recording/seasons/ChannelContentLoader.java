package app.recording.seasons;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.connect.core.ondemand.SearchRequest;
import com.symerex.client.rest.MobiRestConnector;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.SearchDetailsResponse;
import com.symerex.client.rest.data.SearchHitDetails;

import app.content.util.ContentUtils;
import app.recording.loading.Loadable;
import app.epg.guide.EpgManager;
import app.util.TimeUtils;
import rx.Completable;

/**
 * Loads the inline details of a series (or of a channel): for a series, its latest aired episode,
 * the next episode to air (upcoming) and whether that one can be recorded; for a channel, its
 * current program as content and the program after it as upcoming.
 */
public class ChannelContentLoader implements Loadable {
    /** The item the loader was made for (a channel, a program or a series). */
    public ContentData contentData;
    /** The category of the row the item came from. */
    public final String category;
    /** What is shown: a channel's current program once loaded, else the item itself. */
    public ContentData content;
    /** The next airing: the channel's next program, or the series' next episode. */
    public ContentData upcoming;
    /** The latest episode known for a series, when one is loaded. */
    public ContentData latestEpisode;
    /** The tile the item came from, if any. */
    public com.symerex.client.connect.core.aggregator.rest.Tile tile;
    public boolean recordable;
    public boolean forceReload;

    public ChannelContentLoader(ContentData contentData, String category) {
        this.contentData = contentData;
        this.category = category;
        this.content = contentData;
        this.tile = contentData != null ? contentData.tile : null;
    }

    @Override
    public ContentData getContent() {
        return content;
    }

    @Override
    public void setContent(ContentData content) {
        this.content = content;
    }

    @Override
    public boolean isForceReload() {
        return forceReload;
    }

    @Override
    public int getHashKey() {
        return hashCode();
    }

    /**
     * Loads the series' episodes (or the channel's programs) from the guide; the item itself stays
     * the content when nothing is found.
     */
    @Override
    public Completable load() {
        return Completable.fromAction(() -> {
            if (contentData == null) {
                return;
            }
            if (contentData.type == ContentData.Type.CHANNEL) {
                loadChannel(contentData.getChannelId());
            } else {
                loadSeries(contentData.seriesData != null && contentData.seriesData.id != null
                        ? contentData.seriesData.id : contentData.contentId);
            }
            ContentData recordCandidate = upcoming != null ? upcoming : content;
            recordable = recordCandidate != null && RecordingUtils.INSTANCE.isRecordable(recordCandidate.programData);
        });
    }

    private void loadChannel(String channelId) {
        if (channelId == null) {
            return;
        }
        EpgManager guide = AppManager.coreController.getGuideRepository();
        ProgramData current = guide.getCurrentProgram(channelId);
        if (current != null) {
            content = ContentUtils.fromProgram(current);
            ProgramData next = guide.getProgramAtTime(channelId, current.end_time)
                    .onErrorReturn(e -> null).toBlocking().value();
            upcoming = next != null ? ContentUtils.fromProgram(next) : null;
        }
    }

    /** The latest episode that has aired and the first one still to air, by start time. */
    private void loadSeries(String seriesId) {
        if (seriesId == null) {
            return;
        }
        SearchRequest request = new SearchRequest();
        request.setValue("series_id", seriesId);
        request.addRefType(SearchRequest.RefType.PROGRAM);
        request.setSort("start_time", "asc");
        SearchDetailsResponse response = AppManager.coreController.getGuideApi()
                .searchDetails(MobiRestConnector.CACHE_TIME_DEFAULT, request.getParams())
                .onErrorReturn(e -> null).toBlocking().firstOrDefault(null);
        if (response == null) {
            return;
        }
        long now = TimeUtils.serverTimeSeconds();
        for (SearchHitDetails hit : response.hits) {
            ProgramData program = hit.result != null ? hit.result.program : null;
            if (program == null) {
                continue;
            }
            if (program.start_time <= now) {
                if (latestEpisode == null || latestEpisode.programData.start_time < program.start_time) {
                    latestEpisode = ContentUtils.fromProgram(program);
                }
            } else if (upcoming == null || upcoming.programData.start_time > program.start_time) {
                upcoming = ContentUtils.fromProgram(program);
            }
        }
    }
}
