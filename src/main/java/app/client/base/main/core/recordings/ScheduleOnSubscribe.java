package app.client.base.main.core.recordings;

import com.symerex.client.connect.core.recording.RecordingManager;

import rx.Observable;
import rx.Subscriber;

/**
 * The schedule load itself: the recordings are fetched again from the recording service.
 */
public final class ScheduleOnSubscribe implements Observable.OnSubscribe<Object> {
    public final ScheduleLoader.Holder holder;

    public ScheduleOnSubscribe(ScheduleLoader.Holder holder) {
        this.holder = holder;
    }

    @Override
    public void call(Subscriber<? super Object> subscriber) {
        RecordingManager.INSTANCE.refresh().subscribe(subscriber::onCompleted, subscriber::onError);
    }
}
