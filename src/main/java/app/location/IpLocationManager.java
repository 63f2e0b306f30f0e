package app.location;

import android.content.Context;

import app.guide.ui.DeviceInfo2;

import com.symerex.client.connect.core.lifecycle.AppLifecycle;
import com.symerex.client.connect.core.location.LocationChecker;
import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.util.clientconfig.ClientConfig;
import com.symerex.platform.core.rest.DmaServiceApi;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * The user's location as the network sees it: the guide region (lineup) and the DMA of the place
 * the app is used from. The local lineup (EpgDmaManager's LocalLineUp) and the region filter of the
 * guide read it; it is empty until a location is known.
 */
public class IpLocationManager {

    /** Region and DMA of one location; empty strings while unknown. */
    public static class IpLocation {
        public final String regionId;
        public final String dma;

        public IpLocation(String regionId, String dma) {
            this.regionId = regionId != null ? regionId : "";
            this.dma = dma != null ? dma : "";
        }
    }

    public final Context context;
    public final DeviceInfo2 deviceInfo;
    public final LocationChecker locationChecker;
    public final ClientConfig clientConfig;
    public final ProfileManager profileManager;
    public final DmaServiceApi dmaService;
    public final AppLifecycle appLifecycle;
    public final LoginController loginController;

    public volatile IpLocation location = new IpLocation("", "");
    private final BehaviorSubject<String> status = BehaviorSubject.create();

    public IpLocationManager(Context context, DeviceInfo2 deviceInfo, LocationChecker locationChecker,
                             ClientConfig clientConfig, ProfileManager profileManager, DmaServiceApi dmaService,
                             AppLifecycle appLifecycle, LoginController loginController) {
        this.context = context;
        this.deviceInfo = deviceInfo;
        this.locationChecker = locationChecker;
        this.clientConfig = clientConfig;
        this.profileManager = profileManager;
        this.dmaService = dmaService;
        this.appLifecycle = appLifecycle;
        this.loginController = loginController;
    }

    /** The region id of each change of location, the first when it becomes known. */
    public Observable<String> statusChanges() {
        return status.asObservable();
    }
}
