/*
 * Builds the set of row keys the featured screen should show and publishes it through
 * personalizationModel. At construction it takes the recording manager and prefs proxy from the
 * app-wide dependency component. It subscribes on the main thread to the prefs model's update
 * stream, handled by ResumeWatchingAction, and to recorded content, handled by
 * RecentlyRecordedAction. Each handler adds its keys to the shared featuredRows set and posts that
 * same set. If the update stream is null, it logs the login and startup state and reports an
 * exception instead of subscribing. onCleared unsubscribes the held subscriptions.
 */
package app.featured

import app.di.AppComponent2
import app.core.logging.Logger2
import personalization.prefs.PrefsModelProxy
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.lifecycle.AppStartupSequence
import com.symerex.client.connect.core.log.event.EventConstants
import com.symerex.client.connect.core.login.LoginStatus
import com.symerex.client.connect.core.recording.RecordingManager
import com.symerex.client.crashlytics.Crashlytics
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.HashSet

class FeaturedViewModel : ViewModel() {

    val recordingManager: RecordingManager
    val prefsModel: PrefsModelProxy

    @JvmField var personalizationModel = MutableLiveData<HashSet<String>>()
    /**
     * The action classes add row keys to this shared set, so a repeated emission adds no
     * duplicate. The same instance is posted every time, so observers receive one object whose
     * contents keep growing.
     */
    @JvmField var featuredRows = HashSet<String>()

    var personalizationSubscription: rx.Subscription? = null
    var recordingSubscription: rx.Subscription? = null
    var subscription: rx.Subscription? = null
    /** The half-hourly tick that republishes the on-now rows (the featured page starts it). */
    @JvmField var epgDmaSubscription: rx.Subscription? = null

    init {
        // The cast throws ClassCastException if the dependencies are not an ApiComponent.
        val appComponent = AppManager.dependencies as AppComponent2.ApiComponent
        recordingManager = appComponent.recordingManager
        prefsModel = appComponent.prefsModelProxy
        val prefsModelUpdates = prefsModel.model.updates

        // A null stream leaves personalizationSubscription null, so ResumeWatchingAction is not
        // wired up by this view model.
        if (prefsModelUpdates == null) {
            val dependencyProvider = AppManager.dependencies
            val isSequenceComplete = AppManager.lifecycle.sequence.state ==
                    AppStartupSequence.SequenceState.INITIALIZED

            val dp = dependencyProvider as AppComponent2.ApiComponent

            val isLoggedIn = dp.loginController.loginStatus == LoginStatus.LoggedIn
            val hasAccessToken = dp.loginController.authController.isAccessTokenValid()
            val activeProfileId = dp.profileManager.activeProfileId

            Logger2.getInstance().log("FeaturedViewModel", EventConstants.LogLevel.INFO,
                "Invalid User Personalization Model.")
            Logger2.getInstance().log("FeaturedViewModel", EventConstants.LogLevel.INFO,
                "Startup Sequence Completed? $isSequenceComplete")
            Logger2.getInstance().log("FeaturedViewModel", EventConstants.LogLevel.INFO,
                "Logged In? $isLoggedIn")
            Logger2.getInstance().log("FeaturedViewModel", EventConstants.LogLevel.INFO,
                "Valid Access Token? $hasAccessToken")
            Logger2.getInstance().log("FeaturedViewModel", EventConstants.LogLevel.INFO,
                "Active Profile ID: $activeProfileId")

            // The exception is only built and passed to Crashlytics, not thrown, so construction
            // goes on and the recording subscription below is still made.
            Crashlytics.logException(IllegalStateException(
                "Personalization Model not authenticated."))
        } else {
            personalizationSubscription = prefsModelUpdates
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(ResumeWatchingAction<Boolean>(this))
        }

        // This runs in both branches, so the recently-recorded row can appear even when
        // personalization failed.
        recordingSubscription = recordingManager
            .observeRecordedContent()
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(RecentlyRecordedAction<ContentData>(this))
    }

    /**
     * Safe calls skip any subscription field that is still null.
     */
    override fun onCleared() {
        Logger2.getInstance().log("FeaturedViewModel", EventConstants.LogLevel.DEBUG, "Clear View Model: $this")
        recordingSubscription?.unsubscribe()
        personalizationSubscription?.unsubscribe()
        subscription?.unsubscribe()
    }

}
