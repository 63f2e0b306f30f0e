package app.epg.guide;

import com.symerex.client.connect.core.recording.RecordingUtils;

import rx.Single;
import rx.SingleSubscriber;

/**
 * Reads the recording status of a guide programme from the recording store ("" when it is not
 * recorded), for the programme's recording mark.
 */
public final class ProgramFetchTask implements Single.OnSubscribe<String> {
    public final AssetHolder item;

    public ProgramFetchTask(AssetHolder item) {
        this.item = item;
    }

    @Override
    public void call(SingleSubscriber<? super String> subscriber) {
        subscriber.onSuccess(RecordingUtils.INSTANCE.getRecordingStatus(item.program));
    }
}
