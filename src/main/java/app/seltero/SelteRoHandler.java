package app.seltero;

import com.symerex.client.connect.mobile.seltero.SelteRoActivity;

/** Links the adapter's selection listener to the activity. */
public final class SelteRoHandler implements VidListAdapter.OnVidSelectedListener {
    /**
     * Holds the activity so click listeners can reach its views.
     */
    public final SelteRoActivity activity;

    public SelteRoHandler(SelteRoActivity activity) {
        this.activity = activity;
    }
}
