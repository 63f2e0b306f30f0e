/*
 * Fills the Vid picker once the Vids have loaded: it copies the list, or only its live entries,
 * into activity.vids, installs a new VidListAdapter, and scrolls to the Vid saved as selected. An
 * empty result, before or after filtering, shows the empty message.
 */
package app.seltero;

import android.view.View;

import com.itv.tv.platform.R;
import com.symerex.client.connect.mobile.seltero.SelteRoActivity;
import com.symerex.client.rest.data.Vid;

import app.flags.overrides.PrefOverrides;
import app.guide.ui.PreferenceStore;
import app.tvcontroller.StringUtils;

import rx.functions.Action1;

import java.util.List;

public final class VidsLoadedAction implements Action1 {
    public final SelteRoActivity activity;

    public VidsLoadedAction(SelteRoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object objVids) {
        List<Vid> vids = (List<Vid>)objVids;
        if (!StringUtils.isNotEmpty(vids)) {
            activity.showEmptyMessage();
        } else {
            Boolean enableAllVids = Boolean.TRUE;
            // The override decides the filter; a null result counts as disabled, since only TRUE
            // passes the check below.
            enableAllVids = PrefOverrides.applyBoolean(R.string.pref_enable_all_vids);
            // Show all Vids only when the preference is enabled; otherwise only live Vids are kept.
            if (Boolean.TRUE.equals(enableAllVids)) {
                // Vids are appended, so anything already in activity.vids stays. For example, with
                // the override off, 4 loaded Vids of which 1 is live add 1 entry.
                activity.vids.addAll(vids);
            } else {
                // Show only live Vids
                for (Vid vid : vids) {
                    if ("live".equals(vid.vid_status)) {
                        activity.vids.add(vid);
                    }
                }
            }

            if (StringUtils.isNotEmpty(activity.vids)) {
                activity.progressBar.setVisibility(View.GONE);
                activity.presenter = new VidListAdapter(activity.vids, activity.listener);
                activity.recyclerView.setAdapter(activity.presenter);
                // Scroll to selected Vid
                Vid selected = PreferenceStore.getInstance().getSelectedVid();
                // indexOf relies on Vid.equals; no match gives -1 and no scroll happens.
                int index = activity.vids.indexOf(selected);
                if (index != -1) {
                    activity.recyclerView.scrollToPosition(index);
                }
            } else {
                activity.showEmptyMessage();
            }
        }
    }
}
