package app.home.modules

import app.core.content.ContentQuery
import app.di.AppComponent2
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.recording.RecordingManager
import rx.Subscription
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Subscribes to recordings when created and drops that subscription in onCleared().
 */
class RecordingListViewModel : ViewModel() {
    private var subscription: Subscription?
    @JvmField var query : MutableLiveData<String>
    @JvmField var recordingModules: List<ContentQuery>? = null
    private val recordingManager: RecordingManager = (AppManager.dependencies as AppComponent2.ApiComponent).recordingManager
    init {
        // Subscription starts at construction; it is held so onCleared() can unsubscribe it.
        subscription = recordingManager.observeRecordings()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(FpIdProvider(this))

        query = MutableLiveData()
    }

    override fun onCleared() {
        // Null-safe call, so running this more than once does nothing further after the first.
        subscription?.unsubscribe()
    }
}
