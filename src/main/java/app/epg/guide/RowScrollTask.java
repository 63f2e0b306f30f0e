/*
 * Runnable posted for a row that had no laid-out children. Unless the config flag is set, it
 * refreshes every item of the row's adapter, and it then scrolls the row to the current program.
 */
package app.epg.guide;

import androidx.recyclerview.widget.RecyclerView;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.epg.RowRecyclerView;

public class RowScrollTask implements Runnable {

    public final RowRecyclerView row;

    public RowScrollTask(ProgramRowAdapter adapter, RowRecyclerView row) {
        this.row = row;
    }

    @Override
    public void run() {
        if (!AppManager.isConfigFlagSet()) {
            RecyclerView.Adapter adapter = row.getAdapter();
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        }
        row.scrollToCurrentProgram();
    }
}
