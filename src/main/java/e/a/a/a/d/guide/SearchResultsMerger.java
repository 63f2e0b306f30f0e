package e.a.a.a.d.guide;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;

import rx.functions.Func1;
import app.content.util.ContentUtils;
import app.epg.guide.ChannelItem;
import app.epg.guide.EpgUtils;
import app.util.TimeUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Completes a list of program entries so that every channel with playable media appears once. It
 * adds a placeholder program for each such channel that has no entry yet, then stores the list on
 * the owning loader and returns it.
 */
public final class SearchResultsMerger implements Func1 {
    public final ProgramBatchLoader owner;

    public SearchResultsMerger(ProgramBatchLoader owner) {
        this.owner = owner;
    }

    @Override
    public final Object call(Object object) {
        // The incoming list is changed in place and is the same object later stored on the owner.
        List<ProgramEntry> programs = (List<ProgramEntry>) object;
        Set<String> channelIds = new HashSet<>();
        for (ProgramEntry entry : programs) {
            channelIds.add(entry.channel.channelId);
        }
        // Add a placeholder program for each playable channel missing from the results
        for (ChannelItem channel : AppManager.coreController.getGuideRepository().getChannels()) {
            // Channels without playable media are skipped, and a channel is never added twice.
            if (!channel.hasPlayableMedia() || channelIds.contains(channel.channelId)) {
                continue;
            }
            String channelId = channel.channelId;
            // The placeholder starts at the current time floored by floorNowToInterval(30), and
            // 1800 is passed as its length.
            ContentData content = ContentUtils.fromProgram(EpgUtils.createPlaceholderProgram(channelId, TimeUtils.floorNowToInterval(30), 1800L));
            programs.add(new ProgramEntry(channel, content));
        }
        owner.programs = programs;
        return programs;
    }
}
