package app.core.analytics;

import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.log.event.payload.ReferrerInfo;
import com.symerex.client.connect.core.log.event.screen.ViewedScreenEvent;
import com.symerex.client.crashlytics.Crashlytics;

import app.core.logging.Logger2;
import app.tvcontroller.StringUtils;

/**
 * Builds a one-character-per-screen history string and reports it as a Crashlytics custom
 * attribute, next to the last screen name.
 */
public class ScreenViewTracker {
    public static final String TAG = "a";

    /**
     * Records a screen view.  It is sent to the logger as a screen event and added to the screen history
     * kept in Crashlytics.
     *
     * @param screenName
     *            The name of the screen; a screen without a code is recorded as '?'.
     */
    public static void trackScreenView(String screenName) {
        // Empty screen names are not recorded.
        if (StringUtils.isNotEmpty(screenName)) {
            final Logger2 appLogger = Logger2.getInstance();
            appLogger.eventBus.events.onNext(new ViewedScreenEvent(screenName));

            // Reset the referrer info for the new screen.
            ReferrerInfo referrerInfo = Logger2.getInstance().referrerInfo;
            // These defaults are written on every tracked view, so referrer data set for one
            // screen does not carry over to the next.
            referrerInfo.ReferrerCategory = "NA";
            referrerInfo.ReferrerRowPosition = "-1";
            referrerInfo.ReferrerSourceTitle = "NA";
            referrerInfo.ReferrerSourceTemplateId = "NA";
            referrerInfo.ReferrerSourceQuery = "NA";
            referrerInfo.ReferrerSourceListItemPosition = "-1";

            // Codes come from whichever map ScreenNames chose at class load; names missing from it
            // are still recorded, as '?'.
            Character code = ScreenNames.activeScreenCodes.get(screenName);
            if (code == null) {
                code = '?';
            }

            // The history starts as "0", so the first tracked view makes it two characters long,
            // e.g. "0(".
            ScreenNames.screenHistory += code;
            // Trimming one character from the front keeps the newest 100 codes; each call adds
            // only one, so a single trim is enough.
            if (ScreenNames.screenHistory.length() > 100)   // limit it to 100 screens
                ScreenNames.screenHistory = ScreenNames.screenHistory.substring(1);
            Crashlytics.setCustomAttribute(ScreenNames.historyKey, ScreenNames.screenHistory);
            Crashlytics.setCustomAttribute("last_screen_view", screenName);
            Logger2.getInstance().log(TAG, EventConstants.LogLevel.INFO, "Screen View: " + screenName, new Object[0]);
        }
    }
}
