package app.alert;

import android.content.Context;

import com.symerex.client.connect.core.eas.rest.Alert;
import com.symerex.client.connect.core.eas.rest.EAS;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.util.clientconfig.ClientConfig;

import app.alerts.EasControllerBase;
import app.epg.guide.EpgManager;
import app.guide.ui.PreferenceStore;
import app.tv.fragments.UiFragmentInterface;
import app.tvcontroller.UiActionHandler;

import java.net.URL;

import okhttp3.OkHttpClient;
import rx.Completable;

/**
 * The TV app's EAS controller: shows each new alert of the region full screen with its WAV
 * message; ForceTuneAction tunes to the region's emergency channel.
 */
public class Player2 extends EasControllerBase {
    /** Set once an emergency channel was tuned. */
    public static boolean forceTuned;

    public final Context context;
    public final PreferenceStore preferenceStore;
    /** Downloads the alerts' WAV files. */
    public final OkHttpClient cacheHost;
    /** The EAS service's host; the alerts' audio paths are on it. */
    public final URL host;
    public final ProfileManager profileStore;
    public final ClientConfig remoteConfig;
    public final EpgManager channelStore;
    /** The TV shell (MainUiController) that shows the alert screen. */
    public final UiActionHandler channelInterface;
    public final ReactiveStream uiHandler;

    public Player2(final EAS api, final ClientConfig clientConfig, final ProfileManager profileManager,
                   final Context context, final PreferenceStore preferenceStore, final OkHttpClient cacheHost,
                   final URL host, final EpgManager channelStore, final UiFragmentInterface uiFragmentInterface,
                   final UiActionHandler channelInterface) {
        super(api, clientConfig, profileManager);
        this.context = context;
        this.preferenceStore = preferenceStore;
        this.cacheHost = cacheHost;
        this.host = host;
        this.profileStore = profileManager;
        this.remoteConfig = clientConfig;
        this.channelStore = channelStore;
        this.channelInterface = channelInterface;
        this.uiHandler = new ReactiveStream(uiFragmentInterface, channelInterface);
    }

    /** Shows the alert unless it was shown already. */
    @Override
    public Completable processAlert(final Alert alert, final String fipsCode) {
        return Completable.defer(new ShowAlertCallable(this, alert));
    }
}
