/*
 * Opens the privacy policy URL from string resources in an in-app web view titled with the privacy
 * policy string. It then reports a view of a fixed screen name to the screen view tracker and to
 * the logger's event bus.
 */
package app.shell.screens;

import android.view.View;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.log.event.screen.ViewedScreenEvent;

import app.content.util.AppConstants;
import app.core.analytics.ScreenViewTracker;
import app.deeplink.DeepLinks;
import app.core.logging.Logger2;

public final class PrivacyPolicyClickListener implements View.OnClickListener {
    public final AppConstants activity;

    public PrivacyPolicyClickListener(AppConstants activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        DeepLinks.openWebView(activity, activity.getString(R.string.privacy_policy_link_url),
                activity.getString(R.string.privacy_policy), null, false);
        String screenName = "OBE/Privacy Policy";
        ScreenViewTracker.trackScreenView(screenName);
        Logger2.getInstance().eventBus.events.onNext(new ViewedScreenEvent(screenName));
    }
}
