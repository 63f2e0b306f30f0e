/*
 * Success callback for a recording delete: it shows a long toast confirming the deletion and sends
 * a local broadcast so the UI refreshes.
 */
package media.player;

import android.content.Intent;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.ui.ToastHelper;

import app.dictionary.StringDictionary;

public final class RecordingDeletedAction implements rx.functions.Action0 {

    public final ResolutionErrorHandler handler;

    public RecordingDeletedAction(final ResolutionErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void call() {
        // When the handler has no context, neither the toast nor the broadcast happens.
        if (handler.getContext() != null) {
            ToastHelper.show(handler.getContext(), StringDictionary.getInstance().getText(R.string.recording_deleted_text), ToastHelper.Duration.LONG);

            // The config flag chooses between the blacked-out-recording refresh action and the
            // general UI refresh action.
            String intentString = AppManager.isConfigFlagSet()
                    ? "com.symerex.mobiconnect.REFRESH_ON_BLACKED_OUT_RECORDING_DELETED"
                    : "com.symerex.mobiconnect.REFRESH_UI";

            Intent i = new Intent(intentString);
            // A local broadcast reaches only receivers registered inside this app's process.
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(handler.getContext()).sendBroadcast(i);
        }
    }
}
