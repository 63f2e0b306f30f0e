package app.alert;

import android.content.Context;

import com.symerex.client.connect.core.eas.rest.Alert;
import com.symerex.client.connect.core.eas.rest.EAS;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.util.clientconfig.ClientConfig;

import app.alerts.EasControllerBase;
import app.content.util.ServiceLocator;
import app.di.AppComponent2;
import app.epg.guide.EpgManager;
import app.guide.ui.PreferenceStore;
import app.tv.fragments.UiFragmentInterface;
import app.tvcontroller.UiActionHandler;

import java.net.URL;

import okhttp3.OkHttpClient;
import rx.Completable;
import rx.Subscription;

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
    public final UiFragmentInterface channelInterface;
    public final ReactiveStream uiHandler;

    public Player2(final EAS api, final ClientConfig clientConfig, final ProfileManager profileManager,
                   final Context context, final PreferenceStore preferenceStore, final OkHttpClient cacheHost,
                   final URL host, final EpgManager channelStore, final UiFragmentInterface uiFragmentInterface,
                   final UiActionHandler actionHandler) {
        super(api, clientConfig, profileManager);
        this.context = context;
        this.preferenceStore = preferenceStore;
        this.cacheHost = cacheHost;
        this.host = host;
        this.profileStore = profileManager;
        this.remoteConfig = clientConfig;
        this.channelStore = channelStore;
        this.channelInterface = uiFragmentInterface;
        this.uiHandler = new ReactiveStream(uiFragmentInterface, actionHandler);
    }

    /** The region the TV is in (its FIPS code), once the profile gives one. */
    public String fipsCode;
    /** The running poll of the EAS service; null while none runs. */
    public Subscription monitorSubscription;

    /**
     * The TV controller's form: the EAS service, settings, caches and guide come from the app's
     * graph, the EAS host is the REST service's.
     */
    public Player2(final Context context, final UiFragmentInterface uiFragmentInterface,
                   final UiActionHandler channelInterface, final ProfileManager profileManager) {
        this(AppManager.coreController.getRestConnector().getNewService(context, EAS.class),
                ServiceLocator.getClientConfig(), profileManager, context,
                ((AppComponent2.ApiComponent) AppManager.dependencies).getPreferenceStore(),
                AppManager.coreController.getRestConnector().getHttpClient(context),
                AppManager.coreController.getRestConnector().restUrl.getBaseUrl().url(),
                AppManager.coreController.getGuideRepository(), uiFragmentInterface, channelInterface);
    }

    /** Starts polling the region's alerts for the TV in this region; any earlier poll stops. */
    public synchronized void setFipsCode(final String fipsCode) {
        this.fipsCode = fipsCode;
        release();
        monitorSubscription = checkForAlerts().subscribe();
    }

    /** Stops polling. */
    public synchronized void release() {
        if (monitorSubscription != null) {
            monitorSubscription.unsubscribe();
            monitorSubscription = null;
        }
    }

    /** Shows the alert unless it was shown already. */
    @Override
    public Completable processAlert(final Alert alert, final String fipsCode) {
        return Completable.defer(new ShowAlertCallable(this, alert));
    }
}
