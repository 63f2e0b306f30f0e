package app.tvcontroller.postroll;

import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;
import app.postroll.ui.PostRollModel;
import app.tv.fragments.TvBaseFragment;
import app.tv.fragments.UiFragmentInterface;
import app.tvcontroller.MainUiController;

/**
 * The post-roll screen after an episode ends: playback sets the model of what comes next and marks
 * the screen pending (visible); it is shown at once or, while the menu is up, when Back leaves
 * the menu.
 */
public class PostRollController {
    public static final String TAG = "PostRollController";
    public final UiFragmentInterface presenter;
    public PostRollModel model;
    public boolean visible;

    public PostRollController(UiFragmentInterface presenter) {
        this.presenter = presenter;
    }

    /** Pushes the post-roll screen over the current one. */
    public void show() {
        visible = false;
        log("Show Postroll Screen: " + model);
        ((MainUiController) presenter).pushFragment(TvBaseFragment.createForCategory("post_roll"), true);
    }

    public void log(String message) {
        Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, message);
    }
}
