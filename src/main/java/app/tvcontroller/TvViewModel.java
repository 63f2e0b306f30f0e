package app.tvcontroller;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.symerex.client.connect.core.recording.RecordingManager;

/**
 * The TV controller's state that outlives its views: the recording quota changes, which the
 * controller observes (QuotaChangeAction) to tell the user of a downgrade.
 */
public class TvViewModel extends ViewModel {
    public final MutableLiveData<Object> state = new MutableLiveData<>();
    public final rx.Subscription subscription = RecordingManager.INSTANCE.observeQuotaChanges()
            .subscribe(new rx.functions.Action1<Object>() {
                @Override
                public void call(Object event) {
                    state.postValue(event);
                }
            });

    @Override
    protected void onCleared() {
        subscription.unsubscribe();
    }
}
