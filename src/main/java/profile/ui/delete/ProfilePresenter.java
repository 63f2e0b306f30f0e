package profile.ui.delete;

import androidx.fragment.app.Fragment;

/**
 * Deletes profiles for the TV profile management screen: holds the screen's host fragment (which
 * goes full screen while a removal runs), the removal's model and the screen's callback.
 */
public class ProfilePresenter implements DeleteProfileModel.Listener {
    public static final String TAG = ProfilePresenter.class.getSimpleName();

    /** The management screen, told when a removal ends. */
    public interface ProfilePresenterCallback {
    }

    public final Fragment fragment;
    public final ProfilePresenterCallback callback;
    public final DeleteProfileModel model = new DeleteProfileModel(this);
    /** The same model, under the name the screen uses to stop a running removal. */
    public final DeleteProfileModel loader = model;

    public ProfilePresenter(Fragment fragment, ProfilePresenterCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }
}
