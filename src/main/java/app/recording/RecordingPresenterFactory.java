/*
 * Creates recording action handlers tied to a stored activity and model, building a new
 * ActivityRecordingDelegate on every createPresenter call. The context argument is not passed on.
 * After release, new delegates receive null for both the activity and the model.
 */
package app.recording;

import android.app.Activity;
import android.content.Context;

import app.core.recordings.ActionButtonBinder;
import app.core.recordings.ActionPresenter;
import app.core.recordings.RecordingActionHandler;

public class RecordingPresenterFactory
extends ActionButtonBinder {
    public Activity activity;
    public ActionPresenter model;

    public RecordingPresenterFactory(ActionPresenter model, Activity activity) {
        this.model = model;
        this.activity = activity;
    }

    /** Lets go of the screen and its model once the screen is destroyed. */
    public void release() {
        this.activity = null;
        this.model = null;
    }

    @Override
    public RecordingActionHandler createPresenter(Context context) {
        return new ActivityRecordingDelegate(this.activity, this.model);
    }
}
