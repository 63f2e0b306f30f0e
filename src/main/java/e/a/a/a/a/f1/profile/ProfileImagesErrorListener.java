/*
 * Handles the two buttons of the error dialog shown when the profile image list is empty. Cancel
 * pops the image screen off the navigation stack. Retry shows a spinner on the host screen and
 * asks the shared image loader to fetch the images again.
 */
package e.a.a.a.a.f1.profile;

import app.error.ui.ErrorAlert;
import app.image.ImageLoader;
import app.tvcontroller.MainUiController;
import app.tvcontroller.TvControllerFragment;

/*
 * Listener to retry or cancel the profile image fetching
 */
public class ProfileImagesErrorListener implements ErrorAlert.ErrorDialogListener {
    public final ProfileImagesFragment2 fragment;

    public ProfileImagesErrorListener(ProfileImagesFragment2 fragment) {
        this.fragment = fragment;
    }

    /*
     * Cancel profile image fetching
     */
    @Override
    public void onCancel() {
        ((MainUiController)fragment.navigator).doPop(true);
    }

    /*
     * retry profile image fetching
     * */
    @Override
    public void onRetry(){
        // The fragment's callbacks is cast to TvControllerFragment, so any other handler type
        // throws ClassCastException here.
        TvControllerFragment screen = (TvControllerFragment) fragment.callbacks;
        screen.showSpinner();
        ImageLoader.getInstance().fetchImages(fragment.getContext().getApplicationContext());
    }

}
