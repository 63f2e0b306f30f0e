package app.tvcontroller;

import app.location.IpLocationManager;
import app.tv.fragments.TvBaseFragment;
import app.tv.fragments.UiFragmentInterface;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Follows the user's network location while the TV controller runs (from the selected profile's
 * session start until pause): when the region changes, the lineup does too, so the current screen
 * reloads its content.
 */
public class PollController {
    public final UiFragmentInterface presenter;
    public final UiActionHandler actionHandler;
    public final IpLocationManager ipLocationManager;
    public rx.Subscription subscription;

    public PollController(UiFragmentInterface presenter, UiActionHandler actionHandler, IpLocationManager ipLocationManager) {
        this.presenter = presenter;
        this.actionHandler = actionHandler;
        this.ipLocationManager = ipLocationManager;
    }

    /** Starts following; the region known at the start is skipped, only later changes reload. */
    public void start() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = ipLocationManager.statusChanges()
                .distinctUntilChanged()
                .skip(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String regionId) {
                        TvBaseFragment current = ((MainUiController) presenter).currentFragment;
                        if (current != null) {
                            current.onRefreshRequested();
                        }
                    }
                });
    }
}
