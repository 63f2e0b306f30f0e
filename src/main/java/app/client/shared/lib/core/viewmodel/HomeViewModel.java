package app.client.shared.lib.core.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.rest.data.Profile;

import app.core.logging.Logger2;
import app.di.AppComponent2;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The profile picker's state: whether a switch is under way, and the profile the session switched
 * to once the backend has issued its tokens.
 */
public class HomeViewModel extends ViewModel {
    public static final String TAG = "HomeViewModel";

    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public final MutableLiveData<Profile> selection = new MutableLiveData<>();
    public Subscription switchSubscription;

    /** Switches the session to the profile; selection then holds it (loading false on failure). */
    public void selectProfile(String profileId) {
        AppComponent2.ApiComponent component = (AppComponent2.ApiComponent) AppManager.dependencies;
        ProfileManager profileManager = component.getProfileManager();
        if (switchSubscription != null) {
            switchSubscription.unsubscribe();
        }
        loading.setValue(true);
        switchSubscription = profileManager.switchActiveProfileSingle(profileId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(profile -> {
                    loading.setValue(false);
                    selection.setValue(profile);
                }, error -> {
                    Logger2.getInstance().log(TAG, EventConstants.LogLevel.ERROR,
                            "Profile selection failed: {}", error.getMessage());
                    loading.setValue(false);
                });
    }

    @Override
    public void onCleared() {
        if (switchSubscription != null) {
            switchSubscription.unsubscribe();
        }
        super.onCleared();
    }
}
