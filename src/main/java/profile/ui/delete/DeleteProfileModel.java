package profile.ui.delete;

import rx.Subscription;

/**
 * The removal of a profile in progress and who hears its result (the profile presenter).
 */
public class DeleteProfileModel {
    /** Told when a removal ends; the profile presenter is one. */
    public interface Listener {
    }

    public final Listener listener;
    /** The running removal request, if any. */
    public Subscription subscription;

    public DeleteProfileModel(final Listener listener) {
        this.listener = listener;
    }
}
