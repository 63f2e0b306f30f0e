package app.tvcontroller;

import com.symerex.client.connect.tv.LoginStatusChangeController;

/**
 * The session host that LoginStatusChangeController is given: the TV controller whose pending UI
 * step, lifecycle and location it uses once a profile is selected.
 */
public class RemoteConfig implements LoginStatusChangeController.SessionHost {
    public final TvControllerFragment fragment;

    public RemoteConfig(TvControllerFragment fragment) {
        this.fragment = fragment;
    }
}
