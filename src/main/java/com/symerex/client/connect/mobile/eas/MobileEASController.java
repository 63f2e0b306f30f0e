package com.symerex.client.connect.mobile.eas;

import android.content.Context;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.eas.rest.Alert;
import com.symerex.client.connect.core.eas.rest.EAS;
import com.symerex.client.connect.core.login.LoginListener;
import com.symerex.client.connect.core.login.ProfileManager;

import app.alert2.InfoAlert;
import app.alerts.EasControllerBase;
import app.di.AppComponent2;
import app.content.util.ServiceLocator;

import rx.Completable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The mobile app's EAS controller: while the app is in the foreground and a profile is chosen, it
 * polls the region's alerts and shows each as a dialog.
 */
public class MobileEASController extends EasControllerBase {
    public final Context context;
    public Subscription profileSelectionSubscription;
    public Subscription monitorSubscription;

    /** Polls after a login and stops at a logout. */
    public final LoginListener loginListener = new LoginListener() {
        @Override
        public void onLoggedIn() {
            startMonitoring();
        }

        @Override
        public void onLoggedOut() {
            stopMonitoring();
        }
    };

    /** Polls once a profile is chosen (ProfileManager's selection status); stops while none is. */
    public final Action1<Boolean> profileSelectionObserver = profileSelected -> {
        if (Boolean.TRUE.equals(profileSelected)) {
            startMonitoring();
        } else {
            stopMonitoring();
        }
    };

    public MobileEASController(final Context context) {
        super(AppManager.coreController.getRestConnector().getNewService(context, EAS.class),
                ServiceLocator.getClientConfig(), ProfileManager.getInstance());
        this.context = context;
    }

    public synchronized void startMonitoring() {
        stopMonitoring();
        monitorSubscription = checkForAlerts().subscribe();
    }

    public synchronized void stopMonitoring() {
        if (monitorSubscription != null) {
            monitorSubscription.unsubscribe();
            monitorSubscription = null;
        }
    }

    /** Drops the login and profile-selection listening that the app's foreground set up. */
    public void clearSubscriptions() {
        ((AppComponent2.ApiComponent) AppManager.dependencies).getLoginController().unregisterListener(loginListener);
        if (profileSelectionSubscription != null) {
            profileSelectionSubscription.unsubscribe();
            profileSelectionSubscription = null;
        }
    }

    /** Shows the alert's text in a dialog on the main thread. */
    @Override
    public Completable processAlert(final Alert alert, final String fipsCode) {
        return Completable.fromAction(() -> {
            final InfoAlert.Builder builder = new InfoAlert.Builder().setButtonTexts(R.string.ok, -1, -1);
            builder.message = alert.message;
            builder.show(AppManager.getCurrentActivity());
        }).subscribeOn(AndroidSchedulers.mainThread());
    }
}
