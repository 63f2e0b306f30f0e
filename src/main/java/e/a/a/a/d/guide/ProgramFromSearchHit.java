/*
 * Turns a single search hit into a program entry by converting the hit's program to content and
 * then looking up that program's channel.
 */
package e.a.a.a.d.guide;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.rest.data.SearchHitDetails;

import rx.functions.Func1;
import app.content.util.ContentUtils;
import app.epg.guide.ChannelItem;

public final class ProgramFromSearchHit implements Func1 {

    public static final ProgramFromSearchHit INSTANCE = new ProgramFromSearchHit();

    @Override
    public final Object call(Object object) {
        SearchHitDetails details = (SearchHitDetails) object;
        ContentData content = ContentUtils.fromProgram(details.result.program);
        // The lookup may return null; the entry then holds no channel, and
        // ProgramAvailabilityFilter rejects such entries.
        ChannelItem channel = AppManager.coreController.getGuideRepository().getChannel(content.programData.channel_id);
        return new ProgramEntry(channel, content);
    }
}
