package app.details.network;

import rx.functions.Action1;

/**
 * Refreshes the details screen when the in-home status changes, subscribed in
 * {@link DetailsBaseActivity#onCreate}.
 */
public class InHomeStatusListener implements Action1<Boolean> {

    public final DetailsBaseActivity owner;

    public InHomeStatusListener(final DetailsBaseActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void call(final Boolean inHome) {
        // Every in-home status change, true or false, refreshes the whole screen; the value itself
        // is ignored.
        final int state = DetailsBaseActivity.INITIAL_STATE;
        owner.refreshUI(null);
    }
}
