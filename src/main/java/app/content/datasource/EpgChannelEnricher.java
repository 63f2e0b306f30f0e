/*
 * Fills in a missing channel on a search hit, in place, by looking up the program's channel id in
 * the guide repository under the given DMA mode.
 */
package app.content.datasource;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.epg.EpgDmaManager;
import com.symerex.client.rest.data.SearchHitDetails;

import app.epg.guide.ChannelItem;

public final class EpgChannelEnricher implements rx.functions.Action1 {

    public final EpgDmaManager.EpgDmaMode dmaMode;

    public EpgChannelEnricher(EpgDmaManager.EpgDmaMode dmaMode) {
        this.dmaMode = dmaMode;
    }

    @Override
    public final void call(Object obj) {
        SearchHitDetails searchHitDetail = (SearchHitDetails) obj;
        // A channel already present is kept; when the lookup finds nothing the field stays null.
        if (searchHitDetail.result.channel == null) {
            ChannelItem match = AppManager.coreController.getGuideRepository().getChannelWithMode(searchHitDetail.result.program.channel_id, dmaMode);
            searchHitDetail.result.channel = (match != null ? match.data : null);
        }
    }
}
