/*
 * Action that brings the guide's program rows in line with a list of changed programs. It builds
 * one diff per channel id from the repository's current channels. It then drops programs that
 * ended by the window start from the front of each channel. Finally it tells row adapters which
 * item ranges were replaced, first for rows on screen and then for cached adapters of rows off
 * screen. Nothing happens before the repository has channels, and adapters are only notified when
 * a callback is set.
 */
package app.epg.guide;

import androidx.recyclerview.widget.RecyclerView;

import com.symerex.client.connect.core.epg.EpgContentView;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ChannelListUpdater implements rx.functions.Action0 {
    public final ChannelRepository.ListenerHolder holder;
    public final List changed;

    public ChannelListUpdater(ChannelRepository.ListenerHolder listenerHolder, List changed) {
        holder = listenerHolder;
        this.changed = changed;
    }

    @Override
    public final void call() {
        List<ChannelPrograms> currentChannels = holder.repository.channels;

        // Channels are not set yet.
        if (currentChannels == null) return;

        // Keyed by channel id; each diff gives the start index, the old item count and the new
        // item count for that channel's row.
        Map<String, EpgUtils.DataDiff> diffs = EpgUtils.buildDiffsByChannel(currentChannels, changed);

        // Now remove expired programs
        for (ChannelPrograms channelData : holder.repository.channels) {
            Iterator<AssetHolder> it = channelData.programs.iterator();
            // Stops at the first program that ends after the window start; next() consumes that
            // program but it is kept, so only a leading run of expired programs is removed.
            while (it.hasNext() && it.next().program.end_time <= holder.repository.config.windowStart) {
                it.remove();
            }
        }

        ChannelRepository.ChannelsCallback callback = holder.callback;
        if (callback == null) {
            return;
        }

        // Notify the adapters of the rows currently shown
        EpgContentView epgContent = (EpgContentView) ((EpgViewModelHolder) callback).viewModel.epgContent;
        for (int i = 0; i < epgContent.getChildCount(); i++) {
            final ProgramRowAdapter.ProgramRowViewHolder vh = (ProgramRowAdapter.ProgramRowViewHolder) epgContent.getChildViewHolder(epgContent.getChildAt(i));
            RecyclerView childRecyclerView = vh.programRow;
            EpgProgramAdapter recyclerAdapter = (EpgProgramAdapter) childRecyclerView.getAdapter();
            // Removing the entry here leaves only the diffs of rows not on screen for the next
            // loop, so no adapter is notified twice.
            EpgUtils.DataDiff diff = diffs.remove(vh.channel.channelId);
            if (diff != null && recyclerAdapter != null) {
                // The old range is reported as removed and the new one as inserted at the same
                // start, e.g. start 0 with 3 removed and 4 inserted.
                recyclerAdapter.notifyItemRangeRemoved(diff.startIndex, diff.itemCount);
                recyclerAdapter.notifyItemRangeInserted(diff.startIndex, diff.newItemCount);
                ((ProgramGridAdapter.RowLayoutManager) childRecyclerView.getLayoutManager()).scrollPending = true;
            }
        }

        // Remaining diffs belong to cached adapters of rows not shown
        for (String channelId : diffs.keySet()) {
            EpgUtils.DataDiff diff = diffs.get(channelId);
            EpgProgramAdapter recyclerAdapter = (EpgProgramAdapter) epgContent.rowAdapter.rowCache.get(channelId);
            if (recyclerAdapter != null && diff != null) {
                recyclerAdapter.notifyItemRangeRemoved(diff.startIndex, diff.itemCount);
                recyclerAdapter.notifyItemRangeInserted(diff.startIndex, diff.newItemCount);
            }
        }
    }
}
