package app.ui.options;

import com.symerex.client.connect.core.datasources.ContentData;

import app.core.recordings.ActionCallback;
import app.core.recordings.ActionPresenter;
import app.detail.child.PresenterBinding;
import app.recordings.ui.options.RecordAssetBinder;

/**
 * The mobile "which asset to record" overlay: each asset row records that asset when it is
 * clicked, on the given screen, and tells the callback how it ended.
 */
public class ActionOptionsOverlay extends OptionsOverlay {
    public final ActionPresenter presenter;
    public final ActionCallback callback;

    public ActionOptionsOverlay(ActionPresenter presenter, ActionCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public PresenterBinding createItem(ContentData item) {
        return new PresenterBinding(item, new RecordAssetBinder(presenter, callback));
    }
}
