package app.guide.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.rest.data.UpgradeCheck;

import app.core.logging.Logger2;

public final class UpgradeManager {
    public final static String logTag = "e.a.a.a.b.s1.g0";

    public static UpgradeManager instance = null;

    public UpgradeCheck upgradeCheck;

    /**
     * Synchronized so concurrent first calls share one instance.
     */
    synchronized public static UpgradeManager getInstance() {
        if (instance == null) {
            instance = new UpgradeManager();
        }
        return instance;
    }

    /**
     * upgradeCheck must be set before this is called. The browser is started before the app
     * closes, so the store page still opens if closing fails.
     */
    public void openUpdateAndClose(Activity act) {

        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(upgradeCheck.url));
        browser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        act.startActivity(browser);
        try {
            // broadcast the close-app intent
            Intent intent = new Intent("com.symerex.mobiconnect.CLOSE_APP");
            LocalBroadcastManager.getInstance(act).c(intent);
            act.finish();
        } catch (Exception e) {
            Logger2.getInstance().log(logTag,
                    EventConstants.LogLevel.ERROR, "Failed to close app with exception {}", new Object[]{e.getMessage()});
        }
    }
}
