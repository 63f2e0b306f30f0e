package profile.ui.delete;

import app.tv.fragments.UiFragmentInterface;
import app.tvcontroller.UiActionHandler;

/**
 * The TV profile management presenter: removes profiles (through its DeleteProfileModel and the
 * delete dialog's button listener) and hands the results to the manage-profiles screen through
 * its callback.
 */
public class ProfilePresenter implements DeleteProfileModel.Listener {
    public static final String TAG = "ProfilePresenter";

    /** The screen that hears the presenter's results. */
    public interface ProfilePresenterCallback {
    }

    public final UiFragmentInterface host;
    /** The TV controller, which goes full screen while a profile is removed. */
    public final UiActionHandler fragment;
    public final ProfilePresenterCallback callback;
    public final DeleteProfileModel model = new DeleteProfileModel(this);

    public ProfilePresenter(UiFragmentInterface host, UiActionHandler fragment, ProfilePresenterCallback callback) {
        this.host = host;
        this.fragment = fragment;
        this.callback = callback;
    }
}
