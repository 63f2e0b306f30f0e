/*
 * Fails playback when the device has no connected network, asking the system connectivity service
 * again on every call; the phoneMode flag plays no part in the answer.
 */
package app.playback.checks.rules;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.symerex.client.connect.core.ui.alert.ErrorType;
import com.symerex.client.connect.core.ui.alert.SimpleException;

import app.playback.checks.PlaybackCheck;

/**
 * Streams need a network: with no connected network the check fails.
 */
public class ApplicationCheck implements PlaybackCheck {
    public final Context context;

    public ApplicationCheck(Context context) {
        this.context = context;
    }

    @Override
    public Throwable check(boolean phoneMode) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated like having no active network, so the check
        // fails rather than throwing.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return new SimpleException(ErrorType.NETWORK_ERROR, "No network connection");
        }
        return null;
    }
}
