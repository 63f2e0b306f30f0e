package app.tvcontroller.deeplink;

import android.app.Activity;

import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.util.clientconfig.ClientConfig;

import app.core.flow.FlowActionRouter;
import app.tv.fragments.UiFragmentInterface;
import app.tvcontroller.TvControllerFragment;

/**
 * The TV program's deep links (streamingtv://app/tvhome/...): TvControllerFragment parses each into
 * a flow action and routes it through this handler's router to the TV screens and playback.
 */
public class DeepLinkHandler {
    public final String tag = "DeepLinkHandler";
    public final Activity activity;
    public final LoginController loginController;
    public final ClientConfig config;
    public final FlowActionRouter router;

    public DeepLinkHandler(Activity activity, UiFragmentInterface presenter, TvControllerFragment controller,
                           LoginController loginController, ClientConfig config) {
        this.activity = activity;
        this.loginController = loginController;
        this.config = config;
        this.router = new FlowActionRouter(new TvFlowActionHandler(activity, presenter, controller));
    }
}
