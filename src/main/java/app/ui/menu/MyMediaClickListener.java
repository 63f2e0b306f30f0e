/*
 * Handles a click on the Media menu row. If the media app's package is installed, it launches that
 * package's launch intent for a result with request code 0. Otherwise it parses a fixed download
 * address into an intent and starts it from the adapter's activity. The installed check relies on
 * getPackageInfo throwing NameNotFoundException for a missing package.
 */
package app.ui.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.symerex.client.connect.core.log.event.EventConstants;

import app.deeplink.Navigator2;
import app.core.logging.Logger2;

import java.net.URISyntaxException;

public final class MyMediaClickListener implements View.OnClickListener {

    public final MenuAdapter adapter;
    public MyMediaClickListener(MenuAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        String MEDIA_TAB = "com.symerex.connect.mymedia";
        Context context = adapter.context;
        PackageManager packageManager = context.getPackageManager();
        boolean installed = false;
        try {
            // A successful lookup is the only way installed becomes true, and the returned package
            // info is discarded.
            packageManager.getPackageInfo(MEDIA_TAB, 1);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            // the media app is not installed
        }
        if (installed) {
            Context launchContext = adapter.context;
            Navigator2.startIntentForResult((Activity) launchContext,
                    launchContext.getPackageManager().getLaunchIntentForPackage(MEDIA_TAB), 0);
        } else {
            Activity activity = (Activity) adapter.context;
            // Thrown when the adapter has no context. A context that is not an Activity fails
            // earlier, at the cast.
            if (activity == null) {
                throw new IllegalArgumentException("You must specify an activity");
            }
            Intent intent = null;
            try {
                intent = Intent.parseUri("http://downloads.example:1059/android/media-app-android/", 0);
            } catch (URISyntaxException e) {
                // A parse failure is logged at info level, the intent stays null and nothing is
                // launched.
                Logger2.getInstance().log(Navigator2.TAG, EventConstants.LogLevel.INFO, "Bad URI {}: {}",
                        "http://downloads.example:1059/android/media-app-android/", e.getMessage());
            }
            if (intent != null) {
                intent.addFlags(524288);
                activity.startActivity(intent);
            }
        }
    }
}
