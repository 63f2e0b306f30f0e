package app.details.network;

import com.symerex.client.connect.core.login.LoginStatus;
import com.symerex.client.connect.core.login.ProfileManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import rx.functions.Action0;

/**
 * Runs the details screen's pending action once the login it started ends logged in; any other
 * outcome drops the action.
 */
public final class ProfileLoginCallback implements Function1<LoginStatus, Unit> {
    public final DetailsBaseActivity activity;
    public final ProfileManager profileManager;

    public ProfileLoginCallback(DetailsBaseActivity activity, ProfileManager profileManager) {
        this.activity = activity;
        this.profileManager = profileManager;
    }

    @Override
    public Unit invoke(LoginStatus status) {
        Action0 pending = activity.dictionarySubscription;
        activity.dictionarySubscription = null;
        if (status == LoginStatus.LoggedIn && pending != null) {
            pending.call();
        }
        return Unit.INSTANCE;
    }
}
