/*
 * Shows a list of Vids as rows of display names and marks the currently selected one. The selected
 * name is read from VidManager once, in the constructor, and each bind compares a row's
 * display_name with it. Every row gets a VidClickListener that reports the tap through the
 * adapter's listener.
 */
package app.seltero;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.ui.AnimatedTextView;
import com.symerex.client.rest.data.Vid;

import app.selection.VidManager;
import app.tvcontroller.StringUtils;

import app.text.CollectionUtils;

import java.util.List;

public class VidListAdapter extends RecyclerView.Adapter {

    public List<Vid> vids;
    public String selectedName;
    public OnVidSelectedListener listener;

    public VidListAdapter(List<Vid> vids, OnVidSelectedListener listener) {
        this.vids = vids;
        this.listener = listener;
        // Look up the position of the currently selected Vid among the received Vids
        selectedName = VidManager.getInstance().getDisplayName();
        for (Vid vid : this.vids) {
            if (StringUtils.isNotBlank(selectedName) && vid.display_name.equals(selectedName)) {
                int position = this.vids.indexOf(vid);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return vids.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = CollectionUtils.inflateView(parent, R.layout.vid_row_layout, parent, false);
        return new VidViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VidViewHolder vidViewHolder = (VidViewHolder)holder;
        final Vid vid = vids.get(position);

        // Views setting display name and highlight the selected vid
        vidViewHolder.titleView.setText(vid.display_name);
        // A null selectedName matches no row, since equals between a non-null name and null is
        // false.
        if (vid.display_name.equals(selectedName)) {
            vidViewHolder.titleView.setSelected(true);
            // Also requests focus, so the selected row becomes the focused view when it is bound.
            vidViewHolder.titleView.requestFocus();
        } else {
            // Rows are recycled, so the selection must be cleared explicitly or a reused view
            // would keep the highlight.
            vidViewHolder.titleView.setSelected(false);
        }
        // Assign the check click behaviors
        vidViewHolder.titleView.setOnClickListener(new VidClickListener(this, vid));
    }

    /**
     * Marker only; callers cast it to SelteRoHandler.
     */
    public interface OnVidSelectedListener {
    }

    /**
     * To inflate View and get the each child component
     */
    public static class VidViewHolder extends RecyclerView.ViewHolder {

        public AnimatedTextView titleView;

        public VidViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.txt_vid_display_name);
            // Colors are set once per holder, when it is created, not on every bind.
            titleView.setCustomColors(R.color.highlight, R.color.non_selected_text_color_normal_state,
                    R.color.non_selected_text_color_normal_state);
        }
    }
}
