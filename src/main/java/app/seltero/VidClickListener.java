/*
 * Handles a tap on a Vid row: if the adapter has a listener, it shows the activity's progress bar,
 * saves the Vid as JSON plus a selected flag in PreferenceStore, then sends a local broadcast that
 * other components of the app can receive.
 */
package app.seltero;

import android.content.Intent;
import android.view.View;

import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.mobile.seltero.SelteRoActivity;
import com.symerex.client.rest.data.Vid;

import app.core.logging.Logger2;
import app.guide.ui.PreferenceStore;
import app.selection.VidManager;

import java.util.Objects;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/** Stores the clicked Vid as the selected one and broadcasts the selection. */
public final class VidClickListener implements View.OnClickListener {
    public final VidListAdapter adapter;
    public final Vid vid;

    public VidClickListener(VidListAdapter adapter, Vid vid) {
        this.adapter = adapter;
        this.vid = vid;
    }

    @Override
    public void onClick(View v) {
        // With no listener the click is ignored and nothing is stored.
        VidListAdapter.OnVidSelectedListener listener = adapter.listener;
        if (listener != null) {
            // Assumes the listener is a SelteRoHandler; any other type throws
            // ClassCastException.
            SelteRoActivity activity = ((SelteRoHandler) listener).activity;
            Logger2.getInstance().log(SelteRoActivity.TAG, EventConstants.LogLevel.DEBUG, "Vid selected {}", this.vid);
            activity.progressBar.setVisibility(View.VISIBLE);
            // Throws NullPointerException if no VidManager instance exists, before anything is
            // written.
            Objects.requireNonNull(VidManager.getInstance());
            PreferenceStore dataStore = PreferenceStore.getInstance();
            dataStore.editor.putString("vid_selected_data", dataStore.gson.toJson(this.vid));
            dataStore.editor.apply();
            PreferenceStore flagStore = PreferenceStore.getInstance();
            flagStore.editor.putBoolean("is_vid_selected", true);
            flagStore.editor.apply();
            // The intent carries only its action name and no extras; the Vid itself travels
            // through the stored preferences.
            Intent intent = new Intent("vid-select-event");
            LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(intent);
        }
    }
}
