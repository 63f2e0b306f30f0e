package e.a.a.a.a.f1.profile;

import android.content.Context;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.log.event.screen.ViewedScreenEvent;
import com.symerex.client.connect.core.ui.ToastHelper;
import com.google.common.collect.ImmutableMap;
import com.symerex.client.rest.data.Profile;

import app.core.analytics.ScreenViewTracker;
import app.core.logging.Logger2;
import app.dictionary.StringDictionary;
import app.tvcontroller.MainUiController;
import app.tvcontroller.TvControllerFragment;

import rx.SingleSubscriber;

/**
 * A Subscriber that processes what to do when a user chooses a profile to switch to.
 */
public class SwitchProfileSubscriber extends SingleSubscriber {
    public final DefaultProfileMenuFragment owner;

    /**
     * Creates a new SwitchProfileSubscriber.
     *
     * @param owner The fragment owning this Subscriber.
     */
    public SwitchProfileSubscriber(final DefaultProfileMenuFragment owner) {
        super();
        this.owner = owner;
    }

    /**
     * Leaves fullscreen before showing the error, then unsubscribes so no further callbacks
     * arrive.
     */
    @Override
    public void onError(Throwable e) {
        ((TvControllerFragment) owner.profileDataSource).exitFullscreen();
        owner.showSwitchError(e);
        unsubscribe();
    }

    @Override
    public void onSuccess(Object result) {
        Profile newProfile = (Profile) result;
        ((TvControllerFragment) owner.profileDataSource).exitFullscreen();

        // Records the screen view twice: with the tracker and as an event on the logger stream.
        ScreenViewTracker.trackScreenView("Switch Profile");
        Logger2 logger = Logger2.getInstance();
        ViewedScreenEvent event = new ViewedScreenEvent("Switch Profile");
        logger.eventBus.events.onNext(event);

        final Context context = owner.getContext();

        // The toast is shown only when toasts are enabled and the fragment still has a context.
        if (owner.toastEnabled && context != null) {
            final String msg = StringDictionary
                    .getInstance().replaceTokens(
                            R.string.profile_switched, ImmutableMap.of("{PROFILE_NAME}", newProfile.user_nick_name));
            ToastHelper.show(
                    context, msg,
                    ToastHelper.Duration.LONG);
        }

        // If the fragment is not resumed, the pop is deferred; onResume does it once
        // pendingRefresh is set.
        if (owner.isResumed()) {
            // If we are resumed, pop back to the default fragments.
            ((MainUiController) owner.host).popToHomeAndShow();
        } else {
            // If we are not yet resumed, pop back to the default fragments when the fragment
            // is resumed.
            owner.pendingRefresh = true;
        }

        // The switch listener runs after navigation has been requested, and only if one is set.
        DefaultProfileMenuFragment.ProfileSwitchListener switchListener = owner.switchListener;
        if (switchListener != null) {
            switchListener.onProfileSwitched(newProfile);
        }
        unsubscribe();
    }
}
