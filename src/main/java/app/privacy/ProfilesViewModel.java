package app.privacy;

import androidx.lifecycle.ViewModel;

/**
 * The settings screen's view model: kept by the fragment's view model store, so it outlives
 * configuration changes of the screen.
 */
public class ProfilesViewModel extends ViewModel {
}
