package app.recording.seasons;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.rest.data.ProgramData;

import app.content.util.ContentUtils;
import app.recording.loading.Loadable;
import app.epg.guide.EpgManager;
import rx.Completable;

/**
 * Loads what a channel (or a series row standing for one) shows now: its current program as
 * content, the program after it as upcoming, and whether the current program can be recorded.
 */
public class ChannelContentLoader implements Loadable {
    /** The item the loader was made for (a channel, a program or a series). */
    public ContentData contentData;
    /** The category of the row the item came from. */
    public final String category;
    /** What is shown: the current program once loaded, else the item itself. */
    public ContentData content;
    /** The program airing after the current one, once loaded. */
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
     * Reads the channel's current program from the guide (and the one after it); an item that is
     * no channel keeps itself as content.
     */
    @Override
    public Completable load() {
        return Completable.fromAction(() -> {
            if (contentData == null) {
                return;
            }
            String channelId = contentData.getChannelId();
            if (contentData.type == ContentData.Type.CHANNEL && channelId != null) {
                EpgManager guide = AppManager.coreController.getGuideRepository();
                ProgramData current = guide.getCurrentProgram(channelId);
                if (current != null) {
                    content = ContentUtils.fromProgram(current);
                    ProgramData next = guide.getProgramAtTime(channelId, current.end_time)
                            .onErrorReturn(e -> null).toBlocking().value();
                    upcoming = next != null ? ContentUtils.fromProgram(next) : null;
                }
            }
            recordable = content != null && RecordingUtils.INSTANCE.isRecordable(content.programData);
        });
    }
}
